package com.telrivik.perception.ui.ar;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.telrivik.perception.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {

    @Test
    public void opensWithItsRendererRunThroughTheEngine() {
        ActivityController<ArActivity> controller = Robolectric.buildActivity(ArActivity.class).setup();
        GLSurfaceView view = controller.get().findViewById(R.id.gl_view);
        assertTrue(view.isShown());
        // The GL thread's stand-in calls the renderer, whose natives the engine's library binds.
        view.requestRender();
        view.requestRender();
        controller.pause().stop().destroy();
    }
}

/*
 * Checks that the AR activity's GL view draws frames through its renderer only while the activity
 * is resumed. It uses a custom GLSurfaceView shadow that counts drawn frames over simulated time.
 */
package com.telrivik.perception.ui.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.telrivik.perception.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

import glshadow.GLSurfaceViewShadow;

@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {

    @Test
    public void drawsFramesThroughTheEngineWhileResumedOnly() {
        ActivityController<ArActivity> controller = Robolectric.buildActivity(ArActivity.class).setup();
        GLSurfaceView view = controller.get().findViewById(R.id.gl_view);
        assertTrue(view.isShown());
        GLSurfaceViewShadow gl = Shadow.extract(view);
        // Each frame runs the renderer, whose natives the engine's library binds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int drawn = gl.framesDrawn();
        // A second of looper time should produce more than one frame, showing the view draws
        // continuously rather than once.
        assertTrue(drawn > 1);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After pause the frame count must not move during another second.
        assertEquals(drawn, gl.framesDrawn());
        // Finishes the lifecycle so the view and renderer are released.
        controller.stop().destroy();
    }
}

/*
 * Hosts a GL surface whose frames the native ArEngine library draws. The engine starts on resume
 * and stops on pause, in step with the surface.
 */
package com.telrivik.perception.ui.ar;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.telrivik.perception.R;

/**
 * AR界面：相机与图像识别由AR引擎完成，Renderer把每帧交给引擎绘制。
 */
public class ArActivity extends Activity {

    static {
        // Loaded when the class is initialised, so it is present before any native method can be
        // called.
        System.loadLibrary("ArEngine");
    }

    static native void nativeStart();

    static native void nativeStop();

    static native void nativeInitGL();

    static native void nativeResizeGL(int w, int h);

    static native void nativeRender();

    private GLSurfaceView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);
        glView = findViewById(R.id.gl_view);
        // GLSurfaceView requires this before setRenderer for the client version to take effect.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(new Renderer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        nativeStart();
    }

    @Override
    protected void onPause() {
        nativeStop();
        glView.onPause();
        super.onPause();
    }
}

/*
 * Forwards each GLSurfaceView rendering callback (surface creation, resize and per-frame draw) to
 * the matching static native method on ArActivity.
 */
package com.telrivik.perception.ui.ar;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer {
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        ArActivity.nativeInitGL();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Only the new width and height are passed on; the GL10 handle is not used.
        ArActivity.nativeResizeGL(w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        ArActivity.nativeRender();
    }
}

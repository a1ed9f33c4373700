/*
 * GLSurfaceView with an OpenGL ES 2 context and an FMGLRenderer for the given map; it redraws only
 * when a render is requested, not continuously.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * 地图的GL视图，渲染线程执行地图任务并按需绘制
 */
public class FMGLView extends GLSurfaceView {

    private final FMGLRenderer render;

    public FMGLView(Context context, FMMap map) {
        super(context);
        setEGLContextClientVersion(2);
        render = new FMGLRenderer(map);
        setRenderer(render);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public FMGLRenderer getRender() {
        return render;
    }
}

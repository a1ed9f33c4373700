/*
 * Runs on the GL thread: each frame it first opens every map path queued in queueOpenMap, then
 * draws the current view if one exists. Opening releases any previous native view, scene, database
 * and theme handles and stores the four new ones from JniView.openMap. It then records the path
 * and id on the FMMap and reports success or failure to the map's init listener on the main
 * thread. Other threads read the handles and flags through atomics.
 */
package com.norbetor.android.map;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.norbetor.android.FMDevice;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图渲染器：在渲染线程打开排队的地图文件，保存引擎句柄，并逐帧绘制
 */
public class FMGLRenderer implements GLSurfaceView.Renderer {

    /**
     * Set true after a successful open and false after a failed one.
     */
    final AtomicBoolean initMapSuccessful = new AtomicBoolean(false);
    /**
     * True while no engine view exists (before the first map, and after onDestroy).
     */
    final AtomicBoolean isNew = new AtomicBoolean(true);
    /**
     * A zero view handle means no map is open, and drawing and resizing are skipped.
     */
    final AtomicLong viewHandle = new AtomicLong(0);
    final AtomicLong sceneHandle = new AtomicLong(0);
    final AtomicLong dbCom = new AtomicLong(0);
    final AtomicLong themeAdapter = new AtomicLong(0);
    /**
     * Map file paths waiting to be opened on the next frame.
     */
    final ConcurrentLinkedQueue<String> queueOpenMap = new ConcurrentLinkedQueue<String>();

    private final FMMap map;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Surface size in pixels, 0 until onSurfaceChanged runs.
     */
    private int width = 0;
    private int height = 0;

    FMGLRenderer(FMMap map) {
        this.map = map;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // With no map open there is nothing to resize; openMap uses the stored size later instead.
        if (viewHandle.get() != 0) {
            JniView.resize(viewHandle.get(), width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        String path;
        // Queued paths are opened in order, so when several are waiting only the last one stays
        // open.
        while ((path = queueOpenMap.poll()) != null) {
            openMap(path);
        }
        if (viewHandle.get() != 0) {
            JniView.drawFrame(viewHandle.get(), map.getBackgroundColor());
        }
    }

    private void openMap(final String path) {
        if (viewHandle.get() != 0) {
            JniView.release(viewHandle.get(), sceneHandle.get(), dbCom.get(), themeAdapter.get());
        }
        // Before the surface has a size, the screen size stands in for it.
        long[] handles = JniView.openMap(map, path, width > 0 ? width : FMDevice.deviceWidth,
                height > 0 ? height : FMDevice.deviceHeight);
        // A null result counts as an unreadable map file, error 15, and leaves no map open, since
        // the old handles were already released.
        if (handles == null) {
            viewHandle.set(0);
            sceneHandle.set(0);
            dbCom.set(0);
            themeAdapter.set(0);
            initMapSuccessful.set(false);
            post(path, 15);
            return;
        }
        viewHandle.set(handles[0]);
        sceneHandle.set(handles[1]);
        dbCom.set(handles[2]);
        themeAdapter.set(handles[3]);
        isNew.set(false);
        // The map id is the file name without its ".fmap" extension.
        String name = new File(path).getName();
        map.currMapPath = path;
        // For a file named "a1.fmap" the id becomes "a1"; a name without that suffix is used
        // whole.
        map.currMapId = name.endsWith(".fmap") ? name.substring(0, name.length() - 5) : name;
        initMapSuccessful.set(true);
        post(path, 0);
    }

    /**
     * Reports the result of an open to the init listener on the UI thread; code 0 is success.
     */
    private void post(final String path, final int code) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set shortly after the open
                // still gets the result.
                if (map.getOnMapInitListener() == null) {
                    return;
                }
                if (code == 0) {
                    map.getOnMapInitListener().onMapInitSuccess(path);
                } else {
                    map.getOnMapInitListener().onMapInitFailure(path, code);
                }
            }
        });
    }
}

package glshadow;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the device's GL thread and surface under Robolectric, where no Renderer is ever
 * called (no surface, no EGL). Queued events run at once, in order, on the calling thread. Frames
 * are drawn as the device's GL thread draws them in both render modes: with RENDERMODE_CONTINUOUSLY
 * (the default) on each frame (16 ms of the main looper's clock) between the view's onResume and
 * onPause, once the view is attached to its window (its surface exists); with
 * RENDERMODE_WHEN_DIRTY (the 3D map's FMGLView) on each requestRender. A frame calls
 * onSurfaceCreated once, onSurfaceChanged whenever the view's size changes, and onDrawFrame, all
 * with no GL context (gl is null). Calls made while events run are queued and run by the same
 * loop, so the order is the device's.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final ArrayList<Runnable> queue = new ArrayList<Runnable>();
    private boolean dirty = false;
    private Thread drainingThread = null;
    private int width = -1;
    private int height = -1;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean resumed = false;
    private int framesDrawn = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (view.isAttachedToWindow()) {
                requestRender();
            }
            mainHandler.postDelayed(this, 16);
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int mode) {
        renderMode = mode;
        frames();
    }

    @Implementation
    protected void onResume() {
        resumed = true;
        frames();
    }

    @Implementation
    protected void onPause() {
        resumed = false;
        frames();
    }

    /** Draws on each frame of the main looper while resumed in continuous mode, else on request. */
    private void frames() {
        mainHandler.removeCallbacks(frame);
        if (resumed && renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            mainHandler.post(frame);
        }
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        synchronized (queue) {
            queue.add(r);
        }
        drain();
    }

    @Implementation
    protected void requestRender() {
        synchronized (queue) {
            dirty = true;
        }
        drain();
    }

    private void drain() {
        synchronized (queue) {
            if (drainingThread == Thread.currentThread()) {
                return;
            }
            while (drainingThread != null) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            drainingThread = Thread.currentThread();
        }
        try {
            while (true) {
                Runnable r = null;
                synchronized (queue) {
                    if (!queue.isEmpty()) {
                        r = queue.remove(0);
                    } else if (dirty && renderer != null) {
                        dirty = false;
                    } else {
                        return;
                    }
                }
                if (r != null) {
                    r.run();
                } else {
                    draw();
                }
            }
        } finally {
            synchronized (queue) {
                drainingThread = null;
                queue.notifyAll();
            }
        }
    }

    private void draw() {
        if (width < 0) {
            renderer.onSurfaceCreated(null, null);
        }
        if (view.getWidth() != width || view.getHeight() != height) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(null, width, height);
        }
        renderer.onDrawFrame(null);
        framesDrawn++;
    }

    /** How many frames the renderer has drawn, as a test reads what reached the screen. */
    public int framesDrawn() {
        return framesDrawn;
    }
}

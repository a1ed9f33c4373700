package com.telrivik.perception;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.ParkRoutes;
import stubserver.StubServer;

/**
 * Test helpers: the park server stand-in on a free port with the app pointed at it, and running
 * the main looper until a condition holds.
 */
public final class Park {

    public static StubServer serve() throws IOException {
        return serve(new ParkRoutes());
    }

    public static StubServer serve(HttpHandler handler) throws IOException {
        StubServer server = new StubServer();
        server.route("/wisdom-park/", handler);
        server.start();
        System.setProperty("park.baseUrl", server.url() + "/wisdom-park/");
        return server;
    }

    /**
     * Runs the main looper as time passes (see step) until done, for at most 10 s.
     */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            step();
        }
    }

    public static void run(long millis) {
        for (long t = 0; t < millis; t += 10) {
            step();
        }
    }

    /**
     * Moves the main looper's clock 10 ms on and runs the tasks then due, at most 50: the pull
     * layout's scroller posts itself until its time is up, which idle() alone never lets pass.
     */
    private static void step() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }
}

package com.telrivik.perception;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;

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
     * Runs the main looper 50 ms (of its clock) at a time until done, for at most 10 s.
     */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}

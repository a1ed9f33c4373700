/*
 * Stand-in for the servers this app and its SDKs talk to (the park's server, the map SDKs' data
 * services), which can't be had here. One JDK HTTP server on 127.0.0.1 at a free port; each area
 * adds its own route class (ParkRoutes, FMDataRoutes, TYDataRoutes) under its path prefix.
 */
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StubServer {
    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    }

    public StubServer route(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
        return this;
    }

    public StubServer start() {
        server.start();
        return this;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the 3D map SDK's data service (map and theme downloads by id), which can't be had.
 * The service checks the SDK key of the app's manifest before it serves a map or a theme, and no
 * key is made, so this route always refuses with 403. Register it under "/fm/" and point the
 * setting fm.dataUrl at server.url() + "/fm"; the SDK asks for /fm/map/&lt;id&gt; and /fm/theme/&lt;id&gt;.
 */
public class FMDataRoutes implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = "invalid SDK key".getBytes("UTF-8");
        exchange.sendResponseHeaders(403, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

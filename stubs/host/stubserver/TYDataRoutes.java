/*
 * Stand-in for the TY data service that com.ty.mapdata.HttpHandler talks to, which can't be had:
 * a route of the stub server under a path (e.g. "/ty/") whose URL the caller hands to HttpHandler.
 * It is a licence server too, and it issues no licence, so it holds every licence invalid:
 *   POST .../version (map or location data, with appkey, buildingID and license): refused, code 2;
 *   POST .../license (a renewal, with appkey and buildingID): refused, success false;
 *   GET  .../data/<file>: the data zip of that name from its folder, or 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TYDataRoutes implements HttpHandler {
    private final File dataDir;

    public TYDataRoutes(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(dataDir, name);
        byte[] body;
        int status = 200;
        if (path.contains("/data/") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else if (name.equals("version")) {
            body = "{\"code\":2,\"msg\":\"invalid license\"}".getBytes(StandardCharsets.UTF_8);
        } else if (name.equals("license")) {
            body = "{\"success\":false,\"msg\":\"no license\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

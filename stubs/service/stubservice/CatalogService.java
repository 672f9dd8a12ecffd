/*
 * Serves each request from a file under the data folder: a known path whose file exists gets that
 * file whole with a 200, and anything else gets an empty 404. CatalogTestBase starts one per test.
 */
package stubservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's catalogue web service, JDK only, on loopback. It answers
 * /categories (WS_URL1) with stubs/data/categories.xml and /videos/{id} (WS_URL2 followed by a
 * category id) with that category's videos, stubs/data/videos/{id}.xml; anything else is 404.
 * Run: java stubs/service/stubservice/CatalogService.java [port] [data folder]
 */
public final class CatalogService {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = null;
            if (path.equals("/categories")) {
                file = data.resolve("categories.xml");
            } else if (path.matches("/videos/\\d+")) {
                file = data.resolve("videos").resolve(path.substring("/videos/".length()) + ".xml");
            }
            if (file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8731;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        start(port, data);
        System.out.println("Catalogue service on http://localhost:" + port + "/ serving " + data);
    }
}

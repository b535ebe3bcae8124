/*
 * Stand-in for the ad platform's server: java stubs/TestSuiteServer.java PORT APPS_DIR REPORTS_DIR
 * GET /<key> answers APPS_DIR/<key>.json or 404; POST /<key> stores the body as REPORTS_DIR/<key>.txt.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves localhost: a POST stores its body as the key's report and echoes it back; any other
 * method returns the key's JSON config, or 404.
 */
public class TestSuiteServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]));
    }

    public static HttpServer start(int port, Path apps, Path reports) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String key = exchange.getRequestURI().getPath().substring(1);
            Path config = apps.resolve(key + ".json");
            byte[] body = "unknown app key".getBytes();
            int code = 200;
            if (exchange.getRequestMethod().equals("POST")) {
                body = exchange.getRequestBody().readAllBytes();
                Files.createDirectories(reports);
                Files.write(reports.resolve(key + ".txt"), body);
                System.out.println(new String(body));
            } else if (Files.isRegularFile(config)) {
                body = Files.readAllBytes(config);
            } else {
                code = 404;
            }
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

}

// Stand-in for the app maker's lesson-package server (the URL in the `remote_package_url` setting).
// GET /packages.json answers the package list ([{packageName, packageWordCount, packageRate, imageUrl, packageJson}]);
// each packageJson URL answers that package's lessons in the schema LessonLoadTask reads
// ([{lessonName, lessonIcon, words:[{term, definition, fromLanguage, toLanguage, icon, pronunciation}]}]);
// the pictures they name are served too. Everything comes from the files in stubs/data/packages/; "{base}" in a
// JSON file stands for this server's own address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PackageServer {
    public static final String DATA = "stubs/data/packages";

    private final Path root;
    private final String base;

    PackageServer(Path root, String base) {
        this.root = root.toAbsolutePath().normalize();
        this.base = base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        byte[] body;
        int status = 200;
        String type = "application/octet-stream";
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (file.toString().endsWith(".json")) {
            type = "application/json; charset=UTF-8";
            body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        } else {
            if (file.toString().endsWith(".png")) type = "image/png";
            body = Files.readAllBytes(file);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 picks a free one); the package list is at "http://127.0.0.1:" + getAddress().getPort() + "/packages.json". */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PackageServer packages = new PackageServer(Paths.get(DATA), "http://127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", packages::handle);
        server.start();
        return server;
    }
}

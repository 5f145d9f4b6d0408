// Stand-in for the image search the app scrapes (GET /search?tbm=isch...&q=...): it answers with a result page
// holding one <img data-iurl="..."> per picture (the form app.util.AppUtils.parseImageUrls reads), the pictures whose
// words (stubs/data/images/images.tsv) match the query first, then the others; and it serves those pictures
// itself (GET /images/<file>) from stubs/data/images/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads images.tsv, skipping blank and # lines, with a file name in the first column and
 * lower-cased words in the rest. search counts how many distinct query words each picture carries,
 * then sorts by that count, largest first; because List.sort is stable, pictures with equal counts
 * keep their order in the file. /search writes both data-iurl and src as links under /images/ on
 * the request's Host. /images/ serves only names listed in the file, as image/jpeg, and answers
 * 404 with no body otherwise. Each exchange is closed in a finally block.
 */
public final class ImageSearchServer {
    public static final String DATA = "stubs/data/images";

    private final Path folder;
    private final List<String> files = new ArrayList<>();
    private final List<Set<String>> words = new ArrayList<>();

    ImageSearchServer(Path folder) throws IOException {
        this.folder = folder;
        for (String line : Files.readAllLines(folder.resolve("images.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cols = line.split("\t");
            files.add(cols[0]);
            Set<String> set = new HashSet<>();
            for (int i = 1; i < cols.length; i++) set.add(cols[i].toLowerCase(Locale.ROOT));
            words.add(set);
        }
    }

    /** The pictures for a query: those sharing the most words with it first, the rest after, in file order. */
    List<String> search(String query) {
        Set<String> queryWords = new HashSet<>(Arrays.asList(query.toLowerCase(Locale.ROOT).trim().split("\\s+")));
        List<Integer> order = new ArrayList<>();
        int[] score = new int[files.size()];
        for (int i = 0; i < files.size(); i++) {
            for (String w : queryWords) if (words.get(i).contains(w)) score[i]++;
            order.add(i);
        }
        order.sort((a, b) -> score[b] - score[a]);
        List<String> result = new ArrayList<>();
        for (int i : order) result.add(files.get(i));
        return result;
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return "";
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private void handleSearch(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        StringBuilder html = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>")
                .append("Images</title></head><body><div id=\"islrg\">\n");
        for (String file : search(param(exchange.getRequestURI().getRawQuery(), "q"))) {
            html.append("<div class=\"isv-r\"><img class=\"rg_i\" data-iurl=\"").append(base).append(file)
                    .append("\" src=\"").append(base).append(file).append("\" alt=\"\"></div>\n");
        }
        html.append("</div></body></html>\n");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        if (!files.contains(name)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/jpeg", Files.readAllBytes(folder.resolve(name)));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with the pictures in stubs/data/images. */
    public static HttpServer start(int port) throws IOException {
        ImageSearchServer server = new ImageSearchServer(Paths.get(DATA));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/search", exchange -> {
            try {
                server.handleSearch(exchange);
            } finally {
                exchange.close();
            }
        });
        http.createContext("/images/", exchange -> {
            try {
                server.handleImage(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return http;
    }
}

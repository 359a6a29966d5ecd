// Stand-in for the app's REST backend, which is a whole server program and is not rebuilt here.
// Run: java stubs/server/StandInServer.java PORT DATA_DIR
// Each request is answered with the file DATA_DIR/<request path>.json (HTTP 200), or 404 when there is none.
// A request path that is a folder answers the file in it named after one of the request's parameter
// values: the login folder holds a reply per login identifier (admin.json, ...), and a report that the
// app asks for one branch or for all holds false.json and true.json (isMultiBranchReport). Every request is printed (method,
// path, query and body) so that what the app sent can be read.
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

public class StandInServer {

    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, dataDir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        Path file = dataDir.resolve(path.replaceAll("^/+", ""));
        if (Files.isDirectory(file)) {
            file = chooseByValue(file, query == null ? body : query + "&" + body);
        }
        file = Paths.get(file + ".json");
        byte[] reply = Files.isRegularFile(file) ? Files.readAllBytes(file)
                : ("ERROR: no reply for " + path).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(Files.isRegularFile(file) ? 200 : 404, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Path chooseByValue(Path folder, String form) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                String name = URLDecoder.decode(kv[1], StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9_.-]", "_");
                if (Files.isRegularFile(folder.resolve(name + ".json"))) {
                    return folder.resolve(name);
                }
            }
        }
        return folder.resolve("_");
    }

    public static void main(String[] args) throws IOException {
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        start(Integer.parseInt(args.length > 0 ? args[0] : "8080"), dataDir);
        System.out.println("Stand-in backend on http://localhost:" + (args.length > 0 ? args[0] : "8080") + " answering from " + dataDir);
    }
}

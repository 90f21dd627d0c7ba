// Stand-in for the game's global score server, for local play and the tests; not the real server.
// It keeps in memory what is posted and lists it, highest score first, as plain text: one line
// per entry, the name, a tab and the score. Start it with: java stubs/ScoreServer.java <port>
// It answers at http://localhost:<port>/scores: POST one such line to add an entry, GET the list.

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    public static void main(String[] args) throws IOException {
        List<String[]> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/scores", exchange -> {
            int status = 200;
            StringBuilder list = new StringBuilder();
            synchronized (entries) {
                if (exchange.getRequestMethod().equals("POST")) {
                    String line = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    int tab = line.lastIndexOf('\t');
                    try {
                        entries.add(new String[] {line.substring(0, tab), "" + Integer.parseInt(line.substring(tab + 1).trim())});
                    } catch (RuntimeException e) {
                        status = 400;
                    }
                }
                entries.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
                for (String[] entry : entries)
                    list.append(entry[0]).append('\t').append(entry[1]).append('\n');
            }
            byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("score server stand-in on http://localhost:" + args[0] + "/scores");
    }
}

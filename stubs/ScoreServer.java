/*
 * Stand-in for the game's global score server, which is not on these machines. It keeps the
 * entries that it is sent in memory and answers each request on /scores with all of them, best
 * first, one entry a line: name, country and total, separated by tabs. A POST first adds the
 * entries in its body, written the same way.
 *
 * Start: java -cp target/classes ScoreServer [port]   (port 8088 unless given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer implements HttpHandler {

    private final List<String[]> entries = new ArrayList<String[]>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
    }

    /**
     * Serves on the loopback address; port 0 takes a free one, which the server's address tells.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scores", new ScoreServer());
        server.start();
        return server;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;

        if ("POST".equals(exchange.getRequestMethod())) {
            BufferedReader body = new BufferedReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));

            for (String line = body.readLine(); line != null; line = body.readLine()) {
                String[] entry = line.split("\t");

                if (entry.length != 3 || !entry[2].matches("-?[0-9]+")) {
                    status = 400;
                } else {
                    entries.add(entry);
                }
            }
        }

        entries.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));

        StringBuilder list = new StringBuilder();
        for (String[] entry : entries) {
            list.append(entry[0]).append('\t').append(entry[1]).append('\t').append(entry[2]).append('\n');
        }

        byte[] bytes = list.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}

/*
 * Stand-in for the GPS tracking server (not available here). Answers ServiceApi's request,
 * GET /tracking?carsId=[id, ...]&account=..., with the rows of the requested cars of that account as JSON.
 * The rows come from a data file read on every request, a line per car: its account, then the 23 GPSInfo values.
 * Start: java stubs/GpsServer.java <port> <data file>
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

public class GpsServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/tracking", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String account = query.replaceAll(".*account=([^&]*).*", "$1");
            List<String> ids = Arrays.asList(query.replaceAll(".*carsId=\\[([^]]*)].*", "$1").split(",\\s*"));
            StringJoiner rows = new StringJoiner(",", "[", "]");
            for (String line : Files.readAllLines(Paths.get(args[1]))) {
                List<String> values = Arrays.asList(line.split(",", -1));
                if (values.size() == 24 && values.get(0).equals(account) && ids.contains(values.get(1))) {
                    rows.add("[\"" + String.join("\",\"", values.subList(1, 24)) + "\"]");
                }
            }
            byte[] body = rows.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("GPS server stand-in on port " + args[0]);
    }
}

// Stand-in for the contest-board web site that the app reads. It builds every page from the
// tab-separated data files in one folder, read again for each request:
//   lblres.tsv, lblPayments.tsv, lblPayments_details.tsv  rows per user (a user_id column)
//   buzzfeed.tsv                                           the feed's rows
// Each label becomes one line <span id="LABEL">[{...},...]</span>, the header naming the JSON
// fields. A user found in any of the three user files gets all three labels, [] for a file without
// their rows; an unknown user gets only a lblerror line. The feed leaves out a label without rows. Start: java stubs/server/contestboard/ContestBoardServer.java <port> <data folder>
package contestboard;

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
import java.util.List;

public class ContestBoardServer {
    static final String[] USER_LABELS = {"lblres", "lblPayments", "lblPayments_details"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Contest board on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the site from the data folder on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/default2.aspx", exchange -> {
            String user = parameter(exchange.getRequestURI().getRawQuery(), "user_id");
            StringBuilder lines = new StringBuilder();
            boolean known = false;
            for (String label : USER_LABELS) {
                List<String[]> rows = read(data.resolve(label + ".tsv"));
                String[] header = rows.isEmpty() ? new String[0] : rows.remove(0);
                List<String[]> mine = new ArrayList<>();
                for (String[] row : rows) {
                    if (row[0].equals(user)) {
                        mine.add(row);
                    }
                }
                known |= !mine.isEmpty();
                lines.append(line(label, header, mine, 1));
            }
            reply(exchange, known ? lines.toString() : "<span id=\"lblerror\">Unknown user</span>\n");
        });
        server.createContext("/wfrmbuzzfeed.aspx", exchange -> {
            List<String[]> rows = read(data.resolve("buzzfeed.tsv"));
            String[] header = rows.isEmpty() ? new String[0] : rows.remove(0);
            reply(exchange, rows.isEmpty() ? "" : line("lblres", header, rows, 0));
        });
        server.start();
        return server;
    }

    /** One label's line, its rows as a JSON array of string values from column {@code first} on. */
    static String line(String label, String[] header, List<String[]> rows, int first) {
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = first; i < header.length; i++) {
                json.append(i > first ? "," : "").append(quote(header[i])).append(':')
                        .append(quote(i < row.length ? row[i] : ""));
            }
            json.append('}');
        }
        return "<span id=\"" + label + "\">" + json + "]</span>\n";
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static List<String[]> read(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        if (Files.exists(file)) {
            for (String s : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!s.isEmpty()) {
                    rows.add(s.split("\t", -1));
                }
            }
        }
        return rows;
    }

    static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    static void reply(HttpExchange exchange, String lines) throws IOException {
        byte[] body = ("<html><body>\n" + lines + "</body></html>\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

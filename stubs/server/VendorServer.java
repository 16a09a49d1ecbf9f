/*
 * Stand-in for the vendor's two services, for runs here (the real ones can't be had):
 * - POST /api/domain/verify, the domain service. It is a licence server, so it always refuses:
 *   "blocked" with the reason that blocked-hosts.txt gives a listed host ("host reason…" a line),
 *   "pending" for any other host, never "allowed".
 * - POST /api/release/check, the release service, answered from release.properties, read anew on
 *   each request: update_available when the caller's version_code is below latest_version_code,
 *   required when it is below min_supported_version_code.
 * Run from the project root: java stubs/server/VendorServer.java [port]  (default 8089, 127.0.0.1)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VendorServer {

    private static final Path DIR = Path.of("stubs", "server");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/domain/verify", exchange -> answer(exchange, VendorServer::verify));
        server.createContext("/api/release/check", exchange -> answer(exchange, VendorServer::check));
        server.start();
        System.out.println("Vendor stub on http://127.0.0.1:" + port + "/api");
    }

    interface Service {
        String handle(String body) throws IOException;
    }

    private static void answer(HttpExchange exchange, Service service) throws IOException {
        int status = 200;
        String response;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new IllegalArgumentException("POST only");
            response = service.handle(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            status = 400;
            response = "{\"error\":" + quote(e.getMessage()) + "}";
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String verify(String body) throws IOException {
        String host = field(body, "host").toLowerCase();
        for (String line : Files.readAllLines(DIR.resolve("blocked-hosts.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].equalsIgnoreCase(host)) {
                String reason = parts.length > 1 ? parts[1] : "";
                return "{\"host\":" + quote(host) + ",\"decision\":\"blocked\",\"reason\":" + quote(reason) + "}";
            }
        }
        return "{\"host\":" + quote(host) + ",\"decision\":\"pending\"}";
    }

    private static String check(String body) throws IOException {
        int versionCode = Integer.parseInt(field(body, "version_code"));
        Properties release = new Properties();
        try (Reader reader = Files.newBufferedReader(DIR.resolve("release.properties"), StandardCharsets.UTF_8)) {
            release.load(reader);
        }
        boolean update = versionCode < Integer.parseInt(release.getProperty("latest_version_code"));
        boolean required = versionCode < Integer.parseInt(release.getProperty("min_supported_version_code"));
        return "{\"update_available\":" + update + ",\"required\":" + required
                + ",\"version_name\":" + quote(release.getProperty("latest_version_name"))
                + ",\"title\":" + quote(release.getProperty("title"))
                + ",\"notes\":" + quote(release.getProperty("notes"))
                + ",\"store_url\":" + quote(release.getProperty("store_url")) + "}";
    }

    /** The value of a flat JSON body's string or number field. */
    private static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(body);
        if (!m.find()) throw new IllegalArgumentException("missing " + name);
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}

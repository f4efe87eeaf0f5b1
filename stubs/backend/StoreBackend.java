/*
 * Stand-in for the store's backend: a small working server over the data file beside it.
 * java stubs/backend/StoreBackend.java [port: 8080] [data file: stubs/backend/store.properties]
 * GET /settings/{appId}: the settings, or 404. GET /checkout/{appId}: the checkout credentials, or 404.
 * POST /login, JSON {email, password, app_id}: the customer, or 401.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreBackend {
    private static final Properties data = new Properties();

    public static void main(String[] args) throws IOException {
        data.load(new FileReader(args.length > 1 ? args[1] : "stubs/backend/store.properties", StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/settings/", exchange -> answer(exchange, data.getProperty(appId(exchange) + ".settings"), 404));
        server.createContext("/checkout/", exchange -> answer(exchange, data.getProperty(appId(exchange) + ".checkout"), 404));
        server.createContext("/login", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String customer = field(body, "app_id") + ".customer." + field(body, "email");
            boolean known = field(body, "password").equals(data.getProperty(customer + ".password"));
            answer(exchange, known ? data.getProperty(customer) : null, 401);
        });
        server.start();
        System.out.println("store backend on " + server.getAddress());
    }

    private static String appId(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A string field of a flat JSON object ("" when absent). */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void answer(HttpExchange exchange, String json, int missingStatus) throws IOException {
        byte[] bytes = (json != null ? json : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json != null ? 200 : missingStatus, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + exchange.getResponseCode());
    }
}

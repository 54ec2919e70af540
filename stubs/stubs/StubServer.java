package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (update check and downloads, sync and media upload, address
 * search, analytics): one small HTTP server on the JDK alone, listening on 127.0.0.1. The app's
 * URLs stay as they are; the system property {@code ecalendar.server} (set to {@link #baseUrl()})
 * sends every request of the app here. Each area registers its paths in its own class.
 */
public class StubServer {
    public static final String SETTING = "ecalendar.server";

    private final HttpServer http;
    private String previousSetting;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // each area's paths (one line an area)
        UpdateStub.register(this);
        SyncStub.register(this);
        AddressStub.register(this);
        AnalyticsStub.register(this);
    }

    /** Starts a stand-in on a free port and points the app's server setting at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(0);
        server.http.start();
        server.previousSetting = System.setProperty(SETTING, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public void stop() {
        http.stop(0);
        if (previousSetting == null) {
            System.clearProperty(SETTING);
        } else {
            System.setProperty(SETTING, previousSetting);
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Parameters of the query string and, for a form POST, of the body. */
    public static Map<String, String> params(HttpExchange exchange, byte[] body) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body != null && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    public static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        reply(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }
}

package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics server (com.zenvira.android). POST /message/parse takes a message
 * either compressed (gzip, then Base64) or as plain JSON (it starts with '{') and keeps it; a
 * developer-reply request (one with "revert") is answered with the replies stored for the
 * header's app key that are newer than its timestamp (seconds). GET /message/reportstrategy?appKey=
 * answers the strategy set for that key, or 404 when none is set. Admin paths: GET
 * /stub/analytics/messages lists the messages kept, as a JSON array; POST
 * /stub/analytics/strategy?appKey= sets a key's strategy (body: one entry of "results");
 * POST /stub/analytics/reply?appKey= stores a reply (body: {"timestamp":s,"revert_content":""}).
 */
public class AnalyticsStub {
    public static void register(StubServer server) {
        final JSONArray messages = new JSONArray();
        final Map<String, JSONObject> strategies = new ConcurrentHashMap<String, JSONObject>();
        final Map<String, JSONArray> replies = new ConcurrentHashMap<String, JSONArray>();
        server.route("/message/parse", exchange -> {
            String text = new String(StubServer.body(exchange), StandardCharsets.UTF_8).trim();
            try {
                JSONObject message = new JSONObject(text.startsWith("{") ? text : gunzip(text));
                synchronized (messages) {
                    messages.put(message);
                }
                JSONObject revert = message.optJSONObject("revert");
                if (revert == null) {
                    StubServer.reply(exchange, 200, "text/plain", "ok");
                    return;
                }
                JSONArray all = replies.get(message.getJSONObject("header").optString("appKey"));
                JSONArray newer = new JSONArray();
                for (int i = 0; all != null && i < all.length(); i++) {
                    if (all.getJSONObject(i).getLong("timestamp") > revert.getLong("timestamp")) {
                        newer.put(all.getJSONObject(i));
                    }
                }
                StubServer.reply(exchange, 200, "application/json", newer.toString());
            } catch (JSONException | IllegalArgumentException e) {
                StubServer.reply(exchange, 400, "text/plain", "bad message: " + e.getMessage());
            }
        });
        server.route("/message/reportstrategy", exchange -> {
            JSONObject strategy = strategies.get(String.valueOf(StubServer.params(exchange, null).get("appKey")));
            if (strategy == null) {
                StubServer.reply(exchange, 404, "text/plain", "no strategy for this app key");
            } else {
                StubServer.reply(exchange, 200, "application/json", "{\"results\":[" + strategy + "]}");
            }
        });
        server.route("/stub/analytics/messages", exchange -> {
            synchronized (messages) {
                StubServer.reply(exchange, 200, "application/json", messages.toString());
            }
        });
        server.route("/stub/analytics/strategy", exchange -> {
            try {
                strategies.put(StubServer.params(exchange, null).get("appKey"), new JSONObject(text(exchange)));
                StubServer.reply(exchange, 200, "text/plain", "ok");
            } catch (JSONException e) {
                StubServer.reply(exchange, 400, "text/plain", e.getMessage());
            }
        });
        server.route("/stub/analytics/reply", exchange -> {
            try {
                replies.computeIfAbsent(StubServer.params(exchange, null).get("appKey"), k -> new JSONArray())
                        .put(new JSONObject(text(exchange)));
                StubServer.reply(exchange, 200, "text/plain", "ok");
            } catch (JSONException e) {
                StubServer.reply(exchange, 400, "text/plain", e.getMessage());
            }
        });
    }

    private static String text(HttpExchange exchange) throws IOException {
        return new String(StubServer.body(exchange), StandardCharsets.UTF_8);
    }

    private static String gunzip(String base64) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}

package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sync server and the media upload (reply format: net.SyncApi). Sync keeps per
 * uid the items and notebook groups uploaded, gives each a server id and a change number (tx),
 * answers each uploaded item with its id and tx (code 40 for an id it does not hold), and sends
 * what changed after the client's stop_tx, newest first, PAGE at a time below start_tx; the first
 * request of a run (full=1) gets the whole list of groups. A new account starts with the three
 * groups every install creates; they are answered with their local ids (uuid 1-3) on every full
 * list, so each install keeps and marks its own rows. upload_preparing signs a policy with a
 * key of its own; the upload checks policy and signature, keeps the file and answers its URL.
 */
public class SyncStub {
    static final int PAGE = 20;
    private final StubServer server;
    private final Map<String, Map<String, JSONObject>> items = new HashMap<String, Map<String, JSONObject>>();
    private final Map<String, Map<String, JSONObject>> groups = new HashMap<String, Map<String, JSONObject>>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();
    private final byte[] key = new byte[20];
    private long tx;
    private int ids;

    private SyncStub(StubServer server) {
        this.server = server;
        new SecureRandom().nextBytes(key);
    }

    public static void register(StubServer server) {
        SyncStub stub = new SyncStub(server);
        server.route("/test_only/api/sync", stub::sync);
        server.route("/test_only/api/auth/upload_preparing", stub::prepare);
        server.route("/test_only/api/upload", stub::upload);
        server.route("/test_only/media/", stub::media);
    }

    private synchronized void sync(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.params(exchange, StubServer.body(exchange));
        try {
            Map<String, JSONObject> own = items.computeIfAbsent(p.get("uid"), k -> new LinkedHashMap<String, JSONObject>());
            Map<String, JSONObject> cats = groups.get(p.get("uid"));
            if (cats == null) {
                // a new account holds the groups every install creates, known by their local ids 1-3
                groups.put(p.get("uid"), cats = new LinkedHashMap<String, JSONObject>());
                String[] names = {"个人", "工作", "家庭"};
                for (int i = 0; i < names.length; i++) {
                    String sid = "c" + ++ids;
                    cats.put(sid, new JSONObject().put("sid", sid).put("name", names[i]).put("image", "").put("uuid", i + 1));
                }
            }
            JSONObject reply = new JSONObject().put("status", "1000");
            Map<String, String> newCats = new HashMap<String, String>();
            JSONArray in = new JSONArray(empty(p.get("category")) ? "[]" : p.get("category"));
            for (int i = 0; i < in.length(); i++) {
                JSONObject c = in.getJSONObject(i);
                String sid = c.optString("catid");
                if (c.getString("action").equals("D")) {
                    cats.remove(sid);
                    continue;
                }
                if (c.getString("action").equals("A")) {
                    sid = "c" + ++ids;
                    newCats.put(sid, c.optString("uuid"));
                }
                cats.computeIfAbsent(sid, k -> new JSONObject()).put("sid", sid).put("name", c.optString("catname")).put("image", c.optString("catimage"));
            }
            JSONArray events = new JSONArray();
            JSONArray missing = new JSONArray();
            List<String> sent = new ArrayList<String>();
            in = new JSONArray(empty(p.get("data")) ? "[]" : p.get("data"));
            for (int i = 0; i < in.length(); i++) {
                JSONObject d = in.getJSONObject(i);
                String act = d.getString("action");
                JSONObject item = act.equals("A") ? new JSONObject().put("id", "e" + ++ids) : own.get(d.optString("contentId"));
                if (item == null || item.optString("act").equals("D")) {
                    missing.put(new JSONObject().put("sid", d.optString("contentId")).put("code", "40"));
                    continue;
                }
                item.put("act", act).put("tx", ++tx).put("type", d.optString("contentType", item.optString("type")))
                        .put("catid", d.optString("catid", d.optString("sub_catid", item.optString("catid"))));
                if (d.has("content")) {
                    item.put("content", d.getJSONObject("content"));
                }
                own.put(item.getString("id"), item);
                sent.add(item.getString("id"));
                events.put(new JSONObject(item.toString()).put("uuid", act.equals("A") ? d.optString("uuid") : ""));
            }
            long stop = empty(p.get("stop_tx")) ? 0 : Long.parseLong(p.get("stop_tx"));
            long start = empty(p.get("start_tx")) ? Long.MAX_VALUE : Long.parseLong(p.get("start_tx"));
            List<JSONObject> changed = new ArrayList<JSONObject>();
            for (JSONObject item : own.values()) {
                long t = item.getLong("tx");
                // a client holding nothing yet (stop_tx 0) is sent no deletions
                if (t > stop && t < start && !sent.contains(item.getString("id")) && (stop > 0 || !item.getString("act").equals("D"))) {
                    changed.add(item);
                }
            }
            changed.sort((a, b) -> Long.compare(b.optLong("tx"), a.optLong("tx")));
            for (int i = 0; i < changed.size() && i < PAGE; i++) {
                events.put(new JSONObject(changed.get(i).toString()).put("uuid", ""));
            }
            reply.put("total", changed.size()).put("events", events).put("missing", missing);
            if ("1".equals(p.get("full"))) {
                JSONArray all = new JSONArray();
                for (JSONObject c : cats.values()) {
                    all.put(new JSONObject(c.toString()).put("uuid", newCats.containsKey(c.getString("sid")) ? newCats.get(c.getString("sid")) : c.optString("uuid")));
                }
                reply.put("categories", all);
            }
            StubServer.reply(exchange, 200, "application/json; charset=utf-8", reply.toString());
        } catch (JSONException | RuntimeException e) {
            StubServer.reply(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    private void prepare(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.params(exchange, StubServer.body(exchange));
        try {
            JSONObject data = new JSONObject();
            long expire = System.currentTimeMillis() / 1000 + 600;
            for (String type : new String[] {"IMAGE", "VOICE"}) {
                if ("1".equals(p.get(type.equals("IMAGE") ? "image_req" : "audio_req"))) {
                    String policy = Base64.getUrlEncoder().encodeToString(
                            new JSONObject().put("uid", p.get("uid")).put("type", type).put("expire_at", expire).toString().getBytes(StandardCharsets.UTF_8));
                    data.put(type, new JSONObject().put("path", server.baseUrl() + "/test_only/api/upload").put("policy", policy)
                            .put("signature", sign(policy)).put("expire_at", expire));
                }
            }
            StubServer.reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("status", 1000).put("data", data).toString());
        } catch (JSONException e) {
            StubServer.reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.body(exchange);
        Map<String, String> p = StubServer.params(exchange, null);
        try {
            String policy = p.get("policy");
            if (policy == null || !sign(policy).equals(p.get("signature"))
                    || new JSONObject(new String(Base64.getUrlDecoder().decode(policy), StandardCharsets.UTF_8)).getLong("expire_at") < System.currentTimeMillis() / 1000) {
                StubServer.reply(exchange, 403, "application/json", "{\"status\":\"1003\"}");
                return;
            }
            String name = p.get("name") == null ? "" : p.get("name");
            String id;
            synchronized (this) {
                id = "m" + ++ids;
            }
            String file = id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            media.put(file, body);
            JSONObject data = new JSONObject().put("url", server.baseUrl() + "/test_only/media/" + file).put("media_id", id);
            StubServer.reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("status", "1000").put("data", data).toString());
        } catch (JSONException | IllegalArgumentException e) {
            StubServer.reply(exchange, 403, "application/json", "{\"status\":\"1003\"}");
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/test_only/media/".length());
        // the app asks for sized copies as FILE!w320.jpg
        byte[] data = media.get(file.contains("!") ? file.substring(0, file.indexOf('!')) : file);
        if (data == null) {
            StubServer.reply(exchange, 404, "text/plain", "no such file");
        } else {
            StubServer.reply(exchange, 200, "application/octet-stream", data);
        }
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}

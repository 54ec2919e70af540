package stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the update server and its downloads. POST /stub/update?pkg=&vc=&vn=&vd=&file= with
 * the file's bytes as body publishes a version of a package; GET /api/ckver?pkg= answers the XML of
 * the newest version published for that package (vc, vn, vd, url), whose url points at
 * /download/FILE, which serves the bytes.
 */
public class UpdateStub {
    public static void register(final StubServer server) {
        final Map<String, Map<String, String>> newest = new ConcurrentHashMap<String, Map<String, String>>();
        final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
        server.route("/stub/update", exchange -> {
            byte[] body = StubServer.body(exchange);
            Map<String, String> release = StubServer.params(exchange, null);
            Map<String, String> current = newest.get(release.get("pkg"));
            if (current == null || Integer.parseInt(current.get("vc")) < Integer.parseInt(release.get("vc"))) {
                newest.put(release.get("pkg"), release);
            }
            files.put(release.get("file"), body);
            StubServer.reply(exchange, 200, "text/plain", "ok");
        });
        server.route("/api/ckver", exchange -> {
            Map<String, String> release = newest.get(StubServer.params(exchange, null).get("pkg"));
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>");
            if (release != null) {
                xml.append("<vc>").append(release.get("vc")).append("</vc><vn>").append(escape(release.get("vn")))
                        .append("</vn><vd>").append(escape(release.get("vd"))).append("</vd><url>")
                        .append(server.baseUrl()).append("/download/").append(release.get("file")).append("</url>");
            }
            StubServer.reply(exchange, 200, "text/xml; charset=utf-8", xml.append("</update>").toString());
        });
        server.route("/download/", exchange -> {
            byte[] data = files.get(exchange.getRequestURI().getPath().substring("/download/".length()));
            if (data == null) {
                StubServer.reply(exchange, 404, "text/plain", "no such file");
            } else {
                StubServer.reply(exchange, 200, "application/octet-stream", data);
            }
        });
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

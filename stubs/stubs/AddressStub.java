package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the address search server. GET /ASS?keywords=&citycode=&page=&page_num= answers
 * {"total":N,"places":[{name,address,latitude,longitude,phone}]}: the places of a small built-in
 * list in that city whose name or address contains the keyword, page_num of them from page (1 up).
 */
public class AddressStub {
    // city code, name, address, latitude, longitude, phone
    private static final String[][] PLACES = {
            { "025", "中山陵", "玄武区钟山风景区", "32.0644", "118.8486", "025-84431174" },
            { "025", "夫子庙", "秦淮区贡院街152号", "32.0206", "118.7884", "025-52209788" },
            { "025", "玄武湖公园", "玄武区玄武巷1号", "32.0748", "118.7933", "025-83614286" },
            { "025", "南京站", "玄武区龙蟠路111号", "32.0878", "118.7972", "" },
            { "025", "南京南站", "雨花台区玉兰路98号", "31.9686", "118.7979", "" },
            { "025", "南京博物院", "玄武区中山东路321号", "32.0405", "118.8235", "025-84807923" },
            { "025", "新街口", "秦淮区中山路", "32.0418", "118.7786", "" },
            { "025", "总统府", "玄武区长江路292号", "32.0449", "118.7920", "025-84578888" },
            { "010", "北京站", "东城区毛家湾胡同甲13号", "39.9029", "116.4270", "" },
            { "010", "天安门广场", "东城区东长安街", "39.9031", "116.3975", "" },
            { "010", "颐和园", "海淀区新建宫门路19号", "39.9999", "116.2755", "010-62881144" },
    };

    public static void register(StubServer server) {
        server.route("/ASS", exchange -> {
            try {
                StubServer.reply(exchange, 200, "application/json; charset=utf-8", search(StubServer.params(exchange, null)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    static String search(Map<String, String> params) throws JSONException {
        String keyword = params.getOrDefault("keywords", "");
        String city = params.getOrDefault("citycode", "");
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int pageNum = Integer.parseInt(params.getOrDefault("page_num", "20"));
        List<String[]> found = new ArrayList<String[]>();
        for (String[] place : PLACES) {
            if ((city.isEmpty() || place[0].equals(city)) && (place[1].contains(keyword) || place[2].contains(keyword))) {
                found.add(place);
            }
        }
        JSONArray places = new JSONArray();
        for (int i = (page - 1) * pageNum; i < Math.min(found.size(), page * pageNum); i++) {
            String[] place = found.get(i);
            places.put(new JSONObject().put("name", place[1]).put("address", place[2])
                    .put("latitude", Double.parseDouble(place[3])).put("longitude", Double.parseDouble(place[4]))
                    .put("phone", place[5]));
        }
        return new JSONObject().put("total", found.size()).put("places", places).toString();
    }
}

package cn.ralvitor.ecalendar.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.manager.HttpHelper;
import cn.ralvitor.ecalendar.model.Event;
import cn.ralvitor.ecalendar.model.EventGroup;
import cn.ralvitor.ecalendar.model.Link;
import cn.ralvitor.ecalendar.model.NoteBookGroupSyncItem;

/**
 * One round of the sync exchange: the form SynService fills is POSTed and the reply is read into
 * an EventGroup. The reply is
 * {"status":"1000","total":N,
 *  "events":[{"type","id","uuid","catid","act","tx","content"}],
 *  "missing":[{"sid","code"}],
 *  "categories":[{"uuid","sid","name","image"}]}
 * status becomes name, total count, events the Events (id is the server id, uuid the local id of
 * an uploaded item echoed back), missing the Links (url = sid, desc = code; code 40 means the
 * server no longer holds the item) and categories, sent back as the whole list of groups, the
 * NoteBookGroupSyncItems.
 */
public class SyncApi {
	private static final String URL = "https://debug.example/test_only/api/sync";
	private Context context;

	public SyncApi(Context context) {
		this.context = context;
	}

	public EventGroup postSync(Hashtable<String, String> params) throws Exception {
		JSONObject json = new JSONObject(HttpHelper.getInstance(context).post(URL, params));
		EventGroup group = new EventGroup();
		group.name = json.getString("status");
		group.count = json.optInt("total");
		JSONArray array = json.optJSONArray("events");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Event event = new Event();
			event.type = item.optString("type");
			event.id = item.optString("id");
			event.uuid = item.optString("uuid");
			event.catId = item.optString("catid");
			event.act = item.optString("act");
			event.tx = item.optLong("tx");
			event.content = item.optString("content");
			group.events.add(event);
		}
		array = json.optJSONArray("missing");
		if (array != null) {
			group.pendingEvents = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				Link link = new Link();
				link.url = array.getJSONObject(i).optString("sid");
				link.desc = array.getJSONObject(i).optString("code");
				group.pendingEvents.add(link);
			}
		}
		array = json.optJSONArray("categories");
		if (array != null) {
			group.removedEvents = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				NoteBookGroupSyncItem item = new NoteBookGroupSyncItem();
				item.id = array.getJSONObject(i).optString("uuid");
				item.sid = array.getJSONObject(i).optString("sid");
				item.labelName = array.getJSONObject(i).optString("name");
				item.image = array.getJSONObject(i).optString("image");
				group.removedEvents.add(item);
			}
		}
		return group;
	}
}

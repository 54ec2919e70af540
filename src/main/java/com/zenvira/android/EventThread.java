/*
 * Builds one event record on its own thread and stores it as a CommonEvent through
 * MobileAgentDBHelper. run() reads the session id from the "state" preferences and stamps the date
 * and time from UserInfoManager. It turns the attribute map into an array of [key, value] pairs
 * and records the start time, end time and their difference. The first constructor starts the
 * window when the thread object is created; the second takes explicit bounds and an optional flag.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.manager.UserInfoManager;
import com.zenvira.android.util.MobileAgentLog;
import com.zenvira.android.util.StorageUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventThread extends Thread {
	private Context context;
	private String id;
	private Map map;
	private long startTime;
	private long endTime;
    private String eventFlag;
	
	public EventThread(Context context, String eventId, Map attributes, long duration) {
		super();
		this.context = context;
		id = eventId;
		map = attributes;
		startTime = System.currentTimeMillis();
		// The window starts at construction, not when run() executes. A duration of 1500 gives
		// endTime = startTime + 1500, and run() derives 1500 back from the two.
		endTime = startTime + duration;
	}
	
	public EventThread(Context context, String eventId, Map attributes, long startTime, long endTime,
                       String eventFlag) {
		super();
		this.context = context;
		id = eventId;
		map = attributes;
		this.startTime=startTime;
		this.endTime=endTime;
        this.eventFlag=eventFlag;
	}
    @Override
    public void run() {
        // With no stored session, the event carries an empty sessionId.
        String session_id = StorageUtil.getSP(context, "state")
                .getString("session_id", "");
        String timeStr = UserInfoManager.getGMT8String("yyyy-MM-dd HH:mm:ss");
        String date = timeStr.split(" ")[0];
        String time = timeStr.split(" ")[1];
        long duration = endTime - startTime;

        JSONObject jsonEvent = new JSONObject();
        try {
            JSONArray eventParams = new JSONArray();
            if (map != null) {
                Set paramsKeySet = map.keySet();
                Iterator<String> iter = paramsKeySet.iterator();
                // Entries with null values are dropped: {"page":"home","ref":null} becomes
                // [["page","home"]].
                while (iter != null && iter.hasNext()) {
                    String key = iter.next();
                    String value = (String) map.get(key);
                    if (value != null) {
                        JSONArray singleParam = new JSONArray();
                        singleParam.put(key);
                        singleParam.put(value);
                        eventParams.put(singleParam);
                    }
                }
            }
            jsonEvent.put("sessionId", session_id);
            jsonEvent.put("date", date);
            jsonEvent.put("time", time);
            jsonEvent.put("eventId", this.id);
            jsonEvent.put("params", eventParams);
            jsonEvent.put("duration", duration);
            jsonEvent.put("startTime", startTime);
            jsonEvent.put("endTime", endTime);
            // The key is omitted when there is no flag, which is always the case for events built
            // with the duration constructor.
            if (eventFlag != null) {
                jsonEvent.put("eventFlag", eventFlag);
            }
        } catch (JSONException e) {
            // On a JSON failure the event is discarded without being stored.
            MobileAgentLog.e("MobileAgent", "event thread run JSON Exception");
            return;
        }

        try {
            MobileAgentDBHelper.getInstance(context).saveEvent(jsonEvent, MobileAgentDBHelper.EventType.CommonEvent);
        } catch (Exception e) {
            // Storage errors are logged and swallowed, so the thread ends normally.
            MobileAgentLog.e("MobileAgent", "saveEvent  Exception");
        }
    }
}

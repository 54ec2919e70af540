/*
 * Turns locally changed note groups and events into JSON payloads for a server sync, reading them
 * through CalendarDbManager cursors. buildCatSyncJson handles groups: it uploads local group
 * images through UploadManager, saves the returned URL, and emits add, edit or delete entries,
 * deleting locally any group that was removed before it was ever synced. collectSyncItems handles
 * events, keeping notes that still carry local attachments apart as WeatherItem objects and
 * counting those attachments, while all other rows become ready JSON payloads. buildEventJson
 * builds the same kind of payload from a WeatherItem. The context field is shared:
 * collectSyncItems stores it and buildEventJson reads it, so collectSyncItems must run first on
 * the same instance.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.common.BitmapUtil;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.UploadManager;
import cn.ralvitor.ecalendar.model.Attachment;
import cn.ralvitor.ecalendar.model.CalendarSetting;
import cn.ralvitor.ecalendar.model.WeatherItem;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataHelper extends Observable {
    /**
     * Created lazily on the first getInstance call; every later call returns this same object.
     */
    private static SyncDataHelper instance;
    /**
     * Application context stored by collectSyncItems and read by buildEventJson through
     * getCatName; it stays null until collectSyncItems has run.
     */
    private Context context;

    public static SyncDataHelper getInstance() {
        if (instance == null) {
            instance = new SyncDataHelper();
        }
        return instance;
    }

    /**
     * Looks up a note group by id and returns column 1 of its first row as the name, or "" when
     * the cursor is null or empty; the cursor is closed in both cases.
     */
    private String getCatName(Context ctx, int cid) {
        String name = "";
        Cursor c = CalendarDbManager.getInstance(ctx).queryNoteBookGroup(cid);
        if (c != null) {
            if (c.moveToFirst()) {
                name = c.getString(1);
            }
        }
        if (c != null) {
            c.close();
        }
        return name;
    }

    /**
     * Reads every unsynced note group, then for each one may upload its image, and appends at most
     * one JSON entry to the returned array. Groups with a flag other than 5, 6 or 7 produce no
     * entry. Database writes happen here as side effects: uploaded image URLs are saved back and
     * deletions of never-synced groups are applied.
     */
    public JSONArray buildCatSyncJson(Context ctx) {
        CalendarDbManager dbManager = CalendarDbManager.getInstance(ctx);
        Cursor c = dbManager.queryUnsyncedNoteBookGroups();
        // All rows are copied into sets, and the cursor is closed, before the loop below uploads
        // images or writes to the database.
        ArrayList<CalendarSetting> sets = new ArrayList<>();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    CalendarSetting setting = new CalendarSetting();
                    // Columns fill fields whose names do not match their use: enabled holds the
                    // group id sent as uuid, syncId the server id, reminder the change flag,
                    // accountName the name and accountType the image path or URL.
                    setting.enabled = c.getInt(0);
                    setting.syncId = c.getString(1);
                    setting.reminder = c.getInt(2);
                    setting.syncState = c.getInt(3);
                    setting.accountName = c.getString(4);
                    setting.accountType = c.getString(5);
                    setting.calendarId = c.getLong(6);
                    setting.color = c.getInt(7);
                    setting.switchState = c.getInt(8);
                    setting.remark = c.getString(9);
                    sets.add(setting);
                }
                while (c.moveToNext());
            }
        }
        if (c != null) {
            c.close();
        }

        JSONArray jaCats = new JSONArray();
        // Created for the first group that needs an upload and reused for the rest of the batch;
        // it stays null if no group needs one.
        UploadManager uploadManager = null;
        for (CalendarSetting setting : sets) {
            try {
                // Upload a local group image first so the server receives its URL
                if (!setting.accountType.equals("") && !setting.accountType.startsWith("http:") && setting.reminder != 7) {
                    // setting.accountType is overwritten with the URL on success, so the local
                    // path is kept here for cacheImage.
                    String localPath = setting.accountType;
                    if (uploadManager == null) {
                        uploadManager = new UploadManager(ctx);
                    }
                    // Only a status of "1000" counts as success. Any other reply leaves
                    // accountType as the local path, so the JSON entry below carries that path. A
                    // thrown exception, including one from a null accountType, is only logged.
                    JSONObject json = uploadManager.uploadImage(setting.accountType);
                    if (json.has("status") && json.getString("status").equals("1000")) {
                        setting.accountType = json.getJSONObject("data").getString("url");
                        // Saving the URL means that on later syncs a URL starting with http: fails
                        // the upload check above, so the image is not uploaded again.
                        dbManager.updateNoteBookGroup(setting);
                        BitmapUtil bu = new BitmapUtil();
                        bu.cacheImage(localPath, setting.accountType, 110);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when the upload failed, so a group is never left out of the payload
            // because of its image.
            try {
                // flag: 5 = added, 6 = edited, 7 = deleted
                if (setting.reminder == 5) {
                    // Flag 5 always sends an add. For example, group 12 named "Work" gives
                    // {"action":"A","catname":"Work","ctype":"NOTE","catimage":path or
                    // URL,"uuid":12}.
                    JSONObject jo = new JSONObject();
                    jo.put("action", "A");
                    jo.put("catname", setting.accountName);
                    jo.put("ctype", "NOTE");
                    jo.put("catimage", setting.accountType);
                    jo.put("uuid", setting.enabled);
                    jaCats.put(jo);
                } else if (setting.reminder == 6) {
                    JSONObject jo = new JSONObject();
                    // A group that was edited before it was ever synced has no server id, so it is
                    // sent as an add keyed by uuid instead of an edit keyed by catid.
                    if (!"".equals(setting.syncId)) {
                        jo.put("action", "E");
                        jo.put("catid", setting.syncId);
                    } else {
                        jo.put("action", "A");
                        jo.put("uuid", setting.enabled);
                    }
                    jo.put("catname", setting.accountName);
                    jo.put("ctype", "NOTE");
                    jo.put("catimage", setting.accountType);
                    jaCats.put(jo);
                } else if (setting.reminder == 7) {
                    if (!"".equals(setting.syncId)) {
                        JSONObject jo = new JSONObject();
                        jo.put("action", "D");
                        jo.put("ctype", "NOTE");
                        jo.put("catid", setting.syncId);
                        jaCats.put(jo);
                    } else {
                        // Deleted before it ever reached the server, so nothing is sent and the
                        // group is removed locally and its events move to group 1.
                        dbManager.deleteNoteBookGroup(setting.enabled);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sets.clear();
        return jaCats;
    }

    /**
     * Builds one event payload from a WeatherItem. Unlike collectSyncItems, flag 7 always yields
     * "D", even when serverId is empty. event.syncId must be non-null, because equals is called
     * on it.
     */
    public JSONObject buildEventJson(WeatherItem event) throws JSONException {
        // The content object uses the same keys as collectSyncItems, but takes its values from
        // WeatherItem fields instead of cursor columns.
        JSONObject jsonObject = new JSONObject();
        JSONObject jContent;
        jContent = new JSONObject();
        int uuid = event.eventId;
        String contentId = event.syncId;
        int isdelete = event.reminderFlag;
        long tx = event.txTime;
        jContent.put("title", event.title);
        jContent.put("note", event.note);
        jContent.put("catId", event.categoryId);
        jContent.put("sub_catid", event.subCategoryId);
        jContent.put("isRing", event.ringEnabled);
        jContent.put("ring", event.ringTone);
        jContent.put("isNormal", event.calendarType);
        jContent.put("syear", event.startYear);
        jContent.put("smonth", event.startMonth);
        jContent.put("sdate", event.startDate);
        jContent.put("shour", event.startHour);
        jContent.put("sminute", event.startMinute);
        jContent.put("nyear", event.alarmYear);
        jContent.put("nmonth", event.alarmMonth);
        jContent.put("ndate", event.alarmDate);
        jContent.put("nhour", event.alarmHour);
        jContent.put("nminute", event.alarmMinute);
        jContent.put("advance", event.remindAdvance);
        jContent.put("cycle", event.cycleType);
        jContent.put("cycleWeek", event.cycleWeek);
        jContent.put("data", event.data);
        jContent.put("otherData", event.otherData);
        jContent.put("time", event.createTime);
        jsonObject.put("content", jContent);
        String strAction;

        // Unlike collectSyncItems, the group name is looked up from subCategoryId for every event
        // type and is stored under sub_catid, not catid. getCatName is passed the context field,
        // which only collectSyncItems sets.
        String catid = getCatName(context, event.subCategoryId);
        // Flag 6 with an empty contentId becomes an add. For example, eventId 40 gives uuid 40 and
        // no contentId or tx. Any flag other than 6 or 7 is also an add.
        if (isdelete == 6) {
            if (contentId.equals("")) {
                strAction = "A";
            } else {
                strAction = "E";
            }
        } else if (isdelete == 7) {
            strAction = "D";
        } else {
            strAction = "A";
        }
        // Adds identify the item by its local uuid; edits and deletes identify it by its server
        // contentId together with tx.
        if (strAction.equals("A")) {
            jsonObject.put("uuid", uuid);
        } else if (strAction.equals("E")) {
            jsonObject.put("contentId", contentId);
            jsonObject.put("tx", tx);
        } else if (strAction.equals("D")) {
            jsonObject.put("contentId", contentId);
            jsonObject.put("tx", tx);

        }

        jsonObject.put("action", strAction);

        // lineType values other than 1, 2, 3 and 5 leave contentType out of the payload.
        int type = event.lineType;
        if (type == 1) {
            jsonObject.put("contentType", "NOTE");
        } else if (type == 2) {
            jsonObject.put("contentType", "FESTIVAL");
        } else if (type == 3) {
            jsonObject.put("contentType", "EVENT");
        } else if (type == 5) {
            jsonObject.put("contentType", "ALERT");
        }
        jsonObject.put("sub_catid", catid);
        return jsonObject;
    }

    /**
     * Collects unsynced events. Notes with local attachments go to wItems, the rest to jos.
     * Returns the counts of local pictures and local records found.
     */
    public int[] collectSyncItems(Context ctx, ArrayList<JSONObject> jos, ArrayList<WeatherItem> wItems) {
        int picSize = 0;
        int recordSize = 0;
        // Storing the application context lets a later buildEventJson call pass it to getCatName.
        context = ctx.getApplicationContext();
        CalendarDbManager dbManager = CalendarDbManager.getInstance(ctx);
        Cursor c = dbManager.queryUnsyncedEvents(-1);
        if (c != null) {
            WeatherItem wi;
            if (c.moveToFirst()) {
                do {
                    JSONObject jsonObject;
                    JSONObject jContent;
                    jsonObject = new JSONObject();
                    jContent = new JSONObject();
                    try {
                        // Column layout as read here: 0 local id, 1 server id, 2 change flag, 3
                        // sync state, 4 tx, 5 type, 6 to 27 content fields, 28 sub-category.
                        int uuid = c.getInt(0);
                        String contentId = c.getString(1);
                        int isdelete = c.getInt(2);
                        long tx = c.getLong(4);
                        jContent.put("title", c.getString(6));
                        jContent.put("note", c.getString(7));
                        jContent.put("catId", c.getInt(8));
                        jContent.put("sub_catid", c.getInt(28));
                        jContent.put("isRing", c.getInt(9));
                        jContent.put("ring", c.getString(10));
                        jContent.put("isNormal", c.getInt(11));
                        jContent.put("syear", c.getInt(12));
                        jContent.put("smonth", c.getInt(13));
                        jContent.put("sdate", c.getInt(14));
                        jContent.put("shour", c.getInt(15));
                        jContent.put("sminute", c.getInt(16));
                        jContent.put("nyear", c.getInt(17));
                        jContent.put("nmonth", c.getInt(18));
                        jContent.put("ndate", c.getInt(19));
                        jContent.put("nhour", c.getInt(20));
                        jContent.put("nminute", c.getInt(21));
                        jContent.put("advance", c.getLong(22));
                        jContent.put("cycle", c.getInt(23));
                        jContent.put("cycleWeek", c.getInt(24));
                        jContent.put("data", c.getString(25));
                        jContent.put("otherData", c.getString(26));
                        jContent.put("time", c.getLong(27));
                        jsonObject.put("content", jContent);
                        // Notes (type 1) send the group name looked up from column 8; other types
                        // send column 8 as a decimal string, so 3 becomes "3".
                        String catid = "";
                        String strAction;
                        if (c.getInt(5) == 1) {
                            catid = getCatName(ctx, c.getInt(8));
                        } else {
                            catid = String.valueOf(c.getInt(8));
                        }
                        if (isdelete == 6) {
                            if (contentId.equals("")) {
                                strAction = "A";
                            } else {
                                strAction = "E";
                            }
                        } else if (isdelete == 7) {
                            // Never synced, so it can simply be removed locally
                            if (contentId.equals("")) {
                                dbManager.deleteEventById(uuid);
                                // Inside a do-while, continue jumps to the moveToNext condition,
                                // so the loop still advances. No JSON is produced for this row.
                                continue;
                            } else
                                strAction = "D";
                        } else {
                            strAction = "A";
                        }
                        if (strAction.equals("A")) {
                            jsonObject.put("uuid", uuid);
                        } else if (strAction.equals("E")) {
                            jsonObject.put("contentId", contentId);
                            jsonObject.put("tx", tx);
                        } else if (strAction.equals("D")) {
                            jsonObject.put("contentId", contentId);
                            jsonObject.put("tx", tx);
                        }
                        jsonObject.put("action", strAction);

                        int type = c.getInt(5);
                        if (type == 1) {
                            jsonObject.put("contentType", "NOTE");
                        } else if (type == 2) {
                            jsonObject.put("contentType", "FESTIVAL");
                        } else if (type == 3) {
                            jsonObject.put("contentType", "EVENT");
                        } else if (type == 5) {
                            jsonObject.put("contentType", "ALERT");
                        }
                        jsonObject.put("catid", catid);

                        // byContain marks a note that still has local attachments. Such a note
                        // goes to wItems instead of jos, and the JSON built above for it is
                        // dropped.
                        boolean byContain = false;
                        if (c.getInt(5) == 1) {
                            wi = new WeatherItem();
                            wi.eventId = c.getInt(0);
                            wi.syncId = c.getString(1);
                            wi.reminderFlag = c.getInt(2);
                            wi.syncState = c.getInt(3);
                            wi.txTime = c.getLong(4);
                            wi.data = c.getString(25);
                            wi.otherData = c.getString(26);
                            wi.createTime = c.getLong(27);
                            wi.parseWeatherJson(wi.data);
                            // Attachments of a note flagged 7 are not counted. An attachment
                            // counts as local when its title is non-empty and does not start with
                            // http. For example, two local images and one http image add 2 to
                            // picSize.
                            if (wi.videoList != null && wi.reminderFlag != 7) {
                                for (Attachment a : wi.videoList) {
                                    if (!a.title.equals("") && !a.title.startsWith("http")) {
                                        byContain = true;
                                        ++recordSize;
                                    }
                                }
                            }
                            if (wi.imageList != null && wi.reminderFlag != 7) {
                                for (Attachment a : wi.imageList) {
                                    if (!a.title.equals("") && !a.title.startsWith("http")) {
                                        byContain = true;
                                        ++picSize;
                                    }
                                }
                            }
                            // The remaining fields are filled in only for notes that go to wItems,
                            // and they are the fields that buildEventJson reads.
                            if (byContain) {
                                wi.lineType = c.getInt(5);
                                wi.title = c.getString(6);
                                wi.note = c.getString(7);
                                wi.categoryId = c.getInt(8);
                                wi.subCategoryId = c.getInt(28);
                                wi.ringEnabled = c.getInt(9);
                                wi.ringTone = c.getString(10);
                                wi.calendarType = c.getInt(11);
                                wi.startYear = c.getInt(12);
                                wi.startMonth = c.getInt(13);
                                wi.startDate = c.getInt(14);
                                wi.startHour = c.getInt(15);
                                wi.startMinute = c.getInt(16);
                                wi.alarmYear = c.getInt(17);
                                wi.alarmMonth = c.getInt(18);
                                wi.alarmDate = c.getInt(19);
                                wi.alarmHour = c.getInt(20);
                                wi.alarmMinute = c.getInt(21);
                                wi.remindAdvance = c.getLong(22);
                                wi.cycleType = c.getInt(23);
                                wi.cycleWeek = c.getInt(24);
                                wItems.add(wi);
                            }
                        }
                        if (!byContain) {
                            jos.add(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (c.moveToNext());
            }
            c.close();
        }
        // Both counts are 0 when the cursor is null or empty.
        return new int[]{picSize, recordSize};
    }
}

/*
 * Gathers calendar data stored by earlier app layouts and writes it into the current database. The
 * sources are JSON-per-line text files under StoragePaths.baseDir and tables read through
 * CalendarQueryManager, and the writing goes through CalendarDbManager. importAll is the only
 * public entry: it calls six private loaders in a fixed order, and the first one that reports it
 * found a source ends the search, so one loader's data is imported per call. Each loader appends
 * ScheduleItem records (holidays, tasks and notes, some notes as WeatherItem) and CalendarSetting
 * group records to two lists shared across the chain. importAll then inserts groups before events,
 * skipping entries the database already holds, and returns how many rows it inserted.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarQueryManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.CalendarSetting;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.model.WeatherItem;

/**
 * Meant to be built with a Context and then driven through importAll; hasSpecialEvent is only
 * meaningful after importAll has run, because only the first loader sets it.
 */
public class CalendarDataLoader2 {
    /**
     * Used only to obtain the CalendarQueryManager and CalendarDbManager singletons.
     */
    private Context context;
    /**
     * Becomes true when any record read from the 340 event file has sub_catid 5001; nothing in
     * this class sets it back to false.
     */
    public boolean hasSpecialEvent = false;

    public CalendarDataLoader2(Context context) {
        this.context = context;
    }

    /**
     * Builds a string of the form {"nDate":{"year":2015,"month":3,"date":8,"hour":9,"minute":30}}
     * for inputs 2015, 3, 8, 9, 30 (key order is whatever JSONObject emits). Tasks store it as
     * their data, and importAll passes data into its duplicate check, so every loader must build
     * task data through this same helper for re-imports to match.
     */
    private String toDateJson(int year, int month, int date, int hour, int minute) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("year", year);
        obj.put("month", month);
        obj.put("date", date);
        obj.put("hour", hour);
        obj.put("minute", minute);
        return "" + new JSONObject().put("nDate", obj);
    }

    /**
     * Reads the event file and the group file of the 340 layout, one JSON object per line. Returns
     * true if either file exists, even when reading it fails part-way, so a present but unreadable
     * file still stops importAll from trying later sources.
     */
    private boolean loadLegacy340Files(ArrayList<ScheduleItem> eventList, ArrayList<CalendarSetting> groupList) {
        boolean found = false;
        // Path is formed by plain concatenation, so StoragePaths.baseDir must already end with a
        // separator.
        File file340Events = new File(StoragePaths.baseDir + "ecalendarTableData340.txt");
        if (file340Events.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file340Events)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        // A malformed line or a missing key throws JSONException, which the inner
                        // catch swallows, so only that line is dropped and reading continues with
                        // the next one.
                        JSONObject json = new JSONObject(line);
                        ScheduleItem item = new ScheduleItem();
                        item.eventId = json.getInt("id");
                        item.lineType = json.getInt("lineType");
                        item.title = json.getString("title");
                        item.note = json.getString("note");
                        item.categoryId = json.getInt("catId");
                        item.subCategoryId = json.getInt("sub_catid");
                        item.ringEnabled = json.getInt("isRing");
                        item.ringTone = json.getString("ring");
                        item.calendarType = json.getInt("isNormal");
                        item.startYear = json.getInt("syear");
                        item.startMonth = json.getInt("smonth");
                        item.startDate = json.getInt("sdate");
                        item.startHour = json.getInt("shour");
                        item.startMinute = json.getInt("sminute");
                        item.alarmYear = json.getInt("nyear");
                        item.alarmMonth = json.getInt("nmonth");
                        item.alarmDate = json.getInt("ndate");
                        item.alarmHour = json.getInt("nhour");
                        item.alarmMinute = json.getInt("nminute");
                        item.remindAdvance = json.getLong("advance");
                        item.cycleType = json.getInt("cycle");
                        item.cycleWeek = json.getInt("cycleWeek");
                        item.data = json.getString("data");
                        item.otherData = json.getString("otherData");
                        item.createTime = json.getLong("time");
                        // Any matching record sets the flag for the whole import; the record
                        // itself is still added like the others.
                        if (item.subCategoryId == 5001) {
                            hasSpecialEvent = true;
                        }
                        eventList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
                // Set both after a clean read and in the outer catch below, so the result depends
                // only on the file existing.
                found = true;
            } catch (Exception e) {
                e.printStackTrace();
                found = true;
            }
        }
        File fileGroups = new File(StoragePaths.baseDir + "ecalendarNoteGroup340.txt");
        if (fileGroups.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileGroups)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        CalendarSetting group = new CalendarSetting();
                        // Group fields are filled from differently named keys: id goes into
                        // enabled, labelName into accountName, image into accountType and time
                        // into calendarId. importAll later uses accountName as the group's label.
                        group.enabled = json.getInt("id");
                        group.accountName = json.getString("labelName");
                        group.accountType = json.getString("image");
                        group.calendarId = json.getLong("time");
                        groupList.add(group);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
                found = true;
            } catch (Exception e) {
                e.printStackTrace();
                found = true;
            }
        }
        return found;
    }

    /**
     * Reads holidays, tasks and notes from three CalendarQueryManager cursors, using fixed column
     * positions. Returns true as soon as any one cursor yields at least one row; a null or empty
     * cursor contributes nothing.
     */
    private boolean loadDbEvents(ArrayList<ScheduleItem> eventList, ArrayList<CalendarSetting> groupList) {
        boolean found = false;
        CalendarQueryManager manager = CalendarQueryManager.getInstance(context);

        // Each cursor is closed after its loop, whether or not it had rows, and before the next
        // query is opened.
        Cursor cursor = manager.queryEcalendarFestival();
        if (cursor != null && cursor.moveToFirst()) {
            found = true;
            do {
                ScheduleItem item = new ScheduleItem();
                item.eventId = -1;
                item.lineType = 2;
                item.title = cursor.getString(5);
                item.note = "";
                // Maps the source type to a sub-category: 2 gives 1003, 3 gives 1004 and every
                // other value, including 0 or a negative, gives 1005.
                int type = cursor.getInt(19);
                if (type == 2) {
                    item.subCategoryId = 1003;
                } else if (type == 3) {
                    item.subCategoryId = 1004;
                } else {
                    item.subCategoryId = 1005;
                }
                item.ringEnabled = 1;
                item.ringTone = "";
                // Inverts the source flag: a 0 in column 16 becomes calendarType 1 and any other
                // value becomes 0. The same inversion appears in the other holiday loaders.
                item.calendarType = (cursor.getInt(16) == 0) ? 1 : 0;
                item.startYear = cursor.getInt(6);
                item.startMonth = cursor.getInt(7);
                item.startDate = cursor.getInt(8);
                item.startHour = cursor.getInt(9);
                item.startMinute = cursor.getInt(10);
                // Holidays and tasks carry no separate alarm time, so the alarm is set to the
                // start time with zero advance.
                item.alarmYear = item.startYear;
                item.alarmMonth = item.startMonth;
                item.alarmDate = item.startDate;
                item.alarmHour = item.startHour;
                item.alarmMinute = item.startMinute;
                item.remindAdvance = 0;
                item.cycleType = cursor.getInt(17);
                item.cycleWeek = cursor.getInt(18);
                item.data = "";
                item.otherData = "";
                item.createTime = cursor.getLong(21);
                eventList.add(item);
                // Logs every imported title through CalendarUtils.
                CalendarUtils.logMessage(item.title);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        Cursor taskCursor = manager.queryEcalendarTask();
        if (taskCursor != null && taskCursor.moveToFirst()) {
            found = true;
            do {
                ScheduleItem item = new ScheduleItem();
                item.eventId = -1;
                item.lineType = 3;
                item.title = taskCursor.getString(4);
                item.note = "";
                item.subCategoryId = 1000;
                item.ringEnabled = taskCursor.getInt(22);
                item.ringTone = "";
                item.calendarType = 1;
                item.startYear = taskCursor.getInt(5);
                item.startMonth = taskCursor.getInt(6);
                item.startDate = taskCursor.getInt(7);
                item.startHour = taskCursor.getInt(8);
                item.startMinute = taskCursor.getInt(9);
                item.alarmYear = item.startYear;
                item.alarmMonth = item.startMonth;
                item.alarmDate = item.startDate;
                item.alarmHour = item.startHour;
                item.alarmMinute = item.startMinute;
                item.remindAdvance = 0;
                item.cycleType = taskCursor.getInt(20);
                item.cycleWeek = taskCursor.getInt(21);
                try {
                    // The task's start time is packed through toDateJson; if that throws, data
                    // keeps whatever ScheduleItem starts with.
                    item.data = item.data = toDateJson(item.startYear, item.startMonth, item.startDate, item.startHour, item.startMinute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                item.otherData = "";
                item.createTime = taskCursor.getLong(27);
                eventList.add(item);
                CalendarUtils.logMessage(item.title);
            } while (taskCursor.moveToNext());
        }
        if (taskCursor != null) {
            taskCursor.close();
        }

        Cursor noteCursor = manager.queryEcalendarNoteBook();
        if (noteCursor != null && noteCursor.moveToFirst()) {
            found = true;
            do {
                // The try wraps the whole row, so a bad temperature string or any other exception
                // skips only this note and the loop moves on.
                try {
                    // WeatherItem goes into the ScheduleItem list, so it must be a ScheduleItem
                    // subtype; it adds date, city, weather and temperature fields.
                    WeatherItem weather = new WeatherItem();
                    weather.eventId = -1;
                    weather.lineType = 1;
                    weather.title = noteCursor.getString(4);
                    weather.note = "";
                    weather.subCategoryId = -1;
                    weather.groupName = noteCursor.getString(12);
                    weather.ringEnabled = 0;
                    weather.ringTone = "";
                    weather.calendarType = 1;
                    weather.startYear = noteCursor.getInt(6);
                    weather.startMonth = noteCursor.getInt(7);
                    weather.startDate = noteCursor.getInt(8);
                    weather.startHour = noteCursor.getInt(9);
                    weather.startMinute = noteCursor.getInt(10);
                    // Notes have no alarm, so every alarm field and the cycle fields are zero.
                    weather.alarmYear = 0;
                    weather.alarmMonth = 0;
                    weather.alarmDate = 0;
                    weather.alarmHour = 0;
                    weather.alarmMinute = 0;
                    weather.remindAdvance = 0;
                    weather.cycleType = 0;
                    weather.cycleWeek = 0;
                    weather.date = noteCursor.getString(5);
                    weather.city = noteCursor.getString(14);
                    weather.weather = noteCursor.getString(13);
                    String tempStr = noteCursor.getString(15);
                    // Column 15 holds a nested JSON string with optional low and high keys; when
                    // the column is null or empty, tempLow and tempHigh are left as WeatherItem
                    // initialises them.
                    if (tempStr != null && !tempStr.equals("")) {
                        JSONObject json = new JSONObject(tempStr);
                        weather.tempLow = json.has("low") ? json.getString("low") : "";
                        weather.tempHigh = json.has("high") ? json.getString("high") : "";
                    }
                    // Runs only after date, city, weather and the temperatures are assigned above,
                    // so the serialised data reflects this row.
                    weather.data = weather.weatherToJson();
                    weather.otherData = "";
                    weather.createTime = noteCursor.getLong(17);
                    eventList.add(weather);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (noteCursor.moveToNext());
        }
        if (noteCursor != null) {
            noteCursor.close();
        }

        return found;
    }

    /**
     * Reads the four text-file exports of the layout that loadDbEvents reads from the database.
     * Their JSON keys are the cursor column numbers as strings ("5", "19" and so on), so each
     * field maps from the same position as in loadDbEvents. Returns true if any of the four files
     * exists.
     */
    private boolean loadLegacyTextFiles(ArrayList<ScheduleItem> eventList, ArrayList<CalendarSetting> groupList) {
        boolean found = false;
        File fileFestival = new File(StoragePaths.baseDir + "ecalendarFestival.txt");
        if (fileFestival.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileFestival)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        ScheduleItem item = new ScheduleItem();
                        item.eventId = -1;
                        item.lineType = 2;
                        // Key "5" here matches cursor.getString(5) in loadDbEvents; the type,
                        // calendar flag and cycle keys follow the same mapping.
                        item.title = json.getString("5");
                        item.note = "";
                        int type = json.getInt("19");
                        if (type == 2) {
                            item.subCategoryId = 1003;
                        } else if (type == 3) {
                            item.subCategoryId = 1004;
                        } else {
                            item.subCategoryId = 1005;
                        }
                        item.ringEnabled = 1;
                        item.ringTone = "";
                        item.calendarType = (json.getInt("16") == 0) ? 1 : 0;
                        item.startYear = json.getInt("6");
                        item.startMonth = json.getInt("7");
                        item.startDate = json.getInt("8");
                        item.startHour = json.getInt("9");
                        item.startMinute = json.getInt("10");
                        item.alarmYear = item.startYear;
                        item.alarmMonth = item.startMonth;
                        item.alarmDate = item.startDate;
                        item.alarmHour = item.startHour;
                        item.alarmMinute = item.startMinute;
                        item.remindAdvance = 0;
                        item.cycleType = json.getInt("17");
                        item.cycleWeek = json.getInt("18");
                        item.data = "";
                        item.otherData = "";
                        item.createTime = json.getLong("21");
                        eventList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
                found = true;
            } catch (Exception e) {
                e.printStackTrace();
                found = true;
            }
        }
        File fileTask = new File(StoragePaths.baseDir + "ecalendarTask.txt");
        if (fileTask.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileTask)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        ScheduleItem item = new ScheduleItem();
                        item.eventId = -1;
                        item.lineType = 3;
                        item.title = json.getString("4");
                        item.note = "";
                        item.subCategoryId = 1000;
                        item.ringEnabled = json.getInt("22");
                        item.ringTone = "";
                        item.calendarType = 1;
                        item.startYear = json.getInt("5");
                        item.startMonth = json.getInt("6");
                        item.startDate = json.getInt("7");
                        item.startHour = json.getInt("8");
                        item.startMinute = json.getInt("9");
                        item.alarmYear = item.startYear;
                        item.alarmMonth = item.startMonth;
                        item.alarmDate = item.startDate;
                        item.alarmHour = item.startHour;
                        item.alarmMinute = item.startMinute;
                        item.remindAdvance = 0;
                        item.cycleType = json.getInt("20");
                        item.cycleWeek = json.getInt("21");
                        // Unlike the database loader, a JSONException from toDateJson here lands
                        // in the per-line catch, so the whole task line is dropped.
                        item.data = toDateJson(item.startYear, item.startMonth, item.startDate, item.startHour, item.startMinute);
                        item.otherData = "";
                        item.createTime = json.getLong("27");
                        eventList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
                found = true;
            } catch (Exception e) {
                e.printStackTrace();
                found = true;
            }
        }
        File fileNoteBook = new File(StoragePaths.baseDir + "ecalendarNoteBook.txt");
        if (fileNoteBook.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileNoteBook)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        WeatherItem weather = new WeatherItem();
                        weather.eventId = -1;
                        weather.lineType = 1;
                        // Same field layout as the database notebook rows, except any failure here
                        // is caught only as JSONException per line.
                        weather.title = json.getString("4");
                        weather.note = "";
                        weather.subCategoryId = -1;
                        weather.groupName = json.getString("12");
                        weather.ringEnabled = 0;
                        weather.ringTone = "";
                        weather.calendarType = 1;
                        weather.startYear = json.getInt("6");
                        weather.startMonth = json.getInt("7");
                        weather.startDate = json.getInt("8");
                        weather.startHour = json.getInt("9");
                        weather.startMinute = json.getInt("10");
                        weather.alarmYear = 0;
                        weather.alarmMonth = 0;
                        weather.alarmDate = 0;
                        weather.alarmHour = 0;
                        weather.alarmMinute = 0;
                        weather.remindAdvance = 0;
                        weather.cycleType = 0;
                        weather.cycleWeek = 0;
                        weather.date = json.getString("5");
                        weather.city = json.getString("14");
                        weather.weather = json.getString("13");
                        // getString throws when key "15" is absent, so a notebook line without it
                        // is skipped entirely rather than imported without temperatures.
                        String tempStr = json.getString("15");
                        if (tempStr != null && !tempStr.equals("")) {
                            JSONObject tempJson = new JSONObject(tempStr);
                            weather.tempLow = tempJson.has("low") ? tempJson.getString("low") : "";
                            weather.tempHigh = tempJson.has("high") ? tempJson.getString("high") : "";
                        }
                        weather.data = weather.weatherToJson();
                        weather.otherData = "";
                        weather.createTime = json.getLong("17");
                        eventList.add(weather);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
                found = true;
            } catch (Exception e) {
                e.printStackTrace();
                found = true;
            }
        }
        // Group lines use keys "0" to "6" in order; only "1" (the name) may be absent and falls
        // back to an empty string.
        File fileNoteGroup = new File(StoragePaths.baseDir + "ecalendarNoteGroup.txt");
        if (fileNoteGroup.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileNoteGroup)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        CalendarSetting group = new CalendarSetting();
                        group.enabled = json.getInt("0");
                        group.name = json.has("1") ? json.getString("1") : "";
                        group.reminder = json.getInt("2");
                        group.color = json.getInt("3");
                        group.accountName = json.getString("4");
                        group.accountType = json.getString("5");
                        group.calendarId = json.getLong("6");
                        groupList.add(group);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
                found = true;
            } catch (Exception e) {
                e.printStackTrace();
                found = true;
            }
        }
        return found;
    }

    /**
     * Reads a combined festival table, note contents and note groups from the database. A single
     * festival cursor holds both holidays and tasks, told apart by column 10. Returns true if any
     * of the three cursors has a row.
     */
    private boolean loadDbRecords(ArrayList<ScheduleItem> eventList, ArrayList<CalendarSetting> groupList) {
        boolean found = false;
        CalendarQueryManager manager = CalendarQueryManager.getInstance(context);

        Cursor cursor = manager.queryMyFestivals();
        if (cursor != null && cursor.moveToFirst()) {
            found = true;
            do {
                // A 0 in column 10 makes the row a holiday (lineType 2); any other value makes it
                // a task (lineType 3) with sub-category 1000.
                if (cursor.getInt(10) == 0) {
                    ScheduleItem item = new ScheduleItem();
                    item.eventId = -1;
                    item.lineType = 2;
                    item.title = cursor.getString(5);
                    item.note = "";
                    // Type comes from column 6 here, unlike column 19 in loadDbEvents, but maps to
                    // the same 1003, 1004 and 1005 values.
                    int type = cursor.getInt(6);
                    if (type == 2) {
                        item.subCategoryId = 1003;
                    } else if (type == 3) {
                        item.subCategoryId = 1004;
                    } else {
                        item.subCategoryId = 1005;
                    }
                    item.ringEnabled = 1;
                    item.ringTone = "";
                    item.calendarType = (cursor.getInt(4) == 0) ? 1 : 0;
                    item.startYear = cursor.getInt(1);
                    item.startMonth = cursor.getInt(2);
                    item.startDate = cursor.getInt(3);
                    // Hour and minute sit in columns 8 and 9, after the type and cycle columns;
                    // year, month and day are columns 1 to 3.
                    item.startHour = cursor.getInt(8);
                    item.startMinute = cursor.getInt(9);
                    item.alarmYear = item.startYear;
                    item.alarmMonth = item.startMonth;
                    item.alarmDate = item.startDate;
                    item.alarmHour = item.startHour;
                    item.alarmMinute = item.startMinute;
                    item.remindAdvance = 0;
                    item.cycleType = cursor.getInt(7);
                    // Cycle types of 3 and above are reset to 0.
                    if (item.cycleType >= 3) {
                        item.cycleType = 0;
                    }
                    item.cycleWeek = 0;
                    item.data = "";
                    item.otherData = "";
                    // This table supplies no creation time, so createTime is 0 for every row.
                    item.createTime = 0;
                    eventList.add(item);
                } else {
                    ScheduleItem item = new ScheduleItem();
                    item.eventId = -1;
                    item.lineType = 3;// task
                    item.title = cursor.getString(5);
                    item.note = "";
                    item.subCategoryId = 1000;
                    item.ringEnabled = 1;
                    item.ringTone = "";
                    item.calendarType = (cursor.getInt(4) == 0) ? 1 : 0;
                    item.startYear = cursor.getInt(1);
                    item.startMonth = cursor.getInt(2);
                    item.startDate = cursor.getInt(3);
                    item.startHour = cursor.getInt(8);
                    item.startMinute = cursor.getInt(9);
                    item.alarmYear = item.startYear;
                    item.alarmMonth = item.startMonth;
                    item.alarmDate = item.startDate;
                    item.alarmHour = item.startHour;
                    item.alarmMinute = item.startMinute;
                    item.remindAdvance = 0;
                    item.cycleType = cursor.getInt(7);
                    // Cycle types of 3 and above are reset to 0.
                    if (item.cycleType >= 3) {
                        item.cycleType = 0;
                    }
                    item.cycleWeek = 0;
                    try {
                        // A JSONException here is caught and printed, and the task is still added
                        // with data left unset.
                        item.data = toDateJson(item.startYear, item.startMonth, item.startDate, item.startHour,
                                item.startMinute);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    item.otherData = "";
                    item.createTime = 0;
                    eventList.add(item);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Note rows give content in column 1, a group id in column 2, the group label in column 3
        // and a timestamp in milliseconds in column 4.
        Cursor cursor2 = manager.queryNoteContent();
        if (cursor2 != null && cursor2.moveToFirst()) {
            found = true;
            do {
                ScheduleItem item = new ScheduleItem();
                item.eventId = -1;
                item.lineType = 1;
                // note content
                item.title = cursor2.getString(1);
                item.note = "";
                item.subCategoryId = -1;
                // A group id of -1 means the note belongs to no group, so the label column is
                // ignored and groupName is empty.
                if (cursor2.getInt(2) != -1) {
                    item.groupName = cursor2.getString(3);
                } else {
                    item.groupName = "";// notebook is null group
                }
                item.ringEnabled = 0;
                item.ringTone = "";
                item.calendarType = 1;
                // The deprecated Date getters use the device time zone; getYear counts from 1900
                // and getMonth from 0, hence the offsets. For a January 2014 timestamp, getYear is
                // 114 and getMonth 0, giving startYear 2014 and startMonth 1.
                Date date = new Date(cursor2.getLong(4));
                item.startYear = date.getYear() + 1900;
                item.startMonth = date.getMonth() + 1;
                item.startDate = date.getDate();
                item.startHour = date.getHours();
                item.startMinute = date.getMinutes();
                item.alarmYear = 0;
                item.alarmMonth = 0;
                item.alarmDate = 0;
                item.alarmHour = 0;
                item.alarmMinute = 0;
                item.remindAdvance = 0;
                item.cycleType = 0;
                item.cycleWeek = 0;
                item.data = "";
                item.otherData = "";
                // createTime keeps the full millisecond timestamp, including seconds the start
                // fields drop.
                item.createTime = date.getTime();
                eventList.add(item);
            } while (cursor2.moveToNext());
        }
        if (cursor2 != null) {
            cursor2.close();
        }

        Cursor groupCursor = manager.queryNoteGroup();
        if (groupCursor != null && groupCursor.moveToFirst()) {
            found = true;
            do {
                CalendarSetting group = new CalendarSetting();
                // Only the label (column 1) is taken from the row; reminder, color, name and
                // accountType are fixed values.
                group.reminder = 1;
                group.color = 0;
                group.name = "";
                group.accountName = groupCursor.getString(1);
                group.accountType = "1";
                // calendarId takes the wall-clock time at load, so groups loaded in the same
                // millisecond get equal values.
                group.calendarId = System.currentTimeMillis();
                groupList.add(group);
            } while (groupCursor.moveToNext());
        }
        if (groupCursor != null) {
            groupCursor.close();
        }
        return found;
    }

    /**
     * Reads the festivalAndTask, noteContent and noteGroup text files, which use named keys and
     * tolerate missing ones through defaults. found is set as soon as a file exists, before
     * reading, so an unreadable file still counts as a found source.
     */
    private boolean loadFestivalAndNoteFiles(ArrayList<ScheduleItem> eventList, ArrayList<CalendarSetting> groupList) {
        boolean found = false;
        File fileFestivalAndTask = new File(StoragePaths.baseDir + "festivalAndTask.txt");// holidays and tasks
        if (fileFestivalAndTask.exists()) {
            found = true;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(fileFestivalAndTask)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        // A missing rawType counts as 0, so lines without it are imported as
                        // holidays.
                        int rawType = json.has("rawType") ? json.getInt("rawType") : 0;
                        if (rawType == 0) {// holiday
                            ScheduleItem item = new ScheduleItem();
                            item.eventId = -1;
                            item.lineType = 2;
                            item.title = json.has("festivalName") ? json.getString("festivalName") : "";
                            item.note = "";
                            // A missing type defaults to 4, which falls into the last branch and
                            // gives sub-category 1005.
                            int type = json.has("type") ? json.getInt("type") : 4;
                            if (type == 2) {
                                item.subCategoryId = 1003;
                            } else if (type == 3) {
                                item.subCategoryId = 1004;
                            } else {
                                item.subCategoryId = 1005;
                            }
                            item.ringEnabled = 1;
                            item.ringTone = "";
                            // A missing normalOrChina counts as 0 and so gives calendarType 1,
                            // matching the inversion used by the other holiday loaders.
                            item.calendarType = ((json.has("normalOrChina") ? json.getInt("normalOrChina") : 0) == 0) ? 1 : 0;
                            // Each missing date or time key falls back to a fixed constant, so a
                            // line with none of them still produces a complete start time.
                            item.startYear = json.has("year") ? json.getInt("year") : 2012;
                            item.startMonth = json.has("month") ? json.getInt("month") : 4;
                            item.startDate = json.has("date") ? json.getInt("date") : 13;
                            item.startHour = json.has("hour") ? json.getInt("hour") : 10;
                            item.startMinute = json.has("minute") ? json.getInt("minute") : 0;
                            item.alarmYear = item.startYear;
                            item.alarmMonth = item.startMonth;
                            item.alarmDate = item.startDate;
                            item.alarmHour = item.startHour;
                            item.alarmMinute = item.startMinute;
                            item.remindAdvance = 0;
                            // A missing festivalCycle gives 0; any value of 3 or more is then also
                            // forced to 0 below.
                            item.cycleType = json.has("festivalCycle") ? json.getInt("festivalCycle") : 0;
                            // Cycle types of 3 and above are reset to 0.
                            if (item.cycleType >= 3) {
                                item.cycleType = 0;
                            }
                            item.cycleWeek = 0;
                            item.data = "";
                            item.otherData = "";
                            item.createTime = 0;
                            eventList.add(item);
                        } else {// task
                            ScheduleItem item = new ScheduleItem();
                            item.eventId = -1;
                            item.lineType = 3;
                            item.title = json.has("festivalName") ? json.getString("festivalName") : "";
                            item.note = "";
                            item.subCategoryId = 1000;
                            item.ringEnabled = 1;
                            item.ringTone = "";
                            item.calendarType = 1;
                            item.startYear = json.has("year") ? json.getInt("year") : 2012;
                            item.startMonth = json.has("month") ? json.getInt("month") : 4;
                            item.startDate = json.has("date") ? json.getInt("date") : 13;
                            item.startHour = json.has("hour") ? json.getInt("hour") : 10;
                            item.startMinute = json.has("minute") ? json.getInt("minute") : 0;
                            item.alarmYear = item.startYear;
                            item.alarmMonth = item.startMonth;
                            item.alarmDate = item.startDate;
                            item.alarmHour = item.startHour;
                            item.alarmMinute = item.startMinute;
                            item.remindAdvance = 0;
                            item.cycleType = json.has("festivalCycle") ? json.getInt("festivalCycle") : 0;
                            // Cycle types of 3 and above are reset to 0.
                            if (item.cycleType >= 3) {
                                item.cycleType = 0;
                            }
                            item.cycleWeek = 0;
                            // toDateJson sits inside the per-line try, so a JSONException from it
                            // drops this task line instead of adding it without data.
                            item.data = toDateJson(item.startYear, item.startMonth, item.startDate, item.startHour,
                                    item.startMinute);
                            item.otherData = "";
                            item.createTime = 0;
                            eventList.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File fileNote = new File(StoragePaths.baseDir + "noteContent.txt");
        if (fileNote.exists()) {
            found = true;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileNote)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        ScheduleItem item = new ScheduleItem();
                        item.eventId = -1;
                        item.lineType = 1;
                        item.title = json.has("content") ? json.getString("content") : "";
                        item.note = "";
                        item.subCategoryId = -1;
                        // groupId is compared as a string, so a numeric -1 and a string "-1" both
                        // mean no group; a missing groupId also gives an empty group.
                        if (json.has("groupId") && !json.getString("groupId").equals("-1")) {
                            item.groupName = json.has("groupName") ? json.getString("groupName") : "";
                        } else {
                            item.groupName = "";// notebook is null group
                        }
                        item.ringEnabled = 0;
                        item.ringTone = "";
                        item.calendarType = 1;
                        // A line with no date is stamped with the current time, which then also
                        // becomes its createTime.
                        long dateLong = json.has("date") ? json.getLong("date") : System.currentTimeMillis();
                        Date date = new Date(dateLong);
                        item.startYear = date.getYear() + 1900;
                        item.startMonth = date.getMonth() + 1;
                        item.startDate = date.getDate();
                        item.startHour = date.getHours();
                        item.startMinute = date.getMinutes();
                        item.alarmYear = 0;
                        item.alarmMonth = 0;
                        item.alarmDate = 0;
                        item.alarmHour = 0;
                        item.alarmMinute = 0;
                        item.remindAdvance = 0;
                        item.cycleType = 0;
                        item.cycleWeek = 0;
                        item.data = "";
                        item.otherData = "";
                        item.createTime = date.getTime();
                        eventList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File fileGroup = new File(StoragePaths.baseDir + "noteGroup.txt");
        if (fileGroup.exists()) {
            found = true;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileGroup)));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        CalendarSetting group = new CalendarSetting();
                        group.reminder = 1;
                        group.color = 0;
                        group.name = "";
                        // Like the database group loader, only the label is read; every other
                        // field is fixed, and calendarId is the load time.
                        group.accountName = json.has("groupName") ? json.getString("groupName") : "";
                        group.accountType = "1";
                        group.calendarId = System.currentTimeMillis();
                        groupList.add(group);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    /**
     * Last fallback: reads a festival table with month and day only, a task table, note contents
     * and note groups from the database. Returns true if any of the four cursors has a row; if
     * even this returns false, importAll inserts nothing.
     */
    private boolean loadDbAll(ArrayList<ScheduleItem> eventList, ArrayList<CalendarSetting> groupList) {
        boolean found = false;
        CalendarQueryManager manager = CalendarQueryManager.getInstance(context);
        Cursor cursor0 = manager.queryFestival();
        // On a freshly returned cursor positioned before the first row, moveToNext lands on the
        // first row just as moveToFirst would.
        if (cursor0 != null && cursor0.moveToNext()) {
            found = true;
            do {
                ScheduleItem item = new ScheduleItem();
                item.eventId = -1;
                item.lineType = 2;
                item.title = cursor0.getString(5);
                item.note = "";
                item.subCategoryId = 1005;
                item.ringEnabled = 1;
                item.ringTone = "";
                // A non-zero month in column 1 selects columns 1 and 2 with calendarType 1;
                // otherwise columns 3 and 4 are used with calendarType 0. The row carries no year
                // or time, so year 2010 and 10:00 are fixed for both.
                if (cursor0.getInt(1) != 0) {
                    item.calendarType = 1;
                    item.startYear = 2010;
                    item.startMonth = cursor0.getInt(1);
                    item.startDate = cursor0.getInt(2);
                    item.startHour = 10;
                    item.startMinute = 0;
                } else {
                    item.calendarType = 0;
                    item.startYear = 2010;
                    item.startMonth = cursor0.getInt(3);
                    item.startDate = cursor0.getInt(4);
                    item.startHour = 10;
                    item.startMinute = 0;
                }
                item.alarmYear = item.startYear;
                item.alarmMonth = item.startMonth;
                item.alarmDate = item.startDate;
                item.alarmHour = item.startHour;
                item.alarmMinute = item.startMinute;
                item.remindAdvance = 0;
                // Every festival from this table gets cycleType 1, while the other loaders read
                // the cycle from the source.
                item.cycleType = 1;
                item.cycleWeek = 0;
                item.data = "";
                item.otherData = "";
                item.createTime = 0;
                eventList.add(item);
            } while (cursor0.moveToNext());
        }
        if (cursor0 != null) {
            cursor0.close();
        }

        Cursor cursor1 = manager.queryTask();
        if (cursor1 != null && cursor1.moveToFirst()) {
            found = true;
            do {
                ScheduleItem item = new ScheduleItem();
                item.eventId = -1;
                item.lineType = 3;
                // In this task table the title is column 6, after year, month, day, hour and
                // minute in columns 1 to 5.
                item.title = cursor1.getString(6);
                item.note = "";
                item.subCategoryId = 1000;
                item.ringEnabled = 1;
                item.ringTone = "";
                item.calendarType = 1;
                item.startYear = cursor1.getInt(1);
                item.startMonth = cursor1.getInt(2);
                item.startDate = cursor1.getInt(3);
                item.startHour = cursor1.getInt(4);
                item.startMinute = cursor1.getInt(5);
                item.alarmYear = item.startYear;
                item.alarmMonth = item.startMonth;
                item.alarmDate = item.startDate;
                item.alarmHour = item.startHour;
                item.alarmMinute = item.startMinute;
                item.remindAdvance = 0;
                item.cycleType = 0;
                item.cycleWeek = 0;
                try {
                    item.data = toDateJson(item.startYear, item.startMonth, item.startDate, item.startHour, item.startMinute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                item.otherData = "";
                item.createTime = 0;
                eventList.add(item);
            } while (cursor1.moveToNext());
        }
        if (cursor1 != null) {
            cursor1.close();
        }

        Cursor cursor2 = manager.queryNoteContent();
        if (cursor2 != null && cursor2.moveToFirst()) {
            found = true;
            // One Calendar instance is reused for every row; setTimeInMillis replaces its whole
            // state each time, so no value leaks between notes.
            Calendar calendar = Calendar.getInstance();
            do {
                ScheduleItem item = new ScheduleItem();
                item.eventId = -1;
                item.lineType = 1;
                // note content
                item.title = cursor2.getString(1);
                item.note = "";
                item.subCategoryId = -1;
                if (cursor2.getInt(2) != -1) {
                    item.groupName = cursor2.getString(3);
                } else {
                    item.groupName = "";// notebook is null group
                }
                item.ringEnabled = 0;
                item.ringTone = "";
                item.calendarType = 1;
                calendar.setTimeInMillis(cursor2.getLong(4));
                item.startYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added to store months as 1 to 12, as the
                // other loaders do.
                item.startMonth = calendar.get(Calendar.MONTH) + 1;
                item.startDate = calendar.get(Calendar.DATE);
                item.startHour = calendar.get(Calendar.HOUR_OF_DAY);
                item.startMinute = calendar.get(Calendar.MINUTE);
                item.alarmYear = 0;
                item.alarmMonth = 0;
                item.alarmDate = 0;
                item.alarmHour = 0;
                item.alarmMinute = 0;
                item.remindAdvance = 0;
                item.cycleType = 0;
                item.cycleWeek = 0;
                item.data = "";
                item.otherData = "";
                // Reads back the same milliseconds set above, so createTime equals the stored
                // timestamp.
                item.createTime = calendar.getTimeInMillis();
                eventList.add(item);
            } while (cursor2.moveToNext());
        }
        if (cursor2 != null) {
            cursor2.close();
        }

        Cursor cursor3 = manager.queryNoteGroup();
        if (cursor3 != null && cursor3.moveToFirst()) {
            found = true;
            do {
                CalendarSetting group = new CalendarSetting();
                group.reminder = 1;
                group.color = 0;
                group.name = "";
                group.accountName = cursor3.getString(1);
                group.accountType = "1";
                group.calendarId = System.currentTimeMillis();
                groupList.add(group);
            } while (cursor3.moveToNext());
        }
        if (cursor3 != null) {
            cursor3.close();
        }
        return found;
    }

    /**
     * Runs the loader chain, then writes groups and events through CalendarDbManager. Returns the
     * number of groups inserted plus the number of events inserted; rows judged as existing are
     * not counted. Returns 0 when no loader finds a source.
     */
    public int importAll() {
        ArrayList<ScheduleItem> eventList = new ArrayList<>();
        ArrayList<CalendarSetting> groupList = new ArrayList<>();

        // Each later loader runs only while every earlier one has returned false; since a loader
        // that returns false has added nothing, the lists hold data from one loader only.
        boolean loaded = loadLegacy340Files(eventList, groupList);
        if (!loaded) {
            loaded = loadDbEvents(eventList, groupList);
        }
        if (!loaded) {
            loaded = loadLegacyTextFiles(eventList, groupList);
        }
        if (!loaded) {
            loaded = loadDbRecords(eventList, groupList);
        }
        if (!loaded) {
            loaded = loadFestivalAndNoteFiles(eventList, groupList);
        }
        if (!loaded) {
            loaded = loadDbAll(eventList, groupList);
        }

        // Obtained on first use; the later checks re-fetch it only if it is still null.
        CalendarDbManager dbManager = null;
        int restoredCount = 0;
        // Restore groups first.
        if (groupList != null) {
            if (dbManager == null) {
                dbManager = CalendarDbManager.getInstance(context);
            }
            // Groups go in before events so that the label lookup for note events below can find
            // groups created by this import.
            for (CalendarSetting group : groupList) {
                boolean exists = false;
                // A group with an empty label is never inserted.
                if (group.accountName.equals("")) {
                    exists = true;
                } else {
                    Cursor checkGroup = dbManager.queryNoteBookGroupsByLabel(group.accountName);
                    if (checkGroup != null) {
                        if (checkGroup.moveToFirst()) {
                            // Only the first matching row is checked: a value of 7 in its column 2
                            // does not count as existing, so the group is inserted again; any
                            // other value, or an existing row at all with another value, skips it.
                            if (checkGroup.getInt(2) != 7) {
                                exists = true;
                            }
                        }
                        checkGroup.close();
                    }
                }
                if (!exists) {
                    group.enabled = -1; // a new row: the database gives it its id
                    dbManager.insertNoteBookGroup(group);
                    // Counts only groups actually inserted.
                    restoredCount++;
                }
            }
        }

        // Then restore each event unless the same one already exists.
        if (eventList != null) {
            if (dbManager == null) {
                dbManager = CalendarDbManager.getInstance(context);
            }
            for (ScheduleItem item : eventList) {
                if (dbManager == null) {
                    dbManager = CalendarDbManager.getInstance(context);
                }
                // groupName is read later only for notes, so it must be non-null for lineType 1
                // items or the equals call below throws.
                String dataTitle = item.title;
                // Titles longer than 20 characters are cut to their first 20 followed by "%": a
                // 25-character title is sent as its first 20 characters plus "%", while a
                // 20-character title is sent unchanged. Start fields and data are passed as they
                // are.
                Cursor check = dbManager.queryEventsByTitleAndData(
                        dataTitle.length() > 20 ? dataTitle.substring(0, 20) + "%" : dataTitle,
                        item.startYear, item.startMonth, item.startDate,
                        item.startHour, item.startMinute, item.data);
                boolean exists = false;
                if (check != null) {
                    if (check.moveToFirst()) {
                        // Same rule as for groups: an event counts as existing unless the first
                        // matching row has 7 in column 2, so several imports of the same data do
                        // not insert it twice.
                        if (check.getInt(2) != 7) {
                            exists = true;
                        }
                    }
                    check.close();
                }
                if (!exists) {
                    // Notes with a group label take their categoryId from column 0 of the first
                    // group row with that label; if no row matches, categoryId keeps the value it
                    // was loaded with.
                    if (item.lineType == 1 && !item.groupName.equals("")) {
                        Cursor gc = dbManager.queryNoteBookGroupsByLabel(item.groupName);
                        if (gc != null) {
                            if (gc.moveToFirst()) {
                                item.categoryId = gc.getInt(0);
                            }
                            gc.close();
                        }
                    }
                    // Each insert goes through CalendarDbManager one item at a time, and a failure
                    // inside it is not caught here, so it would end the import with earlier rows
                    // already written.
                    dbManager.insertEvent(item);
                    restoredCount++;
                }
            }
        }
        // The total mixes groups and events, so it is not a count of events alone.
        return restoredCount;
    }
}

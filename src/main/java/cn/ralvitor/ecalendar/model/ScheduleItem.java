/*
 * Base model shared by the appointment, task and weather items. It holds the start time, alarm
 * time, reminder, recurrence and sync state, with type-specific JSON text in data and extra keyed
 * values in otherData. toJson and fromJson map these fields to a flat JSON object with short keys,
 * and initSchedule fills the start and alarm times from a requested moment. The constructor reads
 * string arrays from ApplicationManager.appContext, so that context must be set before any item or
 * subclass is created.
 */
package cn.ralvitor.ecalendar.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleItem {
	private String[] LUNAR_MONTHS = null;
	private String[] LUNAR_DAYS = null;
	/**
	 * Weekday names indexed by Calendar.DAY_OF_WEEK minus 1 in getWeekdayName, loaded once per
	 * instance.
	 */
	private String[] weekNames = null;

	public int reminderFlag = 5;
	public int syncState = 0;
	public long txTime = 0;
	public int lineType;
	public String title;
	public String address;
	public int categoryId;
	public int ringEnabled;
	public String ringTone;
	public int calendarType;
	/**
	 * Seconds before the start; the constructor default 15 * 60 is 15 minutes.
	 */
	public long remindAdvance;
	public int cycleType;
	public int cycleWeek;
	/**
	 * Type-specific JSON text; AppointmentItem.copyFrom parses it as appointment JSON.
	 */
	public String data;
	public long createTime;
	public int startYear;
	public int startMonth;
	public int startDate;
	public int startHour;
	public int startMinute;
	/**
	 * Alarm moment, set by initSchedule to the start minus remindAdvance seconds and stored under
	 * the "n" keys by toJson.
	 */
	public int alarmYear;
	public int alarmMonth;
	public int alarmDate;
	public int alarmHour;
	public int alarmMinute;
	/**
	 * TaskItem.parseNextDate fills these with the end time, or the start time when there is none;
	 * toJson does not write them.
	 */
	public int jsonYear;
	public int jsonMonth;
	public int jsonDate;
	public int jsonHour;
	public int jsonMinute;
	public String extraText = "";
	public boolean isSynced = false;
	public boolean isUpdated = false;
	public int subCategoryId = 0;

	public int eventId = -1;
	public String note = "";
	public String otherData = "";
	public String syncId = "";
	public String snoozeAtTime = "";
	// Label of the notebook group a legacy note is imported with.
	public String groupName = "";

	/**
	 * Each instance reads three resource arrays, so a null ApplicationManager.appContext makes
	 * construction throw.
	 */
	public ScheduleItem() {
		LUNAR_MONTHS = ApplicationManager.appContext.getResources().getStringArray(R.array.lunar_month);
		LUNAR_DAYS = ApplicationManager.appContext.getResources().getStringArray(R.array.lunar_day);
		weekNames = ApplicationManager.appContext.getResources().getStringArray(R.array.calendar_monthday_table);
		eventId = -1;
		syncId = "";
		reminderFlag = 5;
		syncState = 0;
		txTime = 0;
		lineType = 1;
		title = "";
		address = "";
		note = "";
		categoryId = 1;
		ringEnabled = 2;
		ringTone = "";
		calendarType = 1;
		remindAdvance = 15 * 60;
		cycleType = 0;
		cycleWeek = 0;
		data = "";
		otherData = "";
		createTime = 0;
		extraText = "";
		isSynced = false;
		isUpdated = false;
		subCategoryId = 0;
		snoozeAtTime = "";
	}

	public static String buildJsonWithKey(String value, String target, int orientation) {
		String prop = "";
		// Orientation 0 writes "snoozeAtTime" and 1 writes "shareUrl".
		switch (orientation) {
		case 0:
			prop = "snoozeAtTime";
			break;
		case 1:
			prop = "shareUrl";
			break;
		default:
			break;
		}

		// target must be non-null because trim is called on it. A blank target starts a new
		// object; otherwise the key is added to or replaced in target's object, so value "5",
		// target {"a":1} and orientation 0 give {"a":1,"snoozeAtTime":"5"}.
		if (TextUtils.isEmpty(target.trim())) {
			JSONObject other = new JSONObject();
			try {
				other.put(prop, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return other.toString();
		} else {
			try {
				JSONObject other = new JSONObject(target);
				other.put(prop, value);
				return other.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached only when target is not valid JSON.
		return "";
	}

	public String formatStartTime() {
		return CalendarUtils.padTwoDigits(startHour) + ":" + CalendarUtils.padTwoDigits(startMinute);
	}

	public String getWeekdayName(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();// 获取当前日期
		int dateOfWeek;

		// Year 0 marks an unset date and gives "".
		if (year == 0) {
			return "";
		}

		// calendarType 1 treats the date as Gregorian; any other value treats it as lunar and
		// converts it first, using elements 0, 1 and 2 of the result as year, 1-based month and
		// day.
		if (calendarType == 1) {
			calendar.set(year, month - 1, date, startHour, startMinute);
		} else {
			long[] nongli2gongli = new CnNongLiManager().nongliToGongli(year, month, date, false);
			calendar.set((int) nongli2gongli[0], (int) nongli2gongli[1] - 1, (int) nongli2gongli[2], startHour, startMinute);
		}

		dateOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to weekNames[0] and
		// Saturday to weekNames[6].
		if (dateOfWeek == 1) {
			return weekNames[0];
		} else if (dateOfWeek == 2) {
			return weekNames[1];
		} else if (dateOfWeek == 3) {
			return weekNames[2];
		} else if (dateOfWeek == 4) {
			return weekNames[3];
		} else if (dateOfWeek == 5) {
			return weekNames[4];
		} else if (dateOfWeek == 6) {
			return weekNames[5];
		} else if (dateOfWeek == 7) {
			return weekNames[6];
		} else {
			return "";
		}
	}

	public void initSchedule(int year, int month, int date, int hour, int minute, long advance, int cycle, int ring) {
		Calendar calendar = Calendar.getInstance();
		// The default start is five minutes from now.
		calendar.add(Calendar.MINUTE, 5);

		// The default applies only when year, month and date are all 0 and hour and minute are
		// both -1; any other combination is taken literally.
		if (year == 0 && month == 0 && date == 0 && hour == -1 && minute == -1) {
			startYear = calendar.get(Calendar.YEAR);
			startMonth = calendar.get(Calendar.MONTH) + 1;
			startDate = calendar.get(Calendar.DATE);
			startHour = calendar.get(Calendar.HOUR_OF_DAY);
			startMinute = calendar.get(Calendar.MINUTE);
		} else {
			startYear = year;
			startMonth = month;
			startDate = date;
			startHour = hour;
			startMinute = minute;
		}
		calendar.set(startYear, startMonth - 1, startDate, startHour, startMinute);
		// createTime holds the start moment in milliseconds, including the current second and
		// millisecond, since those are never cleared.
		createTime = calendar.getTimeInMillis();

		// The alarm is the start minus advance seconds: a 10:00 start with advance 900 gives
		// 09:45, and Calendar carries across midnight and month ends. advance is cast to int, so
		// it must fit in one.
		calendar.add(Calendar.SECOND, (int) -advance);
		alarmYear = calendar.get(Calendar.YEAR);
		alarmMonth = calendar.get(Calendar.MONTH) + 1;
		alarmDate = calendar.get(Calendar.DATE);
		alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
		alarmMinute = calendar.get(Calendar.MINUTE);

		ringEnabled = ring;
		remindAdvance = advance;
		cycleType = cycle;

		reminderFlag = 5;
		syncState = 0;
	}

	public String toJson() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("id", eventId);
			jsonObj.put("sid", syncId);
			jsonObj.put("flag", reminderFlag);
			jsonObj.put("isSyn", syncState);
			jsonObj.put("tx", txTime);
			jsonObj.put("lineType", lineType);
			jsonObj.put("title", title);
			jsonObj.put("note", note);
			jsonObj.put("catId", categoryId);
			jsonObj.put("isRing", ringEnabled);
			jsonObj.put("ring", ringTone);
			jsonObj.put("isNormal", calendarType);
			jsonObj.put("syear", startYear);
			jsonObj.put("smonth", startMonth);
			jsonObj.put("sdate", startDate);
			jsonObj.put("shour", startHour);
			jsonObj.put("sminute", startMinute);
			// The "n" keys hold the alarm time here, unlike the nDate end time inside
			// AppointmentItem's data.
			jsonObj.put("nyear", alarmYear);
			jsonObj.put("nmonth", alarmMonth);
			jsonObj.put("ndate", alarmDate);
			jsonObj.put("nhour", alarmHour);
			jsonObj.put("nminute", alarmMinute);
			jsonObj.put("advance", remindAdvance);
			jsonObj.put("cycle", cycleType);
			jsonObj.put("cycleWeek", cycleWeek);
			jsonObj.put("data", data);
			jsonObj.put("otherData", otherData);
			jsonObj.put("time", createTime);
			jsonObj.put("sub_catid", subCategoryId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	public void fromJson(String payload) {
		// A null or empty payload leaves every field as it is.
		if (payload == null || (payload != null && payload.equals(""))) {
			return;
		}
		try {
			JSONObject json = new JSONObject(payload);
			// Missing keys get defaults that differ from the constructor's: lineType 2, categoryId
			// 0, ringEnabled 0, calendarType 0 and remindAdvance 0.
			this.eventId = json.has("id") ? json.getInt("id") : -1;
			this.syncId = json.has("sid") ? json.getString("sid") : "";
			this.reminderFlag = json.has("flag") ? json.getInt("flag") : 5;
			this.syncState = json.has("isSyn") ? json.getInt("isSyn") : 0;
			this.txTime = json.has("tx") ? json.getLong("tx") : 0;
			this.lineType = json.has("lineType") ? json.getInt("lineType") : 2;
			this.title = json.has("title") ? json.getString("title") : "";
			this.note = json.has("note") ? json.getString("note") : "";
			this.categoryId = json.has("catId") ? json.getInt("catId") : 0;
			this.ringEnabled = json.has("isRing") ? json.getInt("isRing") : 0;
			this.ringTone = json.has("ring") ? json.getString("ring") : "";
			this.calendarType = json.has("isNormal") ? json.getInt("isNormal") : 0;
			this.startYear = json.has("syear") ? json.getInt("syear") : 0;
			this.startMonth = json.has("smonth") ? json.getInt("smonth") : 0;
			this.startDate = json.has("sdate") ? json.getInt("sdate") : 0;
			this.startHour = json.has("shour") ? json.getInt("shour") : 0;
			this.startMinute = json.has("sminute") ? json.getInt("sminute") : 0;
			this.alarmYear = json.has("nyear") ? json.getInt("nyear") : 0;
			this.alarmMonth = json.has("nmonth") ? json.getInt("nmonth") : 0;
			this.alarmDate = json.has("ndate") ? json.getInt("ndate") : 0;
			this.alarmHour = json.has("nhour") ? json.getInt("nhour") : 0;
			this.alarmMinute = json.has("nminute") ? json.getInt("nminute") : 0;
			this.remindAdvance = json.has("advance") ? json.getLong("advance") : 0;
			this.cycleType = json.has("cycle") ? json.getInt("cycle") : 0;
			this.cycleWeek = json.has("cycleWeek") ? json.getInt("cycleWeek") : 0;
			this.data = json.has("data") ? json.getString("data") : "";
			this.otherData = json.has("otherData") ? json.getString("otherData") : "";
			this.createTime = json.has("time") ? json.getLong("time") : 0;
			this.subCategoryId = json.has("sub_catid") ? json.getInt("sub_catid") : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the key that buildJsonWithKey writes for orientation 0; the result is "0" when
	 * otherData is empty, is not JSON or lacks the key.
	 */
	public void parseSnoozeTime() {
		if (TextUtils.isEmpty(otherData)) {
			snoozeAtTime = "0";
			return;
		}
		// Set before parsing so that a parse failure still leaves "0".
		snoozeAtTime = "0";
		try {
			JSONObject result = new JSONObject(otherData);
			snoozeAtTime = result.has("snoozeAtTime") ? result.getString("snoozeAtTime") : "0";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

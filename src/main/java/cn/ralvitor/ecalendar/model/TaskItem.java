/*
 * Task model for list display. parseTaskJson reads the type-specific JSON (attendees, colour,
 * all-day flag, place, end time) into attendee names, the inherited address and the inherited
 * json* end-time fields. toJson and fromJson extend the base class's flat JSON with category name
 * and icon, next-occurrence time and interval days, all in one JSON object. clone gives a shallow
 * copy.
 */
package cn.ralvitor.ecalendar.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

public class TaskItem extends ScheduleItem implements Cloneable {
	public String catName = "";
	public int catIcon = R.drawable.day_icon;
	public JSONArray peoples = new JSONArray();
	public boolean isHidden = false;
	public int intervalDays = 0;
	public String remark = "";
	public String color = "";
	public int iconRes = R.drawable.task_no_notice;
	public boolean hasNotice = false;
	public boolean isAllDayTask = false;
	public SystemCalendarEvent systemEvent = null;
	public boolean isSynced2 = false;

	public String ownerName = "";
	public String remarkText = "";
	public int nextYear;
	public int nextMonth;
	public int nextDate;
	public int nextHour;
	public int nextMinute;
	public boolean isFinished = false;

	/**
	 * Comma-separated attendee names, rebuilt by parseTaskJson.
	 */
	public StringBuffer peopleNameBuffer = new StringBuffer();

	public void parseTaskJson(String json) {
		if (json != null && !json.equals("")) {
			try {
				JSONObject object = new JSONObject(json);
				this.peoples = object.has("peoples") ? object.getJSONArray("peoples") : new JSONArray();
				// The buffer is emptied so that a second parse replaces the names rather than
				// appending to them.
				peopleNameBuffer.setLength(0);
				peopleNameBuffer.delete(0, peopleNameBuffer.length());
				for (int i = 0; i < peoples.length(); i++) {
					// An entry without "name" throws and ends the whole parse: the trailing comma
					// is not trimmed, and colour, all-day flag, place and end time keep their old
					// values.
					peopleNameBuffer.append(peoples.getJSONObject(i).getString("name") + ",");
				}
				if (peopleNameBuffer.length() > 0) {
					peopleNameBuffer.deleteCharAt(peopleNameBuffer.length() - 1);
				}
				// A missing colour defaults to "#ffb31a" here, unlike AppointmentItem's empty
				// default.
				this.color = object.has("color") ? object.getString("color") : "#ffb31a";
				this.isAllDayTask = object.has("isAllDayTask") ? object.getBoolean("isAllDayTask") : false;
				parsePlace(object.has("place") ? object.getString("place") : "");
				// A missing nDate copies the start time, so the start fields must already be set.
				parseNextDate(object.has("nDate") ? object.getJSONObject("nDate") : null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void parseNextDate(JSONObject nDate) {
		if (nDate == null || "".equals(nDate.toString())) {
			jsonYear = startYear;
			jsonMonth = startMonth;
			jsonDate = startDate;
			jsonHour = startHour;
			jsonMinute = startMinute;
			return;
		}
		try {
			jsonYear = nDate.getInt("year");
			jsonMonth = nDate.getInt("month");
			jsonDate = nDate.getInt("date");
			jsonHour = nDate.getInt("hour");
			jsonMinute = nDate.getInt("minute");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toJson() {
		JSONObject object = null;
		try {
			// The base output is parsed again and extended, so every base key stays in the result;
			// "" is returned only if that parse fails.
			object = new JSONObject(super.toJson());
			object.put("catName", catName);
			object.put("catIcon", catIcon);
			object.put("nextYear", nextYear);
			object.put("nextMonth", nextMonth);
			object.put("nextDate", nextDate);
			object.put("nextHour", nextHour);
			object.put("nextMinute", nextMinute);
			object.put("jiangeDays", intervalDays);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object == null ? "" : object.toString();
	}

	@Override
	public void fromJson(String json) {
		if (json == null || (json != null && json.equals(""))) {
			return;
		}
		// Base fields are read first, then the same text is parsed again for the subclass keys;
		// missing keys set 0, "" or the default icon.
		super.fromJson(json);
		try {
			JSONObject object = new JSONObject(json);
			this.catName = object.has("catName") ? object.getString("catName") : "";
			this.catIcon = object.has("catIcon") ? object.getInt("catIcon") : R.drawable.day_icon;
			this.nextYear = object.has("nextYear") ? object.getInt("nextYear") : 0;
			this.nextMonth = object.has("nextMonth") ? object.getInt("nextMonth") : 0;
			this.nextDate = object.has("nextDate") ? object.getInt("nextDate") : 0;
			this.nextHour = object.has("nextHour") ? object.getInt("nextHour") : 0;
			this.nextMinute = object.has("nextMinute") ? object.getInt("nextMinute") : 0;
			this.intervalDays = object.has("jiangeDays") ? object.getInt("jiangeDays") : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用来解析地点的JSON数据，从中获取地址
	 */
	public void parsePlace(String placeString) {
		if (placeString == null || placeString.equals("")) {
			return;
		}
		try {
			JSONObject place = new JSONObject(placeString);
			// Only the address is taken, into the inherited address field, and coordinates are
			// ignored; a place without "address" sets "".
			this.address = place.has("address") ? place.getString("address") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object clone() {
		TaskItem s = null;
		try {
			// Object.clone copies fields shallowly, so peoples, peopleNameBuffer and systemEvent
			// are shared with the original and changes to them show in both. Because the class
			// implements Cloneable, the null return is never reached.
			s = (TaskItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return s;
	}
}

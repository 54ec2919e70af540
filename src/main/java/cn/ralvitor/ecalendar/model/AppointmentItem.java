/*
 * Appointment model built on ScheduleItem. It adds attendees, a place with map coordinates, an end
 * time (the nDate fields), all-day, SMS and colour flags, and system-calendar ids.
 * parseAppointmentJson and toJsonText move the appointment-only fields to and from one JSON text;
 * copyFrom reads that text from ScheduleItem.data, while the start-time fields come from the base
 * class. The end-time fallback in parseNextDate and the arithmetic in setEndTime and countdownText
 * all read the start fields, so those must be set first. reset returns an instance to blank values
 * so it can be reused.
 */
package cn.ralvitor.ecalendar.model;

import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentItem extends ScheduleItem {
	/**
	 * JSON array of attendee objects; peopleNames reads each entry's "name" key.
	 */
	public JSONArray peoples = new JSONArray();
	/**
	 * Map coordinates of the place; 0 when unset, which is what clearPlace and an empty "x" or "y"
	 * value leave.
	 */
	public double mapX = 0;
	public double mapY = 0;
	public String address2 = "";
	public String mapPicPath = "";
	public boolean isSmsNotice = false;
	public boolean isAllDayTask = false;
	public long rowId;
	/**
	 * End time, with the month 1-based like the start fields; parseNextDate copies the start time
	 * here when no end is given.
	 */
	public int nDateYear = 0;
	public int nDateMonth = 0;
	public int nDateDate = 0;
	public int nDateHour = 0;
	public int nDateMinute = 0;
	// 颜色
	public String color = "";
	public String syncKey;
	public long lastSyncTime;
	public String ownerName;
	public Uri uri;
	// System calendar: the calendar the loaded event is in, the one chosen to save it in, and its owner.
	public long calendarAccount = -1;
	public long calendarId = -1;
	public int calendarColor;
	public String ownerAccount = "";

	/**
	 * The fields the add-task form edits, as one text: equal texts mean nothing was edited.
	 */
	public String beanToString() {
		// calendarId and the attendee array's JSON text are part of the result, so choosing
		// another calendar or changing attendees counts as an edit.
		return title + "|" + note + "|" + address2 + "|" + startYear + "-" + startMonth + "-" + startDate + " " + startHour + ":"
				+ startMinute + "|" + nDateYear + "-" + nDateMonth + "-" + nDateDate + " " + nDateHour + ":" + nDateMinute + "|"
				+ isAllDayTask + "|" + calendarType + "|" + ringEnabled + "|" + remindAdvance + "|" + cycleType + "|" + cycleWeek
				+ "|" + categoryId + "|" + calendarId + "|" + peoples;
	}

	public AppointmentItem() {
		// lineType 3 overrides the 1 set by the ScheduleItem constructor, which runs first; reset
		// also sets it back to 3.
		this.rowId = -1;
		this.lineType = 3;
	}

	/**
	 * 用来解析日程数据
	 */
	public AppointmentItem parseAppointmentJson(String appointment) {
		// Null or empty text returns null without touching any field; otherwise this same instance
		// is returned, even when parsing stopped part way.
		if (appointment == null || appointment.equals("")) {
			return null;
		}
		try {
			JSONObject appointmentJson = new JSONObject(appointment);
			// 参会人
			peoples = appointmentJson.has("peoples") ? appointmentJson.getJSONArray("peoples") : new JSONArray();

			// 地点信息
			parsePlace(appointmentJson.has("place") ? appointmentJson.getString("place") : "");

			// A missing nDate copies the start time, so the start fields must already hold this
			// appointment's values.
			parseNextDate(appointmentJson.has("nDate") ? appointmentJson.getJSONObject("nDate") : null);

			// 全天
			isAllDayTask = appointmentJson.has("isAllDayTask") ? appointmentJson.getBoolean("isAllDayTask") : false;

			// 是否发送短信
			isSmsNotice = appointmentJson.has("isSmsNotice") ? appointmentJson.getBoolean("isSmsNotice") : false;

			color = appointmentJson.has("color") ? appointmentJson.getString("color") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public void copyFrom(ScheduleItem item) {
		// The source's data text is parsed first, so its nDate fallback reads this instance's
		// start fields as they stood before the copy below.
		parseAppointmentJson(item.data);
		this.note = item.note;
		this.startYear = item.startYear;
		this.startMonth = item.startMonth;
		this.startDate = item.startDate;
		this.startHour = item.startHour;
		this.startMinute = item.startMinute;
	}

	/**
	 * 用来解析结束时间的JSON数据，为空时取开始时间
	 */
	public void parseNextDate(JSONObject nDate) {
		if (nDate == null || "".equals(nDate.toString())) {
			nDateYear = startYear;
			nDateMonth = startMonth;
			nDateDate = startDate;
			nDateHour = startHour;
			nDateMinute = startMinute;
			return;
		}
		try {
			// A missing key throws; end fields read before it are already overwritten and the
			// later ones keep their old values.
			nDateYear = nDate.getInt("year");
			nDateMonth = nDate.getInt("month");
			nDateDate = nDate.getInt("date");
			nDateHour = nDate.getInt("hour");
			nDateMinute = nDate.getInt("minute");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用来解析地点的JSON数据，从中获取地址和地址的X,Y信息
	 */
	public void parsePlace(String placeString) {
		if (placeString == null || placeString.equals("")) {
			return;
		}
		try {
			JSONObject place = new JSONObject(placeString);
			// Coordinates are read as text so an empty value can map to 0; placeToJson writes
			// numbers, which getString returns as text. A non-numeric value throws
			// NumberFormatException and stops before address and mapPicPath are read.
			if (place.has("x")) {
				String xValue = place.getString("x");
				if (!TextUtils.isEmpty(xValue)) {
					this.mapX = Double.parseDouble(xValue);
				} else {
					this.mapX = 0;
				}
			}
			if (place.has("y")) {
				String yValue = place.getString("y");
				if (!TextUtils.isEmpty(yValue)) {
					this.mapY = Double.parseDouble(yValue);
				} else {
					this.mapY = 0;
				}
			}

			// Only the "address" key is used here; parsePlaceWithAddress also joins "address1".
			String addr = place.has("address") ? place.getString("address") : "";
			address2 = addr;
			this.mapPicPath = place.has("mapPicPath") ? place.getString("mapPicPath") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用来把地点的信息置成空值
	 */
	public void clearPlace() {
		this.mapX = 0;
		this.mapY = 0;
		this.address2 = "";
		this.mapPicPath = "";
	}

	public void parsePlaceWithAddress(String placeString) {
		if (placeString == null || placeString.equals("")) {
			return;
		}
		try {
			JSONObject place = new JSONObject(placeString);
			if (place.has("x")) {
				String xValue = place.getString("x");
				if (!TextUtils.isEmpty(xValue)) {
					this.mapX = Double.parseDouble(xValue);
				} else {
					this.mapX = 0;
				}
			}
			if (place.has("y")) {
				String yValue = place.getString("y");
				if (!TextUtils.isEmpty(yValue)) {
					this.mapY = Double.parseDouble(yValue);
				} else {
					this.mapY = 0;
				}
			}

			String addr = place.has("address") ? place.getString("address") : "";
			String addr1 = place.has("address1") ? place.getString("address1") : "";
			// Pipes inside each part are removed so the one "|" separates the two: address "A|B"
			// and address1 "C" give "AB|C". placeToJson writes this joined text back under
			// "address" alone.
			address2 = addr.replaceAll("\\|", "") + "|" + addr1.replaceAll("\\|", "");

			this.mapPicPath = place.has("mapPicPath") ? place.getString("mapPicPath") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public String toJsonText() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Keys match those parseAppointmentJson reads, so this text round-trips through it.
			jsonObj.put("peoples", peoples);// 参与人
			jsonObj.put("place", placeToJson());// 地址
			jsonObj.put("isSmsNotice", isSmsNotice);// 是否短信提醒
			jsonObj.put("nDate", nDateToJson());// 结束时间
			jsonObj.put("isAllDayTask", isAllDayTask);// 是否全天日程
			jsonObj.put("color", color);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * End time as the year/month/date/hour/minute object that parseNextDate reads.
	 */
	public JSONObject nDateToJson() {
		JSONObject objEndDate = new JSONObject();
		try {
			objEndDate.put("year", nDateYear);
			objEndDate.put("month", nDateMonth);
			objEndDate.put("date", nDateDate);
			objEndDate.put("hour", nDateHour);
			objEndDate.put("minute", nDateMinute);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objEndDate;
	}

	public JSONObject placeToJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("x", mapX);
			json.put("y", mapY);
			json.put("address", address2);
			json.put("mapPicPath", mapPicPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setEndTime() {
		// 获取结束时间
		Calendar startCal = Calendar.getInstance();
		startCal.set(Calendar.YEAR, startYear);
		// Stored months are 1-based and Calendar's are 0-based, hence -1 here and +1 when reading
		// back.
		startCal.set(Calendar.MONTH, startMonth - 1);
		startCal.set(Calendar.DATE, startDate);
		startCal.set(Calendar.HOUR_OF_DAY, startHour);
		startCal.set(Calendar.MINUTE, startMinute);
		// End is start plus one hour, and Calendar carries over days, months and years: a start of
		// 12/31 at 23:30 gives an end of 1/1 of the next year at 00:30.
		startCal.add(Calendar.MINUTE, 60);

		// 设置nDate
		nDateYear = startCal.get(Calendar.YEAR);
		nDateMonth = startCal.get(Calendar.MONTH) + 1;
		nDateDate = startCal.get(Calendar.DATE);
		nDateHour = startCal.get(Calendar.HOUR_OF_DAY);
		nDateMinute = startCal.get(Calendar.MINUTE);
	}

	public void reset() {
		// These defaults differ from ScheduleItem's constructor: categoryId 0, ringEnabled 0 and
		// remindAdvance 0 instead of 1, 2 and 15 minutes. rowId and the system-calendar fields
		// keep their values.
		remindAdvance = 0;
		categoryId = 0;
		color = "";
		peoples = new JSONArray();
		cycleType = 0;
		cycleWeek = 0;
		data = "";
		nDateDate = 0;
		nDateHour = 0;
		nDateMinute = 0;
		nDateMonth = 0;
		nDateYear = 0;
		reminderFlag = 0;
		eventId = -1;// default value is -1
		isAllDayTask = false;
		isUpdated = false;
		isSynced = false;
		calendarType = 1;
		ringEnabled = 0;
		isSmsNotice = false;
		syncState = 0;
		lineType = 3;

		alarmDate = 0;
		alarmHour = 0;
		alarmMinute = 0;
		alarmMonth = 0;
		alarmYear = 0;
		note = "";
		extraText = "";
		otherData = "";
		ringTone = "";
		startDate = 0;
		startHour = 0;
		syncId = "";
		startMinute = 0;
		startMonth = 0;
		snoozeAtTime = "";
		startYear = 0;
		txTime = 0;
		createTime = 0;
		syncKey = "";
		title = "";
		clearPlace();
	}

	/**
	 * 返回参与人的名字，以逗号分隔
	 */
	public String peopleNames() {
		StringBuilder sb = new StringBuilder();
		JSONObject json;
		// An entry that is not an object or lacks "name" is skipped. Each name gets a comma and
		// the last comma is removed, so [{"name":"A"},{"name":"B"}] gives "A,B" and an empty array
		// gives "".
		for (int i = 0, j = peoples.length(); i < j; i++) {
			try {
				json = peoples.getJSONObject(i);
				sb.append(json.getString("name") + ",");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取日程倒计时
	 */
	public String countdownText() {
		StringBuilder sb = new StringBuilder();
		// 获取开始时间
		Calendar startCal = Calendar.getInstance();
		startCal.set(Calendar.YEAR, startYear);
		startCal.set(Calendar.MONTH, startMonth - 1);
		startCal.set(Calendar.DATE, startDate);
		startCal.set(Calendar.HOUR_OF_DAY, startHour);
		startCal.set(Calendar.MINUTE, startMinute);
		// Seconds and milliseconds are cleared so the countdown runs to the exact start minute.
		startCal.set(Calendar.SECOND, 0);
		startCal.set(Calendar.MILLISECOND, 0);

		// Whole seconds until the start; zero or less means the start has passed, which selects
		// the plain start-time text.
		int secs = (int) ((startCal.getTimeInMillis() - System.currentTimeMillis()) / 1000);
		if (secs > 0) {
			sb.append("距离开始时间");
			sb.append(CalendarUtils.formatTime(startHour, startMinute));

			// 显示倒计时
			int minute = secs / 60;
			int hours = minute / 60;
			sb.append(" 还有");
			if (hours > 0) {
				sb.append(hours + "小时" + minute % 60 + "分钟");
			} else if (minute > 0) {
				secs = secs % 60;
				sb.append(minute + "分钟");
			} else if (secs > 0) {
				sb.append(secs + "秒");
			}

		} else {
			sb.append("开始时间");
			sb.append(CalendarUtils.formatTime(startHour, startMinute));
		}

		return sb.toString();
	}
}

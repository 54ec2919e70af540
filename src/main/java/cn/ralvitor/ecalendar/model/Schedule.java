/*
 * Stores a start and an end date-time as separate integer fields plus two flags. It converts them
 * to and from a flat JSON object whose keys toJson and fromJson share. isNormal defaults to 1 and
 * allDayTask to false.
 */
package cn.ralvitor.ecalendar.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule extends BaseItem {
	public int startYear;
	public int startMonth;
	public int startDate;
	public int startHour;
	public int startMinute;
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	public int isNormal = 1;
	public boolean allDayTask;
	
	public Schedule() {
	}

	public Schedule(int startYear, int startMonth, int startDate, int startHour, int startMinute, 
			int endYear, int endMonth, int endDate, int endHour, int endMinute, 
			int isNormal, boolean allDayTask) {
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.startDate = startDate;
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endYear = endYear;
		this.endMonth = endMonth;
		this.endDate = endDate;
		this.endHour = endHour;
		this.endMinute = endMinute;
		this.isNormal = isNormal;
		this.allDayTask = allDayTask;
	}
	
	/**
	 * A JSONException from put is printed, and whatever was put before it is still serialized.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("s_year", startYear);
			json.put("s_month", startMonth);
			json.put("s_date", startDate);
			json.put("s_hour", startHour);
			json.put("s_minute", startMinute);
			json.put("e_year", endYear);
			json.put("e_month", endMonth);
			json.put("e_date", endDate);
			json.put("e_hour", endHour);
			json.put("e_minute", endMinute);
			json.put("isNormal", isNormal);
			json.put("isAllDayTask", allDayTask);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

    public void fromJson(String jsonStr) {
		// Null or empty input returns without changing any field.
		if (jsonStr == null || jsonStr.equals(""))
			return;
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Fields are read in this order and each getInt throws on a missing or non-numeric
			// key. Input lacking e_year therefore updates the five start fields, stops there, and
			// leaves the end fields and both flags unchanged.
			startYear = json.getInt("s_year");
			startMonth = json.getInt("s_month");
			startDate = json.getInt("s_date");
			startHour = json.getInt("s_hour");
			startMinute = json.getInt("s_minute");
			endYear = json.getInt("e_year");
			endMonth = json.getInt("e_month");
			endDate = json.getInt("e_date");
			endHour = json.getInt("e_hour");
			endMinute = json.getInt("e_minute");
			isNormal = json.getInt("isNormal");
			allDayTask = json.getBoolean("isAllDayTask");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

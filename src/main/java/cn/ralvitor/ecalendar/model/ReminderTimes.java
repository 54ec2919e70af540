/*
 * A ScheduleItem that keeps a list of integer reminder times parsed from JSON.
 */
package cn.ralvitor.ecalendar.model;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderTimes extends ScheduleItem {
	public LinkedList times;
	
	public ReminderTimes() {
		times = new LinkedList();
    	lineType = 5;
    	cycleType = 6;
    	calendarType = 1;
	}
	
	/**
	 * Expects a "times" string of comma-separated integers: {"times":"5, 10,,30"} yields 5, 10,
	 * 30. A missing key leaves the list empty, and a non-number throws NumberFormatException.
	 */
	public void parseTimes(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			times.clear();
			String timesStr = json.getString("times");
			String[] times1 = timesStr.split(",");
			for (String item : times1)
				if (item.trim().length() > 0)
					times.add(Integer.parseInt(item.trim()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Seeds the event database with festivals read from the asset file festivals.txt, but only when
 * the query for events with a sub-category returns no cursor or an empty one. Each line is split
 * on "/" into six fields and turned into a ScheduleItem with fixed defaults, which is inserted
 * right away. Any exception is printed and swallowed, so a bad line ends the import partway, with
 * the earlier lines already stored.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.model.ScheduleItem;

public class FestivalLoader {
	public void loadFestivals(Context context) {
		try {
			CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
			Cursor cursor = dbManager.queryEventsWithSubCategory();
			// The import runs only while no sub-category events exist, so calling this again after
			// a successful import adds no duplicates.
			if (cursor == null || (cursor != null && cursor.getCount() < 1)) {
				if (cursor != null) {
					cursor.close();
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("festivals.txt")));
				String str;
				while ((str = in.readLine()) != null) {
					// Field order is calendar kind, year, month, day, title, flag; a line with
					// fewer than six fields throws ArrayIndexOutOfBoundsException, which ends the
					// loop.
					String[] data = str.split("/");
					// Only an exact match of the first field gives calendarType 1; any other text
					// gives 0.
					int lunar = data[0].equals("阳历") ? 1 : 0;
					// A flag of exactly "1" gives sub-category 999; anything else, such as "0" or
					// " 1", gives 998.
					int category = (data[5].equals("1") ? 999 : 998);
					ScheduleItem scheduleItem = new ScheduleItem();
					scheduleItem.syncId = "";
					scheduleItem.reminderFlag = 5;
					scheduleItem.syncState = 1;
					scheduleItem.txTime = 0;
					scheduleItem.lineType = 2;
					scheduleItem.title = data[4];
					scheduleItem.note = "";
					scheduleItem.subCategoryId = category;
					scheduleItem.categoryId = -1;
					scheduleItem.ringEnabled = 0;
					scheduleItem.ringTone = "";
					scheduleItem.calendarType = lunar;
					// A non-numeric year, month or day throws NumberFormatException and stops the
					// import at this line.
					scheduleItem.startYear = Integer.valueOf(data[1]);
					scheduleItem.startMonth = Integer.valueOf(data[2]);
					scheduleItem.startDate = Integer.valueOf(data[3]);
					// Start and alarm are both 10:00 on the festival's date, with remindAdvance 0.
					scheduleItem.startHour = 10;
					scheduleItem.startMinute = 0;
					scheduleItem.alarmYear = scheduleItem.startYear;
					scheduleItem.alarmMonth = scheduleItem.startMonth;
					scheduleItem.alarmDate = scheduleItem.startDate;
					scheduleItem.alarmHour = scheduleItem.startHour;
					scheduleItem.alarmMinute = scheduleItem.startMinute;
					scheduleItem.remindAdvance = 0;
					scheduleItem.cycleType = 1;
					scheduleItem.cycleWeek = 0;
					scheduleItem.data = "";
					scheduleItem.otherData = "";
					scheduleItem.createTime = 0;
					dbManager.insertEvent(scheduleItem);
				}
				in.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

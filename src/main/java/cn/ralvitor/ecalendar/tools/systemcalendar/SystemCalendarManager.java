/*
 * Reads system calendar event instances between two day bounds into SystemCalendarEvent objects.
 * loadEvents turns an inclusive date range into millisecond bounds on an Instances URI and passes
 * it to query. Subclasses can also call query with their own URI. query maps each cursor row by
 * column position, so PROJECTION's order and the indices in query must stay in step.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Instances;

import java.util.ArrayList;
import java.util.Calendar;

/** Reads the system calendar's event instances of a date range (CalendarContract.Instances). */
public class SystemCalendarManager {
	/**
	 * Order matters: query reads these columns by index, 0 to 12, so adding or moving one means
	 * changing the getters too.
	 */
	private static final String[] PROJECTION = { Instances.EVENT_ID, Instances.CALENDAR_ID, Instances.BEGIN,
			Instances.END, Instances.START_DAY, Instances.END_DAY, Instances.TITLE, Instances.EVENT_LOCATION,
			Instances.DESCRIPTION, Instances.ALL_DAY, Instances.HAS_ALARM, Instances.CALENDAR_COLOR,
			Instances.CALENDAR_DISPLAY_NAME };
	protected final Context context;

	public SystemCalendarManager(Context context) {
		this.context = context;
	}

	/** Instances from the start of y1-m1-d1 to the end of y2-m2-d2, in start order. */
	public ArrayList<SystemCalendarEvent> loadEvents(int y1, int m1, int d1, int y2, int m2, int d2) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, so both bounds fall on local midnight.
		c.clear();
		c.set(y1, m1 - 1, d1);
		long begin = c.getTimeInMillis();
		// The end bound is the midnight after d2, so the last day is included whole; the lenient
		// Calendar rolls d2 + 1 past the month's end, e.g. 2024-1-31 becomes Feb 1 midnight.
		c.set(y2, m2 - 1, d2 + 1);
		Uri.Builder uri = Instances.CONTENT_URI.buildUpon();
		uri.appendPath(String.valueOf(begin)).appendPath(String.valueOf(c.getTimeInMillis()));
		return query(uri.build());
	}

	protected ArrayList<SystemCalendarEvent> query(Uri uri) {
		ArrayList<SystemCalendarEvent> list = new ArrayList<SystemCalendarEvent>();
		// Rows come sorted by BEGIN; with a null cursor the caller gets an empty list, not null.
		Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, Instances.BEGIN);
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {
			SystemCalendarEvent e = new SystemCalendarEvent();
			e.id = cursor.getLong(0);
			e.calendarId = cursor.getLong(1);
			e.startMillis = cursor.getLong(2);
			e.endMillis = cursor.getLong(3);
			e.startDay = cursor.getInt(4);
			e.endDay = cursor.getInt(5);
			e.title = cursor.getString(6);
			e.location = cursor.getString(7);
			e.eventInfo = cursor.getString(8);
			e.allDay = cursor.getInt(9) != 0;
			e.hasAlarm = cursor.getInt(10) != 0;
			e.color = cursor.getInt(11);
			e.displayName = cursor.getString(12);
			list.add(e);
		}
		cursor.close();
		return list;
	}
}

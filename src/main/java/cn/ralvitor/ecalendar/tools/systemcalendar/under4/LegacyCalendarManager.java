package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.content.Context;
import android.net.Uri;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarManager;

import java.util.ArrayList;

/** The system calendar's instances before Android 4.0, read through its older provider path. */
public class LegacyCalendarManager extends SystemCalendarManager {

	public LegacyCalendarManager(Context context) {
		super(context);
	}

	/** Instances of the given number of days from startMillis on. */
	public ArrayList<SystemCalendarEvent> loadEvents(int days, long startMillis) {
		return query(Uri.parse("content://com.android.calendar/instances/when/" + startMillis + "/"
				+ (startMillis + days * 86400000L)));
	}
}

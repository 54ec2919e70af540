package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives the results of SysCalendarQuery on the main thread: onCalendarsLoaded for
 * queryCalendar/queryCalendars, onEventLoaded for loadEvent, onCursorDone for queryEvent,
 * onDataLoaded for queryAttendees (true when the event has attendees), onReminderLoaded for the
 * reminders that loadEvent and queryEvent read first, and onResult for the writes.
 */
public interface CursorCallback {
    void onCursorDone(Cursor cursor);

    void onResult(int token, Object cookie, ContentProviderResult[] results);

    void onCalendarsLoaded(Cursor cursor);

    void onEventLoaded(Cursor cursor, Uri uri, long begin, long end, boolean ok);

    void onDataLoaded(Cursor cursor, boolean ok);

    void onReminderLoaded(ArrayList<TaskReminder> reminders);
}

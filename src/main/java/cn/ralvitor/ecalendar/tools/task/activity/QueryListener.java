/*
 * Receives the results of TaskPreviewActivity's system calendar queries. Each callback copies its
 * cursor or list into the activity's sysEvent and taskBean, or into a new SystemCalendarEvent. It
 * then reports to the activity's handler with a message code and leaves all further work to the
 * handler. onDataLoaded matches attendee rows against the activity's attendeeEmail, so that field
 * must be set before attendees arrive. onEventLoaded and onResult do nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.util.CursorCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskReminder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Takes the system calendar queries of TaskPreviewActivity to its handler: the calendar's owner
 * account as 4099, the reminders as 2014 (text) or 2013 (none), the event filled into taskBean as
 * 0 (2 when it can't be read), and the organizer and the user's own attendee row as 4097 (4098
 * when the event has no attendees).
 */
class QueryListener implements CursorCallback {
    final TaskPreviewActivity previewActivity;

    QueryListener(TaskPreviewActivity activity) {
        previewActivity = activity;
    }

    /**
     * Returns "" for both a missing column and a null value, so callers can compare with equals or
     * equalsIgnoreCase without null checks.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index < 0 ? null : cursor.getString(index);
        return value == null ? "" : value;
    }

    @Override
    public void onCalendarsLoaded(Cursor cursor) {
        // Only the first calendar row is read; with no cursor or no rows the owner sent is "".
        String owner = cursor != null && cursor.moveToFirst() ? text(cursor, Calendars.OWNER_ACCOUNT) : "";
        previewActivity.handler.obtainMessage(4099, owner).sendToTarget();
    }

    @Override
    public void onReminderLoaded(ArrayList<TaskReminder> reminders) {
        if (reminders != null && reminders.size() > 0) {
            // Only the first reminder counts; getMinutes is in minutes and remindAdvance in
            // seconds, e.g. 15 minutes becomes 900.
            previewActivity.taskBean.remindAdvance = reminders.get(0).getMinutes() * 60L;
            previewActivity.handler.obtainMessage(2014,
                    CalendarUtils.getReminderText(true, previewActivity.taskBean.remindAdvance)).sendToTarget();
        } else {
            previewActivity.handler.sendEmptyMessage(2013);
        }
    }

    /**
     * The times are the occurrence's, which came with the intent.
     */
    @Override
    public void onCursorDone(Cursor cursor) {
        // An empty cursor is treated the same as a failed query.
        if (cursor == null || !cursor.moveToFirst()) {
            previewActivity.handler.sendEmptyMessage(2);
            return;
        }
        SystemCalendarEvent event = previewActivity.sysEvent;
        AppointmentItem bean = previewActivity.taskBean;
        event.title = bean.title = text(cursor, Events.TITLE);
        event.eventInfo = bean.note = text(cursor, Events.DESCRIPTION);
        event.location = bean.address2 = text(cursor, Events.EVENT_LOCATION);
        // Flags are read as text through text(), so only "1" counts as set; anything else,
        // including a missing column, is false.
        event.allDay = bean.isAllDayTask = "1".equals(text(cursor, Events.ALL_DAY));
        // Ringing is on (2) if either the instance row or the event row has an alarm;
        // ringWasEnabled records that opening state.
        bean.ringEnabled = event.hasAlarm || "1".equals(text(cursor, Events.HAS_ALARM)) ? 2 : 0;
        previewActivity.ringWasEnabled = bean.ringEnabled != 0;
        bean.categoryId = -1;
        // Fields are read in the device's time zone, with months stored 1-based.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(event.startMillis);
        bean.startYear = c.get(Calendar.YEAR);
        bean.startMonth = c.get(Calendar.MONTH) + 1;
        bean.startDate = c.get(Calendar.DATE);
        bean.startHour = c.get(Calendar.HOUR_OF_DAY);
        bean.startMinute = c.get(Calendar.MINUTE);
        // Math.max keeps the end from falling before the start, e.g. an endMillis of 0 gives the
        // start time as the end.
        c.setTimeInMillis(Math.max(event.startMillis, event.endMillis));
        bean.nDateYear = c.get(Calendar.YEAR);
        bean.nDateMonth = c.get(Calendar.MONTH) + 1;
        bean.nDateDate = c.get(Calendar.DATE);
        bean.nDateHour = c.get(Calendar.HOUR_OF_DAY);
        bean.nDateMinute = c.get(Calendar.MINUTE);
        previewActivity.handler.sendEmptyMessage(0);
    }

    /**
     * The user's own row is the one with the calendar owner's email (4099 came first).
     */
    @Override
    public void onDataLoaded(Cursor cursor, boolean ok) {
        if (!ok) {
            previewActivity.handler.sendEmptyMessage(4098);
            return;
        }
        // Only the people fields of this object are used; attendeeId -1 means no row matched, and
        // organizer fields stay at their defaults when no organizer row exists.
        SystemCalendarEvent people = new SystemCalendarEvent();
        people.attendeeId = -1;
        // Rewinds to before the first row, so the loop sees every row even if the cursor was
        // already moved.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(Attendees._ID));
            String email = text(cursor, Attendees.ATTENDEE_EMAIL);
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(Attendees.ATTENDEE_STATUS));
            // A row can be both the organizer and the user's own, so both checks run on it.
            if (cursor.getInt(cursor.getColumnIndexOrThrow(Attendees.ATTENDEE_RELATIONSHIP))
                    == Attendees.RELATIONSHIP_ORGANIZER) {
                people.organizerId = id;
                people.organizerEmail = email;
                people.organizerStatus = status;
            }
            // Case is ignored; if several rows match, the last one wins.
            if (email.equalsIgnoreCase(previewActivity.attendeeEmail)) {
                people.attendeeId = id;
                people.attendeeEmail = email;
                people.attendeeStatus = status;
            }
        }
        previewActivity.handler.obtainMessage(4097, people).sendToTarget();
    }

    @Override
    public void onEventLoaded(Cursor cursor, Uri uri, long begin, long end, boolean ok) {
    }

    @Override
    public void onResult(int token, Object cookie, ContentProviderResult[] results) {
    }
}

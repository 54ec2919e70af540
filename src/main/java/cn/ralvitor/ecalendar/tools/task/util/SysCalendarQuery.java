/*
 * Wraps the calendar provider for the task screens by posting every read and write as a runnable
 * to one background HandlerThread that all instances share, so work from different instances also
 * runs one step at a time. Reads fetch whole rows, and deliver then queues each result on the main
 * looper with its callback as the message token. Until the result is handed over, its cursor stays
 * in two parallel pending lists. release uses that token and those lists to drop and close
 * whatever a callback has not yet received. Each write is sent as a single
 * ContentProviderOperation batch.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the system calendar (CalendarContract) on a worker thread, in the order the
 * calls are made, and hands each result to its CursorCallback on the main thread. A delivered
 * cursor is closed once the callback returns.
 */
public class SysCalendarQuery {
    /**
     * Matches ISO 8601-style durations as capture groups 1 to 5: optional weeks and days, then,
     * after an optional T, hours, minutes and seconds. It is used with matches(), so the whole
     * string must fit; for example, PT1H30M gives group 3 = 1 and group 4 = 30.
     */
    private static final Pattern DURATION = Pattern
            .compile("P(?:(\\d+)W)?(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");
    private final ContentResolver resolver;
    /**
     * Each message posted here carries its callback as the token, which lets release remove the
     * message.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler worker;
    /**
     * Started lazily by workerLooper and shared by every instance through this static field.
     */
    private static HandlerThread sThread;
    /**
     * Parallel to pendingOwners, so index i in one list matches index i in the other. Both lists
     * are touched only while holding the lock on pendingCursors, because the worker adds entries
     * and the main thread removes them.
     */
    private final ArrayList<Cursor> pendingCursors = new ArrayList<Cursor>();
    private final ArrayList<CursorCallback> pendingOwners = new ArrayList<CursorCallback>();

    public SysCalendarQuery(Context context) {
        resolver = context.getContentResolver();
        worker = new Handler(workerLooper());
    }

    /**
     * Synchronized on the class, so two instances created at the same time on different threads
     * still start only one thread.
     */
    private static synchronized Looper workerLooper() {
        if (sThread == null) {
            sThread = new HandlerThread("SysCalendarQuery");
            sThread.start();
        }
        return sThread.getLooper();
    }

    /**
     * Returns true when the cursor was still pending and removes it and its owner at the same
     * index. Returns false once release has already taken and closed it.
     */
    private boolean forget(Cursor cursor) {
        synchronized (pendingCursors) {
            int i = pendingCursors.indexOf(cursor);
            if (i < 0) {
                return false;
            }
            pendingCursors.remove(i);
            pendingOwners.remove(i);
            return true;
        }
    }

    /**
     * Drops the results not yet delivered to cb.
     */
    public void release(CursorCallback cb) {
        // Removes queued deliveries first, then closes the cursors still listed for cb. The loop
        // runs backwards so each removal leaves the unvisited indexes unchanged. Results that work
        // already queued on the worker posts later are still delivered.
        mainHandler.removeCallbacksAndMessages(cb);
        synchronized (pendingCursors) {
            for (int i = pendingCursors.size() - 1; i >= 0; i--) {
                if (pendingOwners.get(i) == cb) {
                    pendingOwners.remove(i);
                    pendingCursors.remove(i).close();
                }
            }
        }
    }

    /**
     * Registers the cursor before posting, so a release that comes between the post and the run
     * can still find and close it. postAtTime with the current uptime behaves like post but lets
     * cb serve as the token.
     */
    private void deliver(final CursorCallback cb, final Cursor cursor, final Runnable call) {
        if (cursor != null) {
            synchronized (pendingCursors) {
                pendingCursors.add(cursor);
                pendingOwners.add(cb);
            }
        }
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // A null cursor (a failed query, the reminders, or write results) always counts as
                // live. A real cursor counts only if forget still finds it, so a callback never
                // receives a cursor that release has closed.
                boolean live = cursor == null || forget(cursor);
                try {
                    if (live) {
                        call.run();
                    }
                } finally {
                    // Closed in finally, even when the callback throws, so callbacks must not keep
                    // the cursor after they return.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }, cb, SystemClock.uptimeMillis());
    }

    /**
     * Requests all columns with no sort order. A RuntimeException from the provider, such as a
     * SecurityException when calendar permission is missing, is printed and turned into null, so
     * any callback may receive a null cursor.
     */
    private Cursor query(Uri uri, String selection, String... args) {
        try {
            return resolver.query(uri, null, selection, args, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** All calendars, to onCalendarsLoaded. */
    public void queryCalendars(final CursorCallback cb) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                // With a null selection and no arguments, this returns every calendar the provider
                // exposes.
                final Cursor cursor = query(Calendars.CONTENT_URI, null);
                deliver(cb, cursor, new Runnable() {
                    @Override
                    public void run() {
                        cb.onCalendarsLoaded(cursor);
                    }
                });
            }
        });
    }

    /** The calendar calId, to onCalendarsLoaded. */
    public void queryCalendar(final CursorCallback cb, final long calId) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                final Cursor cursor = query(Calendars.CONTENT_URI, Calendars._ID + "=?", String.valueOf(calId));
                deliver(cb, cursor, new Runnable() {
                    @Override
                    public void run() {
                        cb.onCalendarsLoaded(cursor);
                    }
                });
            }
        });
    }

    /**
     * The reminders of the event to onReminderLoaded, then its row to onEventLoaded with the
     * occurrence that starts at startMillis (the event's own start when startMillis is not
     * positive).
     */
    public void loadEvent(final CursorCallback cb, final long eventId, final long startMillis) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Reminders are read first on this same thread and posted first. The main looper
                // runs messages with equal times in posting order, so onReminderLoaded arrives
                // before onEventLoaded.
                readReminders(cb, eventId);
                final Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
                final Cursor cursor = query(uri, null);
                // ok is false when the query failed or the event row is missing. In that case
                // begin is startMillis (or 0) and end equals begin.
                final boolean ok = cursor != null && cursor.moveToFirst();
                long start = ok ? cursor.getLong(cursor.getColumnIndexOrThrow(Events.DTSTART)) : 0;
                final long begin = startMillis > 0 ? startMillis : start;
                // For example, a recurring event with DURATION PT1H and the startMillis of a later
                // occurrence gives end = that occurrence + 3600000. The duration is read here on
                // the worker, while the cursor is on its first row.
                final long end = ok ? begin + durationOf(cursor, start) : begin;
                deliver(cb, cursor, new Runnable() {
                    @Override
                    public void run() {
                        cb.onEventLoaded(cursor, uri, begin, end, ok);
                    }
                });
            }
        });
    }

    /**
     * The reminders of the event to onReminderLoaded, then its row to onCursorDone.
     */
    public void queryEvent(final CursorCallback cb, final long id, long startMillis) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                readReminders(cb, id);
                // Unlike loadEvent, this checks no row position and computes no times; the
                // callback gets the cursor exactly as returned.
                final Cursor cursor = query(ContentUris.withAppendedId(Events.CONTENT_URI, id), null);
                deliver(cb, cursor, new Runnable() {
                    @Override
                    public void run() {
                        cb.onCursorDone(cursor);
                    }
                });
            }
        });
    }

    /** The attendees of the event to onDataLoaded, with true when there is at least one. */
    public void queryAttendees(final CursorCallback cb, final long eventId) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                final Cursor cursor = query(Attendees.CONTENT_URI, Attendees.EVENT_ID + "=?", String.valueOf(eventId));
                deliver(cb, cursor, new Runnable() {
                    @Override
                    public void run() {
                        // Evaluated on the main thread; a null cursor gives false.
                        cb.onDataLoaded(cursor, cursor != null && cursor.getCount() > 0);
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker and closes its own cursor here, because that cursor is not passed on. The
     * list is empty when the query fails or the event has no reminders. It is delivered with a
     * null cursor, so only release can stop it.
     */
    private void readReminders(final CursorCallback cb, long eventId) {
        final ArrayList<TaskReminder> list = new ArrayList<TaskReminder>();
        Cursor cursor = query(Reminders.CONTENT_URI, Reminders.EVENT_ID + "=?", String.valueOf(eventId));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(TaskReminder.createReminder(cursor.getInt(cursor.getColumnIndexOrThrow(Reminders.MINUTES)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(Reminders.METHOD))));
            }
            cursor.close();
        }
        deliver(cb, null, new Runnable() {
            @Override
            public void run() {
                cb.onReminderLoaded(list);
            }
        });
    }

    /** DTEND - DTSTART, or the DURATION (e.g. P3600S, P1D, PT1H30M) of a recurring event. */
    private static long durationOf(Cursor cursor, long start) {
        // DTEND takes precedence when the column exists and is not null; for example, a DTEND 1000
        // ms after DTSTART gives 1000.
        int endIndex = cursor.getColumnIndex(Events.DTEND);
        if (endIndex >= 0 && !cursor.isNull(endIndex)) {
            return cursor.getLong(endIndex) - start;
        }
        int durationIndex = cursor.getColumnIndex(Events.DURATION);
        String duration = durationIndex < 0 ? null : cursor.getString(durationIndex);
        // A missing DURATION is matched as empty text, which fails the match and yields 0.
        Matcher m = DURATION.matcher(duration == null ? "" : duration);
        if (!m.matches()) {
            return 0;
        }
        // Milliseconds per week, day, hour, minute and second, in the order of the capture groups.
        // P1D gives 86400000, P3600S gives 3600000, and PT1H30M gives 3600000 + 1800000 = 5400000.
        long[] unit = {7 * 86400000L, 86400000L, 3600000L, 60000L, 1000L};
        long millis = 0;
        for (int i = 0; i < unit.length; i++) {
            if (m.group(i + 1) != null) {
                millis += Long.parseLong(m.group(i + 1)) * unit[i];
            }
        }
        return millis;
    }

    /**
     * Runs the whole list as one batch under the calendar authority. Any exception leaves results
     * null, and that null reaches onResult with token 0 and a null cookie. When cb is null,
     * nothing is reported.
     */
    private void applyBatch(final ArrayList<ContentProviderOperation> ops, final CursorCallback cb) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                ContentProviderResult[] results = null;
                try {
                    results = resolver.applyBatch(CalendarContract.AUTHORITY, ops);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ContentProviderResult[] done = results;
                if (cb != null) {
                    deliver(cb, null, new Runnable() {
                        @Override
                        public void run() {
                            cb.onResult(0, null, done);
                        }
                    });
                }
            }
        });
    }

    /**
     * A negative eventId means operation 0 of the same batch is inserting the event, so the
     * reminder's EVENT_ID comes from that result by back-reference. This only works when the event
     * insert is the first operation.
     */
    private static ContentProviderOperation reminderInsert(long eventId, TaskReminder reminder) {
        ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(Reminders.CONTENT_URI)
                .withValue(Reminders.MINUTES, reminder.getMinutes()).withValue(Reminders.METHOD, reminder.getMethod());
        return (eventId < 0 ? b.withValueBackReference(Reminders.EVENT_ID, 0) : b.withValue(Reminders.EVENT_ID, eventId))
                .build();
    }

    /**
     * Follows the same event-id rule as reminderInsert; each attendee is written as a required
     * attendee with no response status yet.
     */
    private static ContentProviderOperation attendeeInsert(long eventId, TaskAttendee attendee) {
        ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(Attendees.CONTENT_URI)
                .withValue(Attendees.ATTENDEE_NAME, attendee.mName).withValue(Attendees.ATTENDEE_EMAIL, attendee.mEmail)
                .withValue(Attendees.ATTENDEE_RELATIONSHIP, Attendees.RELATIONSHIP_ATTENDEE)
                .withValue(Attendees.ATTENDEE_TYPE, Attendees.TYPE_REQUIRED)
                .withValue(Attendees.ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_NONE);
        return (eventId < 0 ? b.withValueBackReference(Attendees.EVENT_ID, 0) : b.withValue(Attendees.EVENT_ID, eventId))
                .build();
    }

    /**
     * Removes every reminder row of the event, whatever its minutes or method.
     */
    private static ContentProviderOperation remindersDelete(long eventId) {
        return ContentProviderOperation.newDelete(Reminders.CONTENT_URI)
                .withSelection(Reminders.EVENT_ID + "=?", new String[] { String.valueOf(eventId) }).build();
    }

    private static boolean hasEmail(SystemEventBean bean, String email) {
        for (TaskAttendee attendee : bean.mAttendees) {
            if (attendee.mEmail.equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts model as a new event when there is no original or model has no uri; otherwise
     * updates the event at model.mUri, replaces its reminders and adds or removes the attendees
     * that differ from the original. A recurring event gets a DURATION in place of DTEND.
     */
    public void saveEvent(SystemEventBean model, SystemEventBean original, int editFlag) {
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, model.mCalendarId);
        values.put(Events.TITLE, model.mTitle);
        values.put(Events.EVENT_LOCATION, model.mLocation);
        values.put(Events.DESCRIPTION, model.mDescription);
        values.put(Events.DTSTART, model.mStart);
        values.put(Events.EVENT_TIMEZONE, model.mTimezone);
        values.put(Events.ALL_DAY, model.mAllDay ? 1 : 0);
        values.put(Events.HAS_ALARM, model.mHasAlarm ? 1 : 0);
        values.put(Events.AVAILABILITY, model.mAvailability);
        values.put(Events.GUESTS_CAN_MODIFY, model.mGuestsCanModify ? 1 : 0);
        values.put(Events.ACCESS_LEVEL, model.mAccessLevel);
        values.put(Events.STATUS, model.mEventStatus);
        values.put(Events.HAS_ATTENDEE_DATA, model.mHasAttendeeData ? 1 : 0);
        // Without a rule, the event keeps DTEND, and DURATION and RRULE are set to null, so an
        // update that drops recurrence also clears them.
        if (TextUtils.isEmpty(model.mRrule)) {
            values.put(Events.DTEND, model.mEnd);
            values.putNull(Events.DURATION);
            values.putNull(Events.RRULE);
        } else {
            // All-day spans round up to whole days, with a minimum of one: a span of 86400000
            // gives P1D, 25 hours gives (90000000 + 86399999) / 86400000 = 2, so P2D, and 0 gives
            // P1D. Timed spans use whole seconds, so 5400000 ms gives P5400S.
            long span = model.mEnd - model.mStart;
            values.put(Events.RRULE, model.mRrule);
            values.put(Events.DURATION, model.mAllDay ? "P" + Math.max(1, (span + 86399999L) / 86400000L) + "D"
                    : "P" + span / 1000 + "S");
            values.putNull(Events.DTEND);
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Stays -1 on the insert path, which tells reminderInsert and attendeeInsert to
        // back-reference operation 0.
        long eventId = -1;
        // The event insert is added before any reminder or attendee operation, which keeps it at
        // index 0.
        if (original == null || model.mUri == null) {
            ops.add(ContentProviderOperation.newInsert(Events.CONTENT_URI).withValues(values).build());
        } else {
            Uri uri = Uri.parse(model.mUri);
            // parseId reads the last path segment of the uri as the row id.
            eventId = ContentUris.parseId(uri);
            ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
            // Every old reminder is deleted and the model's reminders are inserted again below, so
            // the stored set ends up equal to mReminders, or empty when mHasAlarm is false.
            ops.add(remindersDelete(eventId));
            // Attendees of the original whose email is not in the model are deleted by matching on
            // event id and email.
            for (TaskAttendee attendee : original.mAttendees) {
                if (!hasEmail(model, attendee.mEmail)) {
                    ops.add(ContentProviderOperation.newDelete(Attendees.CONTENT_URI)
                            .withSelection(Attendees.EVENT_ID + "=? AND " + Attendees.ATTENDEE_EMAIL + "=?",
                                    new String[] { String.valueOf(eventId), attendee.mEmail }).build());
                }
            }
        }
        if (model.mHasAlarm) {
            for (TaskReminder reminder : model.mReminders) {
                ops.add(reminderInsert(eventId, reminder));
            }
        }
        for (TaskAttendee attendee : model.mAttendees) {
            // On insert, every attendee is added; on update, only emails the original lacks are
            // added, so unchanged attendees keep their rows. The eventId test comes first, so
            // original is not read when it is null.
            if (eventId < 0 || !hasEmail(original, attendee.mEmail)) {
                ops.add(attendeeInsert(eventId, attendee));
            }
        }
        // No callback is passed, so the caller learns nothing about success or failure.
        applyBatch(ops, null);
    }

    /** Replaces the reminders of the event and marks it as having an alarm. */
    public void setReminders(long eventId, ArrayList<TaskReminder> reminders, CursorCallback cb) {
        // The batch runs in this order: delete the old reminders, insert the new ones, then set
        // HAS_ALARM to 1. An empty list still sets the flag.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(remindersDelete(eventId));
        for (TaskReminder reminder : reminders) {
            ops.add(reminderInsert(eventId, reminder));
        }
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Events.CONTENT_URI, eventId))
                .withValue(Events.HAS_ALARM, 1).build());
        applyBatch(ops, cb);
    }

    /** Removes the reminders of the event and clears its alarm flag. */
    public void cancelReminders(long eventId, CursorCallback cb) {
        // The reminder rows are deleted first, then HAS_ALARM is set to 0 in the same batch.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(remindersDelete(eventId));
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Events.CONTENT_URI, eventId))
                .withValue(Events.HAS_ALARM, 0).build());
        applyBatch(ops, cb);
    }

    /** Deletes the event, then runs done on the main thread. */
    public void deleteEvent(final SystemCalendarEvent event, final Runnable done) {
        // The delete runs on the shared worker after anything queued before it.
        worker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    resolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, event.id), null, null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // A failed delete is only printed and done still runs. done is posted without a
                // token, so release does not cancel it.
                if (done != null) {
                    mainHandler.post(done);
                }
            }
        });
    }
}

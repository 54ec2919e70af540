/*
 * Drives TaskAddActivity under Robolectric through its launch intents, title checks, save button
 * and each picker panel. Results are checked on the activity's taskBean and views, on the app
 * database, or on a system calendar kept by an in-memory ContentProvider. Every launch goes
 * through launch(), which points the shadow's current focus at the title and idles once.
 * Background work is waited for with await(), which idles the main looper and sleeps in turns for
 * up to about 5 s. setUp clears static singletons so each test opens its own database, and two
 * test providers answer calendar and contacts queries.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Adding and editing a task in TaskAddActivity, a system-calendar event, and each picker of its panel. */
@RunWith(RobolectricTestRunner.class)
public class TaskAddActivityTest {

    /**
     * Only the CalendarDbManager, AccountInfo and PreferenceStore fields are cleared here.
     */
    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test's database files.
        for (Object[] f : new Object[][] { { CalendarDbManager.class, "instance" }, { CalendarDbManager.class, "database" },
                { AccountInfo.class, "instance" }, { PreferenceStore.class, "instance" } }) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static TaskAddActivity launch(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, so the view tree exists when
        // the title is looked up below.
        TaskAddActivity a = Robolectric.buildActivity(TaskAddActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TaskAddActivity.class)).setup().get();
        // Robolectric keeps getCurrentFocus, which hideSoftInput reads, apart from the view focus.
        shadowOf(a).setCurrentFocus(title(a));
        // An always-true check idles the main looper once, running whatever startup posted.
        await(() -> true);
        return a;
    }

    /** May 20 2024, 09:30, a new timed task. */
    private static Intent newTask() {
        // The month extra is one-based, so 5 is May, matching the 2024-5-20 stored by the save
        // test.
        return new Intent(RuntimeEnvironment.getApplication(), TaskAddActivity.class).putExtra("year", 2024)
                .putExtra("month", 5).putExtra("date", 20).putExtra("hour", 9).putExtra("minute", 30);
    }

    private static TaskAddActivity launchNew() throws Exception {
        return launch(newTask());
    }

    /** Runs the main looper until done holds, giving background threads time. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of idle plus a 10 ms sleep give background threads about 5 s before the test
        // fails; the check runs after each idle, so work already posted is seen without waiting.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static EditText title(Activity a) {
        return (EditText) a.findViewById(R.id.title_edit);
    }

    private static ListView openList(TaskAddActivity a, int row, int list, int minCount) throws Exception {
        a.findViewById(row).performClick();
        // The list view may exist only after the click, so both its presence and its item count
        // are polled.
        await(() -> a.findViewById(list) != null && ((ListView) a.findViewById(list)).getAdapter().getCount() >= minCount);
        return (ListView) a.findViewById(list);
    }

    private static void click(TaskAddActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Every value is put as a String; columns the provider declares INTEGER, such as
            // calendar_id, turn it back into a number, while the untyped columns keep text.
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return v;
    }

    @Test
    public void savesNewTaskIntoDatabaseAndItsMonth() throws Exception {
        TaskAddActivity a = launchNew();
        title(a).setText("Dentist");
        ((EditText) a.findViewById(R.id.et_note)).setText("bring card");
        // Clicking the all-day row before saving makes the stored data record "isAllDayTask":true.
        click(a, R.id.allday_layout);
        click(a, R.id.btn_save);
        assertTrue(a.isFinishing());
        // A saved new task finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Cursor c = CalendarDbManager.getInstance(a).getDatabase().query("ecalendarTableData",
                new String[] { "note", "syear", "smonth", "sdate", "shour", "data" }, "title=?", new String[] { "Dentist" },
                null, null, null);
        assertTrue(c.moveToFirst());
        // Note, year, one-based month, day and hour are joined into one string and checked
        // together.
        assertEquals("bring card 2024-5-20 9", c.getString(0) + " " + c.getInt(1) + "-" + c.getInt(2) + "-" + c.getInt(3)
                + " " + c.getInt(4));
        assertTrue(c.getString(5).contains("\"isAllDayTask\":true"));
        c.close();
        boolean inMonth = false;
        // The month data for May 2024 must list the new task, so a saved task also shows in its
        // month.
        for (Object item : new CalendarDayBuilder().getLunarMonthData(a, 2024, 2024, 5)) {
            inMonth |= "Dentist".equals(((TaskItem) item).title);
        }
        assertTrue(inMonth);
    }

    @Test
    public void sharedTextBecomesTheTitleCutTo50Characters() throws Exception {
        // 70 characters, of which the title keeps the first 50.
        String text = "0123456789012345678901234567890123456789012345678901234567890123456789";
        // ACTION_SEND with plain text opens the activity as a share target, without any date
        // extras.
        TaskAddActivity a = launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        assertEquals(text.substring(0, 50), title(a).getText().toString());
    }

    @Test
    public void blankOrOverlongTitleIsRefused() throws Exception {
        TaskAddActivity a = launchNew();
        // Whitespace alone counts as blank; the error is set on the title field and nothing is
        // saved.
        title(a).setText("   ");
        click(a, R.id.btn_save);
        assertNotNull(title(a).getError());
        StringBuilder longTitle = new StringBuilder();
        // 501 characters must be refused as well.
        for (int i = 0; i < 501; i++) {
            longTitle.append('x');
        }
        title(a).setText(longTitle);
        // The first error is cleared, so the assertion below sees only an error set by the second
        // save.
        title(a).setError(null);
        click(a, R.id.btn_save);
        assertNotNull(title(a).getError());
        assertFalse(a.isFinishing());
        // Neither refused save may leave a lineType 3 row behind.
        assertEquals(0, DatabaseUtils.queryNumEntries(CalendarDbManager.getInstance(a).getDatabase(), "ecalendarTableData",
                "lineType=3"));
    }

    @Test
    public void editsSavedTask() throws Exception {
        AppointmentItem item = new AppointmentItem();
        item.initSchedule(2024, 6, 1, 8, 0, 900, 0, 2);
        item.setEndTime();
        item.title = "Swim";
        item.note = "pool";
        item.data = item.toJsonText();
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        int id = (int) db.insertEvent(item);
        // Saved unchanged: nothing is written and no result is given.
        TaskAddActivity same = launch(new Intent().putExtra("id", id));
        await(() -> "Swim".equals(title(same).getText().toString()));
        click(same, R.id.btn_save);
        assertTrue(same.isFinishing());
        // Saving without changes closes the activity with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
        TaskAddActivity a = launch(new Intent().putExtra("id", id));
        await(() -> "Swim".equals(title(a).getText().toString()));
        assertEquals("pool", ((EditText) a.findViewById(R.id.et_note)).getText().toString());
        title(a).setText("Swim laps");
        ((EditText) a.findViewById(R.id.et_note)).setText("");
        click(a, R.id.btn_save);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Cursor c = db.queryEventById(id);
        assertTrue(c.moveToFirst());
        // After the edit the row holds the new title and its flag column reads 6.
        assertEquals("Swim laps 6", c.getString(c.getColumnIndexOrThrow("title")) + " " + c.getInt(c.getColumnIndexOrThrow("flag")));
        // The emptied note is saved as an empty string, not null.
        assertEquals("", c.getString(c.getColumnIndexOrThrow("note")));
        c.close();
    }

    /** A small CalendarContract provider: one SQLite table per path (calendars, events, reminders, attendees). */
    public static class CalendarProvider extends ContentProvider {
        /**
         * The database lives in memory, one per provider instance, so each registration starts
         * with empty tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, calendar_displayName, calendar_color, visible, "
                    + "ownerAccount, account_name, account_type)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id INTEGER, title, description, eventLocation, dtstart, "
                    + "dtend, duration, rrule, allDay, hasAlarm, eventTimezone, availability, guestsCanModify, accessLevel, "
                    + "eventStatus, hasAttendeeData)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id INTEGER, minutes, method)");
            db.execSQL("CREATE TABLE attendees(_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName, attendeeEmail, "
                    + "attendeeRelationship, attendeeType, attendeeStatus)");
            return true;
        }

        private static boolean byId(Uri uri) {
            // A URI with more than one path segment, such as events/12, addresses a single row.
            return uri.getPathSegments().size() > 1;
        }

        private static String[] args(Uri uri, String[] args) {
            // For a row URI the caller's arguments are replaced by the last segment, so events/12
            // binds 12 to the _id=? selection built by each method below.
            return byId(uri) ? new String[] { uri.getLastPathSegment() } : args;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment names the table, so calendars, events, reminders and
            // attendees URIs map to tables of the same name.
            return db.query(uri.getPathSegments().get(0), projection, byId(uri) ? "_id=?" : selection, args(uri, args),
                    null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id SQLite gives the new row is appended to the URI that was passed in.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, byId(uri) ? "_id=?" : selection, args(uri, args));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), byId(uri) ? "_id=?" : selection, args(uri, args));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Registers CalendarProvider with one Google calendar, "Work", and returns its id. */
    private static long workCalendar() {
        // Each call registers a new provider instance under the calendar authority, so the table
        // starts empty and the Work calendar is its first row, id 1.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(Calendars.CONTENT_URI,
                values(Calendars.CALENDAR_DISPLAY_NAME, "Work", Calendars.ACCOUNT_TYPE, "com.google", Calendars.ACCOUNT_NAME,
                        "me@example.com", Calendars.OWNER_ACCOUNT, "me@example.com", Calendars.VISIBLE, 1,
                        Calendars.CALENDAR_COLOR, 0)));
    }

    @Test
    public void savesNewTaskIntoChosenSystemCalendar() throws Exception {
        long cal = workCalendar();
        TaskAddActivity a = launchNew();
        // The categories fill in asynchronously; waiting for them puts the system calendar in the
        // list before the picker opens.
        await(() -> !a.categories.isEmpty());
        title(a).setText("Standup");
        ListView list = openList(a, R.id.category_rl, R.id.lv_categories, 1);
        int row = 0;
        // Scans for the row whose calendarId is the Work calendar's; if none matched, getItem
        // would run past the end and throw.
        while (((CalendarBean) list.getAdapter().getItem(row)).calendarId != cal) {
            row++;
        }
        list.performItemClick(null, row, row);
        click(a, R.id.btn_save);
        ContentResolver cr = a.getContentResolver();
        await(() -> {
            Cursor c = cr.query(Events.CONTENT_URI, null, Events.TITLE + "=? AND " + Events.CALENDAR_ID + "=?",
                    new String[] { "Standup", "" + cal }, null);
            boolean saved = c.moveToFirst();
            c.close();
            return saved;
        });
        // The task goes only to the system calendar; no app row with that title may be written.
        assertEquals(0, DatabaseUtils.queryNumEntries(CalendarDbManager.getInstance(a).getDatabase(), "ecalendarTableData",
                "title=?", new String[] { "Standup" }));
    }

    @Test
    public void editsSystemCalendarEventThroughCalendarContract() throws Exception {
        long cal = workCalendar();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so month 6 is July; the start is 14:00 local time.
        start.set(2024, 6, 3, 14, 0, 0);
        long s = start.getTimeInMillis();
        long ev = ContentUris.parseId(cr.insert(Events.CONTENT_URI, values(Events.CALENDAR_ID, cal, Events.TITLE, "Review",
                Events.DESCRIPTION, "draft", Events.DTSTART, s, Events.DTEND, s + 3600000, Events.ALL_DAY, 0,
                Events.HAS_ALARM, 1)));
        cr.insert(Reminders.CONTENT_URI, values(Reminders.EVENT_ID, ev, Reminders.MINUTES, 15, Reminders.METHOD, 1));

        // id −2 together with eventId and startMillis opens a system-calendar event for editing.
        TaskAddActivity a = launch(new Intent().putExtra("id", -2).putExtra("eventId", ev).putExtra("startMillis", s));
        await(() -> "Review".equals(title(a).getText().toString()));
        assertEquals(14, a.taskBean.startHour);
        // nDateHour reads 15, one hour after the 14:00 start, as dtend puts it.
        assertEquals(15, a.taskBean.nDateHour);
        assertEquals(cal, a.taskBean.calendarId);
        title(a).setText("Review v2");
        ((EditText) a.findViewById(R.id.et_note)).setText("final");
        // Reminder one hour before instead of 15 minutes.
        openList(a, R.id.notice_rl, R.id.list, 7).performItemClick(null, 4, 4);
        // remindAdvance is in seconds, so 3600 is the one-hour choice; the reminders row must then
        // read 60 minutes.
        await(() -> a.taskBean.remindAdvance == 3600);
        click(a, R.id.btn_save);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The reminders table is polled until its row reads 60, since the update can land after
        // the save click returns.
        await(() -> {
            Cursor c = cr.query(Reminders.CONTENT_URI, null, Reminders.EVENT_ID + "=?", new String[] { "" + ev }, null);
            boolean moved = c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow(Reminders.MINUTES)) == 60;
            c.close();
            return moved;
        });
        Cursor c = cr.query(ContentUris.withAppendedId(Events.CONTENT_URI, ev), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Review v2 final", c.getString(c.getColumnIndexOrThrow(Events.TITLE)) + " "
                + c.getString(c.getColumnIndexOrThrow(Events.DESCRIPTION)));
        c.close();
    }

    @Test
    public void timedPickerReturnsStartAndEnd() throws Exception {
        TaskAddActivity a = launchNew();
        // Hours wheel item 15 sets the start to 15:30, and the end follows one hour later at
        // 16:30.
        click(a, R.id.time_rl);
        ((WheelView) a.findViewById(R.id.wv_hours)).setCurrentItem(15);
        click(a, R.id.btn_add);
        assertEquals("15:30 16:30", a.taskBean.startHour + ":" + a.taskBean.startMinute + " " + a.taskBean.nDateHour + ":"
                + a.taskBean.nDateMinute);
        // Confirming the picker hides the panel.
        assertEquals(View.GONE, a.findViewById(R.id.panel_layout).getVisibility());
    }

    @Test
    public void dayWheelReachesTheMonthsLastDayAndKeepsItAcrossAPause() throws Exception {
        // Built without launch() so the controller stays available for the pause and resume cycle
        // below.
        ActivityController<TaskAddActivity> screen = Robolectric.buildActivity(TaskAddActivity.class, newTask()).setup();
        TaskAddActivity a = screen.get();
        shadowOf(a).setCurrentFocus(title(a));
        click(a, R.id.time_rl);
        WheelView days = (WheelView) a.findViewById(R.id.wv_number);
        // Stepping through items 22 to 32 one at a time must end on May's last day, 31.
        for (int item = 22; item <= 32; item++) {
            days.setCurrentItem(item);
        }
        // A full pause, stop, restart, start and resume cycle must not lose the chosen day before
        // it is confirmed.
        screen.pause().stop().restart().start().resume();
        click(a, R.id.btn_add);
        assertEquals("5-31", a.taskBean.startMonth + "-" + a.taskBean.startDate);
    }

    @Test
    public void timedPickerKeepsALunarTasksCalendar() throws Exception {
        AppointmentItem item = new AppointmentItem();
        item.initSchedule(2024, 6, 1, 8, 0, 900, 0, 2);
        item.setEndTime();
        // calendarType 0 is set before toJsonText, so the stored data carries it; confirming the
        // picker without changes must keep 0.
        item.calendarType = 0;
        item.title = "Swim";
        item.data = item.toJsonText();
        int id = (int) CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insertEvent(item);
        TaskAddActivity a = launch(new Intent().putExtra("id", id));
        await(() -> "Swim".equals(title(a).getText().toString()));
        click(a, R.id.time_rl);
        click(a, R.id.btn_add);
        assertEquals(0, a.taskBean.calendarType);
    }

    @Test
    public void timedPickerRefusesEndBeforeStart() throws Exception {
        TaskAddActivity a = launchNew();
        click(a, R.id.time_rl);
        // After clicking ll_lecture_tab, setting the hours wheel to 5 must be refused: a dialog
        // shows, the panel stays visible and nDateHour stays at 10, one hour after the 9:30 start.
        click(a, R.id.ll_lecture_tab);
        ((WheelView) a.findViewById(R.id.wv_hours)).setCurrentItem(5);
        click(a, R.id.btn_add);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_layout).getVisibility());
        assertEquals(10, a.taskBean.nDateHour);
    }

    @Test
    public void allDayPickerReturnsDate() throws Exception {
        TaskAddActivity a = launch(new Intent().putExtra("year", 2024).putExtra("month", 5).putExtra("date", 20)
                .putExtra("isAlldayTask", true));
        click(a, R.id.time_rl);
        ((WheelView) a.findViewById(R.id.wv_month)).setCurrentItem(1);
        ((WheelView) a.findViewById(R.id.wv_day)).setCurrentItem(28);
        click(a, R.id.iv_ok_price);
        assertEquals("2024-2-29 2024-2-29", a.taskBean.startYear + "-" + a.taskBean.startMonth + "-" + a.taskBean.startDate
                + " " + a.taskBean.nDateYear + "-" + a.taskBean.nDateMonth + "-" + a.taskBean.nDateDate);
        assertTrue(a.taskBean.isAllDayTask);
    }

    @Test
    public void repeatPickerSetsWeeklyCycle() throws Exception {
        TaskAddActivity a = launchNew();
        // Item 2 of the repeat list sets cycleType 3, with cycleWeek taken from the start day.
        openList(a, R.id.cycle_rl, R.id.lv_cycles, 5).performItemClick(null, 2, 2);
        await(() -> a.taskBean.cycleType == 3);
        // May 20 2024 is a Monday.
        assertEquals(64, a.taskBean.cycleWeek);
    }

    @Test
    public void advancePickerSetsTimedReminder() throws Exception {
        TaskAddActivity a = launchNew();
        openList(a, R.id.notice_rl, R.id.list, 7).performItemClick(null, 4, 4);
        // Item 4 gives a one-hour advance and also sets ringEnabled to 2.
        await(() -> a.taskBean.remindAdvance == 3600);
        assertEquals(2, a.taskBean.ringEnabled);
    }

    @Test
    public void advancePickerTakesAbsoluteTimeForAllDayTask() throws Exception {
        TaskAddActivity a = launch(new Intent().putExtra("year", 2024).putExtra("month", 5).putExtra("date", 20)
                .putExtra("isAlldayTask", true));
        // For an all-day task item 4 opens an hour wheel instead of setting an offset; confirming
        // gives remindAdvance −1 and alarmHour from the wheel, 7.
        openList(a, R.id.notice_rl, R.id.list, 5).performItemClick(null, 4, 4);
        await(() -> a.findViewById(R.id.hour) != null);
        ((WheelView) a.findViewById(R.id.hour)).setCurrentItem(7);
        click(a, R.id.btn_submit_advance);
        assertEquals(-1, a.taskBean.remindAdvance);
        assertEquals(7, a.taskBean.alarmHour);
        // The form's summary must read the same as the picker's own time text.
        assertEquals(((TextView) a.findViewById(R.id.time_text)).getText().toString(), a.advanceText.getText().toString());
    }

    @Test
    public void categoryPickerSetsNotebookGroup() throws Exception {
        TaskAddActivity a = launchNew();
        ListView list = openList(a, R.id.category_rl, R.id.lv_categories, 3);
        int row = 0;
        // The built-in group is found by its label, and its id is read from the adapter instead of
        // being assumed.
        while (!"工作".equals(((CalendarBean) list.getAdapter().getItem(row)).label)) {
            row++;
        }
        int groupId = ((CalendarBean) list.getAdapter().getItem(row)).id;
        list.performItemClick(null, row, row);
        await(() -> true);
        // The chosen group's id is stored in privacyType, and its label shows on the form.
        assertEquals(groupId, a.privacyType);
        assertEquals("工作", a.categoryText.getText().toString());
    }

    /** One contact with an email and a photo, as ContactsContract answers it. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            String path = uri.getPath();
            if (path.equals("/contacts")) {
                c.addRow(new Object[] { "7", "Li Lei", null });
            } else if (path.equals("/data/emails")) {
                c.addRow(new Object[] { "7", "Li Lei", "lilei@example.com" });
            } else if (path.equals("/contacts/7/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                c.addRow(new Object[] { png.toByteArray() });
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void contactsPickerAddsAttendee() throws Exception {
        // Registered under the contacts authority so the contact lookups of the picker reach this
        // provider.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        TaskAddActivity a = launchNew();
        ListView list = openList(a, R.id.people_rl, R.id.lv_contacts, 1);
        // The first row is selected by clicking the view its adapter builds, then iv_search
        // confirms the choice.
        list.getAdapter().getView(0, null, list).performClick();
        click(a, R.id.iv_search);
        assertEquals(1, a.peoples.size());
        // The attendee's icon field holds contact id 7, and its email comes from the data query.
        assertEquals("7 lilei@example.com", a.taskBean.peoples.getJSONObject(0).getString("icon") + " "
                + a.taskBean.peoples.getJSONObject(0).getString("email"));
        assertEquals(View.GONE, a.findViewById(R.id.panel_layout).getVisibility());
    }

    @Test
    public void addressPickerSearchesTheServerAndSetsThePlace() throws Exception {
        // The address search calls StubServer, stopped in finally so a failed assertion does not
        // leave it running.
        StubServer server = StubServer.start();
        try {
            TaskAddActivity a = launchNew();
            click(a, R.id.address_rl);
            EditText search = (EditText) a.findViewById(R.id.et_search);
            search.setText("玄武");
            // Enter is sent as a key down and then a key up on the search field to start the
            // search.
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            ListView list = (ListView) a.findViewById(R.id.search_result_list);
            await(() -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
            click(a, R.id.iv_search);
            assertEquals("中山陵", a.addressText.getText().toString());
            // The place's coordinates from the first result are compared within 1e-6.
            assertEquals(118.8486, a.taskBean.mapX, 1e-6);
            assertEquals(32.0644, a.taskBean.mapY, 1e-6);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedAddressSearchLeavesNoEarlierPlaces() throws Exception {
        StubServer server = StubServer.start();
        TaskAddActivity a = launchNew();
        click(a, R.id.address_rl);
        EditText search = (EditText) a.findViewById(R.id.et_search);
        ListView list = (ListView) a.findViewById(R.id.search_result_list);
        search.setText("玄武");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getAdapter().getCount() > 0);
        // Stopping the server makes the second search fail; the observer, registered after the
        // first results arrived, records the change the failure has to post.
        server.stop();
        boolean[] posted = { false };
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                posted[0] = true;
            }
        });
        search.setText("中山");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> posted[0]);
        // The failed search must post a change that leaves the list empty, with none of the first
        // search's places kept.
        assertEquals(0, list.getAdapter().getCount());
    }
}

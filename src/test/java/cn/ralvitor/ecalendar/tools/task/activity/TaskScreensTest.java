/*
 * Robolectric tests that drive the task screens against the app's own calendar database. Before
 * each test, setUp clears the singletons' static fields, so every test starts from the database
 * built for it. Tasks are inserted directly through CalendarDbManager, and screens are then built
 * from intents. Loading and syncing finish later, so assertions go through await, which keeps
 * idling the main looper until a condition holds. FakeCalendar answers the system-calendar queries
 * with fixed rows and records the last update. The two sync tests bind a real SynService through
 * the shadow application, and one of them talks to a StubServer.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncCredentialsTest;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;

/** The preview, the reminder-advance dialog, "my tasks" and the "add what?" chooser. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    /**
     * Taken in setUp after the reset, so it always points at this test's database.
     */
    private CalendarDbManager db;

    @Before
    public void setUp() throws Exception {
        // Each pair is a class and the name of one of its static fields. Nulling them drops what
        // an earlier test left behind.
        for (Object[] s : new Object[][] {{CalendarDbManager.class, "instance"}, {CalendarDbManager.class, "database"},
                {AccountInfo.class, "instance"}, {PreferenceStore.class, "instance"}}) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            // The receiver is null because the fields are static.
            f.set(null, null);
        }
        db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An unsynced task on 2024-05-20 09:30, reminded 15 minutes before. */
    private int save(String title) {
        AppointmentItem item = new AppointmentItem();
        item.title = title;
        item.note = "带上资料";
        // 900 is the 15-minute advance in seconds. The reminder test later expects 3600 for one
        // hour.
        item.initSchedule(2024, 5, 20, 9, 30, 900, 0, 2);
        // Must run before toJsonText so the stored JSON carries the end time. The preview test
        // expects the range to read 09:30—10:30.
        item.setEndTime();
        item.data = item.toJsonText();
        // insertEvent returns a long row id. It is narrowed to int because the preview reads
        // "dataId" as an int extra.
        return (int) db.insertEvent(item);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds. Each round idles the main looper so
        // results posted from background work get delivered.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.call());
    }

    private static String text(Activity a, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private TaskPreviewActivity preview(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskPreviewActivity.class).putExtra("dataId", id);
        final TaskPreviewActivity a = Robolectric.buildActivity(TaskPreviewActivity.class, intent).setup().get();
        // The title stays empty until the row has been loaded, so a non-empty title means the
        // screen is filled in.
        await(() -> text(a, R.id.txt_title).length() > 0);
        return a;
    }

    private boolean listed(String title) {
        // Builds the May 2024 month data and scans it for a matching title. It returns on the
        // first match.
        for (Object o : new CalendarDayBuilder().getLunarMonthData(RuntimeEnvironment.getApplication(), 0, 2024, 5)) {
            if (title.equals(((ScheduleItem) o).title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void previewShowsTheTaskAndDeletingItRemovesItFromTheList() throws Exception {
        TaskPreviewActivity a = preview(save("评审会"));
        assertEquals("评审会", text(a, R.id.txt_title));
        assertEquals("带上资料", text(a, R.id.txt_location));
        assertEquals("2024年05月20日", text(a, R.id.txt_start_date_preview));
        assertEquals("09:30—10:30", text(a, R.id.txt_end_date_preview));
        assertTrue(listed("评审会"));

        // The action button opens a confirmation dialog instead of deleting at once.
        a.findViewById(R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // The preview reports the deletion to its caller with this result code before it finishes.
        assertEquals(7878, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The row is gone from the database, so the rebuilt month no longer contains it.
        assertFalse(listed("评审会"));
    }

    @Test
    public void reminderChosenInTheDialogIsStored() throws Exception {
        final int id = save("晨会");
        TaskPreviewActivity a = preview(id);
        a.findViewById(R.id.llay_notice).performClick();
        // Clicking the reminder row starts the advance-notice screen for a result instead of
        // changing anything itself.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // The request carries the position of the task's current 15-minute advance.
        assertEquals(2, asked.getIntExtra("advance_position", -1));

        TaskNoticeActivity dialog = Robolectric.buildActivity(TaskNoticeActivity.class, asked).setup().get();
        ListView choices = (ListView) dialog.findViewById(R.id.lv_advance_notice);
        // Picking position 4 is expected to store an advance of 3600 seconds.
        choices.performItemClick(null, 4, 4);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Separately built activities do not pass results to each other, so the dialog's result
        // intent is handed to the preview by hand.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

        // The new advance is written asynchronously, so the row is polled until it shows one hour.
        await(() -> {
            Cursor c = db.queryEventById(id);
            c.moveToFirst();
            // Column 22 of the event row holds the reminder advance in seconds.
            long advance = c.getLong(22);
            c.close();
            return advance == 3600;
        });
    }

    /** A system calendar with event 5, its 30-minute reminder, its organizer and the user (me@x.cn) invited. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance. The test reads these fields
         * after the activity has written through the resolver.
         */
        static Uri updated;
        static ContentValues values;

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            MatrixCursor c;
            // Routing is by the first path segment only. Anything that is not calendars, events or
            // reminders gets the attendee rows.
            switch (uri.getPathSegments().get(0)) {
            case "calendars":
                c = new MatrixCursor(new String[] {"_id", "ownerAccount"});
                // The owner account is how the screen picks out the user's own row among the
                // attendees.
                c.addRow(new Object[] {1, "me@x.cn"});
                return c;
            case "events":
                c = new MatrixCursor(new String[] {"_id", "title", "description", "eventLocation", "allDay", "hasAlarm"});
                c.addRow(new Object[] {5, "项目周会", "", "三号会议室", 0, 1});
                return c;
            case "reminders":
                c = new MatrixCursor(new String[] {"minutes", "method"});
                // A 30-minute reminder with method 1, which is CalendarContract's alert method.
                c.addRow(new Object[] {30, 1});
                return c;
            default:
                c = new MatrixCursor(new String[] {"_id", "attendeeEmail", "attendeeStatus", "attendeeRelationship"});
                // Relationship 2 is CalendarContract's organizer, so this row fills the organizer
                // field. Status 1 means accepted.
                c.addRow(new Object[] {11, "boss@x.cn", 1, 2});
                // The user's own row: relationship attendee and status none. Its _id 12 is the row
                // the response must update.
                c.addRow(new Object[] {12, "me@x.cn", 0, 1});
                return c;
            }
        }

        @Override
        public int update(Uri uri, ContentValues v, String sel, String[] args) {
            // Only the most recent update is kept.
            updated = uri;
            values = v;
            // Reports one row changed.
            return 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
    }

    @Test
    public void systemEventPreviewWritesTheChosenResponseBack() throws Exception {
        // Registered under the real calendar authority, so the activity's resolver calls reach
        // this provider.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        // The two millisecond values are exactly one hour apart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskPreviewActivity.class)
                .putExtra("isSysCalendar", true).putExtra("id", 5L).putExtra("calendarId", 1L)
                .putExtra("startMillis", 1716168600000L).putExtra("endMillis", 1716172200000L);
        ActivityController<TaskPreviewActivity> controller = Robolectric.buildActivity(TaskPreviewActivity.class, intent).setup();
        final TaskPreviewActivity a = controller.get();
        // The organizer comes from the attendee query, so waiting for it ensures every query has
        // been answered.
        await(() -> "boss@x.cn".equals(text(a, R.id.txt_organizer)));
        assertEquals("提前30分钟", text(a, R.id.txt_reminder));
        assertEquals("项目周会", text(a, R.id.txt_title));
        assertEquals("三号会议室", text(a, R.id.txt_address));
        assertEquals("提前30分钟", text(a, R.id.txt_cycle));

        ((RadioGroup) a.findViewById(R.id.attendee_status)).check(R.id.radio_accept);
        // The chosen response is written back while the screen is torn down, so the update is only
        // checked after destroy.
        controller.pause().stop().destroy();
        // The update targets the user's attendee row, found through the calendar's owner account,
        // not the organizer's.
        assertEquals(ContentUris.withAppendedId(CalendarContract.Attendees.CONTENT_URI, 12), FakeCalendar.updated);
        assertEquals(Integer.valueOf(CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED),
                FakeCalendar.values.getAsInteger(CalendarContract.Attendees.ATTENDEE_STATUS));
    }

    @Test
    public void myTasksShowsTheUnsyncedCount() throws Exception {
        save("一");
        save("二");
        // Robolectric connects bindService only to a registered binder, so the screen's bind
        // reaches this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SynService.class),
                Robolectric.buildService(SynService.class).create().get().onBind(null));
        final MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        // Both saved tasks are unsynced, so the list title should count 2.
        await(() -> "2".equals(text(a, R.id.title_my_task_list)));
    }

    @Test
    public void aTaskAddedThroughPlusReloadsTheListHidesTheSpinnerAndToastsTheSync() throws Exception {
        // Stopped in finally so a failed assertion does not leave the server running.
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // An account of the older version, found on a fresh install.
            for (String name : app.databaseList()) {
                // Every database is removed before the account is seeded, so the seeded data is
                // all the screen finds.
                app.deleteDatabase(name);
            }
            SyncCredentialsTest.seedAccount(app);
            // Run again because the singletons may still hold the database deleted just above.
            setUp();
            // A connected Wi-Fi network is reported so the sync actually runs.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            SynService service = Robolectric.buildService(SynService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SynService.class), service.onBind(null));
            ActivityController<MyTaskActivity> screen = Robolectric.buildActivity(MyTaskActivity.class).setup();
            final MyTaskActivity a = screen.get();
            // The first bind syncs an account with nothing pending, so zero rows go up and down.
            await(() -> "同步完成：上传0条，下载0条".equals(ShadowToast.getTextOfLatestToast()));

            // The edit button opens the add screen for a result.
            a.findViewById(R.id.btn_mt_edit).performClick();
            Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
            // The add screen covers this one, which unbinds; coming back binds again, and that syncs.
            screen.pause().stop();
            TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, asked).setup().get();
            EditText title = (EditText) add.findViewById(R.id.title_edit);
            // Focus is set on the title field before typing into it.
            shadowOf(add).setCurrentFocus(title);
            title.setText("买票");
            add.findViewById(R.id.btn_save).performClick();
            // Restart, result and resume follow the lifecycle of a real return, and resuming binds
            // the service again.
            screen.restart();
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
            screen.resume();
            // The spinner is shown as soon as the screen resumes, while the sync triggered by the
            // new bind is still running.
            assertEquals(View.VISIBLE, a.findViewById(R.id.imageview_progress_task).getVisibility());

            // The new task is the one upload. The spinner must be hidden once the sync toast has
            // appeared.
            await(() -> "同步完成：上传1条，下载0条".equals(ShadowToast.getTextOfLatestToast())
                    && a.findViewById(R.id.imageview_progress_task).getVisibility() == View.INVISIBLE);
        } finally {
            server.stop();
        }
    }

    @Test
    public void choosersTaskEntryOpensTheAddScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCategoryActivity.class)
                .putExtra("year", 2024).putExtra("month", 5).putExtra("date", 20);
        // The year, month and date extras give the chooser the day to pass on.
        TaskCategoryActivity a = Robolectric.buildActivity(TaskCategoryActivity.class, intent).setup().get();
        // Tapping the task entry starts the add screen for a result.
        a.findViewById(R.id.layout_task_add_task).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TaskAddActivity.class.getName(), started.getComponent().getClassName());
        // The chooser tags the request with sub-category 1000.
        assertEquals(1000, started.getIntExtra("sub_catid", 0));
        // The chosen day is forwarded unchanged.
        assertEquals(20, started.getIntExtra("date", 0));
    }
}

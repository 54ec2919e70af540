/*
 * Drives the app's reminder and notice scheduling end to end under Robolectric. Events are saved
 * through CalendarDbManager, then a trigger is sent: a refresh, a prefixed broadcast, a fired
 * alarm, boot or a time change. The resulting AlarmManager entries and posted notifications are
 * read back from the shadows. setUp nulls static singleton fields and shifts the default zone so
 * local time is 12:00; tearDown restores the zone. Alarms are compared as "id@seconds" strings
 * built from an int extra of each alarm's intent.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.PreferenceStore;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Reminder alarms, daily notices, boot and the background service, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Each action broadcast or scheduled in these tests starts with this prefix; the helpers
     * append only the suffix.
     */
    private static final String P = "cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ECALENDAR_";
    /**
     * Captured when the test object is built, before setLocalNow changes the default zone, so
     * tearDown can put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test; each test starts on its own database and settings.
        Object[][] singletons = {{CalendarDbManager.class, "instance"}, {CalendarDbManager.class, "database"},
                {CalendarDbManager.class, "dbHelper"}, {ReminderManager.class, "instance"},
                {RefreshManager.class, "instance"}, {AccountInfo.class, "instance"}, {PreferenceStore.class, "instance"}};
        // Each listed static field is nulled by reflection; a wrong field name makes
        // getDeclaredField throw and fails setUp before any test runs.
        for (Object[] s : singletons) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Noon leaves earlier and later times on the same day for the tests, such as 11:00 as past
        // and 13:30 or 15:00 as upcoming.
        setLocalNow(12, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default zone so that it is hour:minute now, on the UTC date of today. */
    private static void setLocalNow(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // offset is the wanted local minutes minus the current UTC minutes. If UTC is 09:20 and
        // 12:00 is wanted, offset = 720 − 560 = 160, giving GMT+02:40; at UTC 23:00 it is −660,
        // giving GMT-11:00. The calendar date stays the UTC date.
        int offset = hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** Today at hour:minute, in seconds (notice alarms keep the milliseconds of the moment they are set). */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // This set call leaves the milliseconds of now in place, so dividing by 1000 truncates
        // them and the result matches alarms that trigger on the whole minute.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), hour, minute, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Saves an event that starts and rings today at hour:minute. */
    private int save(int subCatId, int lineType, String title, int hour, int minute, int flag, String otherData) {
        Calendar c = Calendar.getInstance();
        ScheduleItem item = new ScheduleItem();
        // The month is passed one-based, hence Calendar.MONTH + 1.
        item.initSchedule(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), hour, minute, 0, 0, 1);
        item.subCategoryId = subCatId;
        item.lineType = lineType;
        item.title = title;
        item.reminderFlag = flag;
        item.otherData = otherData;
        // insertEvent returns the row id as a long; it is narrowed to int because the alarm
        // intents carry the id as an int extra, read with getIntExtra below.
        return (int) CalendarDbManager.getInstance(app).insertEvent(item);
    }

    private int saveReminder(String title, int hour, int minute) {
        // All reminders share sub-category 5001, lineType 5, reminder flag 5 and empty otherData;
        // only the title and time differ.
        return save(5001, 5, title, hour, minute, 5, "");
    }

    private void broadcast(String action) {
        // Robolectric delivers the broadcast through the main looper, so idle() runs the receiver
        // before the caller reads alarms.
        app.sendBroadcast(new Intent(P + action));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "id@time in seconds" of each alarm set for the action, id taken from the given extra. */
    private List<String> alarms(String action, String idExtra) {
        List<String> found = new ArrayList<String>();
        for (ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Alarms for other actions are skipped by comparing the saved intent's action; a
            // missing extra shows up as −100 in the text.
            if ((P + action).equals(i.getAction()))
                found.add(i.getIntExtra(idExtra, -100) + "@" + a.triggerAtTime / 1000);
        }
        return found;
    }

    private Notification notification(int id) {
        // Gives null when no notification with that id is posted, which the snooze test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void savedReminderGetsAnAlarmForTodaysFirstTime() {
        int first = saveReminder("standup", 13, 30);
        int same = saveReminder("call", 13, 30);
        saveReminder("later", 15, 0);
        saveReminder("past", 11, 0);
        // Flag 7 instead of 5: at 13:00 this would be the earliest upcoming time, yet only the two
        // 13:30 alarms may appear. The 15:00 reminder waits, and 11:00 is already past at noon.
        save(5001, 5, "deleted", 13, 0, 7, "");

        // The refresh finishes its work through the main looper, so idle() is needed before the
        // alarms are read.
        RefreshManager.getInstance(app).refreshAfterChange(6, first);
        idle();

        List<String> set = alarms("GETNEEDREMINDID", "alarmId");
        assertEquals(2, set.size());
        assertTrue(set.contains(first + "@" + today(13, 30)));
        assertTrue(set.contains(same + "@" + today(13, 30)));
    }

    @Test
    public void dueAlarmShowsItsReminderAndSetsTheNext() {
        int due = saveReminder("standup", 13, 30);
        int next = saveReminder("review", 14, 0);
        broadcast("READNEXTALARM");
        // The earliest scheduled alarm must be the 13:30 one, not 14:00.
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(today(13, 30), alarm.triggerAtTime / 1000);

        // Local time moves to 13:45 before the alarm fires, so 13:30 lies in the past and 14:00 is
        // the next time the handler has to schedule.
        setLocalNow(13, 45);
        shadowOf(alarmManager).fireAlarm(alarm);
        idle();

        assertEquals("standup", notification(due).extras.getString(Notification.EXTRA_TITLE_BIG));
        assertEquals(next + "@" + today(14, 0), alarms("GETNEEDREMINDID", "alarmId").get(0));
    }

    @Test
    public void snoozeTimeWinsUntilTheSnoozeIsCancelled() {
        // otherData holds snoozeAtTime in milliseconds at 12:40, before the 13:30 start, so the
        // first alarm follows the snooze time.
        int id = save(5001, 5, "standup", 13, 30, 5, "{\"snoozeAtTime\":\"" + today(12, 40) * 1000 + "\"}");
        broadcast("READNEXTALARM");
        assertEquals(id + "@" + today(12, 40), alarms("GETNEEDREMINDID", "alarmId").get(0));

        // The cancel broadcast carries the event id in alarmId; afterwards the alarm is set again
        // at the event's own 13:30.
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.huawei_ACTION_SUISENT_ALARMSNOOZE_CANCEL").putExtra("alarmId", id));
        idle();
        assertEquals(id + "@" + today(13, 30), alarms("GETNEEDREMINDID", "alarmId").get(0));
    }

    @Test
    public void birthdayNoticeIsPostedAndSnoozesFiveMinutes() throws Exception {
        // Sub-category 1003 with lineType 2 takes the notice path, so its alarm is found under
        // "ShowNotice" with the id in the "id" extra.
        int id = save(1003, 2, "Mum", 13, 30, 5, "");
        broadcast("GetNextNotice");
        assertEquals(id + "@" + today(13, 30), alarms("ShowNotice", "id").get(0));

        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        idle();
        Notification shown = notification(id);
        assertEquals("Mum", shown.extras.getString(Notification.EXTRA_TITLE_BIG));
        // The first action's title is compared with a string resource looked up by id, so the test
        // does not fix the label text itself.
        assertEquals(app.getString(0x7f0504cb), shown.actions[0].title);

        // now is read before the snooze is sent, so the new trigger has to be more than four and
        // at most five minutes later, on a whole minute: now 12:00:30 gives 12:05:00, 270 s ahead.
        long now = System.currentTimeMillis() / 1000;
        shown.actions[0].actionIntent.send();
        idle();
        // The notice is taken down when its action is sent, and exactly one notice alarm remains,
        // so the snooze alarm replaces the earlier one.
        assertNull(notification(id));
        List<String> snoozed = alarms("ShowNotice", "id");
        assertEquals(1, snoozed.size());
        long at = Long.parseLong(snoozed.get(0).substring(snoozed.get(0).indexOf('@') + 1));
        assertEquals(0, at % 60);
        assertTrue(at - now > 4 * 60 && at - now <= 5 * 60);
    }

    @Test
    public void bootSetsAlarmsAndNoticesAndStartsTheService() {
        int reminder = saveReminder("standup", 13, 30);
        int task = save(1000, 3, "report", 14, 0, 5, "");
        BootReceiver receiver = new BootReceiver();
        // onReceive is called directly, not through a broadcast, so the receiver object and its
        // bootTask field stay reachable.
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver's timer waits 15 s; its task is run here at once.
        receiver.bootTask.cancel();
        // Cancelling first stops the timer from running bootTask a second time after its 15 s
        // delay.
        receiver.bootTask.run();
        idle();

        assertEquals(reminder + "@" + today(13, 30), alarms("GETNEEDREMINDID", "alarmId").get(0));
        assertEquals(task + "@" + today(14, 0), alarms("ShowNotice", "id").get(0));
        // Boot also has to start MyService, checked by the component's class name.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void timeChangeSeenByMyServiceSetsTheNotices() {
        // The service is created before the task is saved, so the notice alarm checked below comes
        // after the time-change broadcast and not from the service's startup.
        Robolectric.buildService(MyService.class).create();
        int task = save(1000, 3, "report", 14, 0, 5, "");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();

        assertEquals(task + "@" + today(14, 0), alarms("ShowNotice", "id").get(0));
        Calendar c = Calendar.getInstance();
        // The saved date is compared as year*10000 + month*100 + day, with the month made
        // one-based.
        assertEquals(c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE),
                AccountInfo.getInstance(app).getSavedDate());
    }
}

/*
 * Exercises CalendarDbManager, AccountInfo and PreferenceStore as the screens call them. The tests
 * cover saving, updating and flagging appointments, deleting and hiding groups, applying sync
 * results, querying by id list, and keeping a saved date across a reopen. setUp nulls the static
 * singleton fields so getInstance builds new objects for each test's fresh database.
 * saveAppointment writes rows the way the add screen does. monthIds repeats the month grid's group
 * filtering and returns the visible ids as "id;" in query order, so tests compare plain strings.
 */
package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.CalendarSetting;
import cn.ralvitor.ecalendar.model.Event;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events, notebook groups and settings through CalendarDbManager and the stores, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private Context context;
    private CalendarDbManager db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The singletons outlive a test's database files: drop them so each test opens its own.
        clear(CalendarDbManager.class, "instance");
        clear(CalendarDbManager.class, "database");
        clear(AccountInfo.class, "instance");
        clear(PreferenceStore.class, "instance");
        db = CalendarDbManager.getInstance(context);
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** An appointment as TaskAddActivity saves it: 2024-05-20 09:30 in group 2. */
    private AppointmentItem saveAppointment(String title, int group) {
        AppointmentItem item = new AppointmentItem();
        item.title = title;
        item.categoryId = group;
        item.initSchedule(2024, 5, 20, 9, 30, 900, 0, 1);
        item.setEndTime();
        item.data = item.toJsonText();
        // insertEvent returns the row id as a long. It is kept in eventId so later updates and
        // lookups target this row.
        item.eventId = (int) db.insertEvent(item);
        return item;
    }

    /** The ids of the rows the 2024-05 month query returns, leaving out hidden groups as CalendarDayBuilder does. */
    private String monthIds() {
        // Despite the method's name, the keys are treated as hidden groups: a row is kept only
        // when its group is not a key, and the values are never read.
        SparseIntArray hidden = db.queryVisibleGroupIds();
        StringBuilder ids = new StringBuilder();
        Cursor c = db.queryEventsForMonth(2024, 5, 2024, 4, 2024, 5);
        while (c.moveToNext()) {
            // Column 8 is the event's group, as the first test confirms.
            if (hidden.indexOfKey(c.getInt(8)) < 0) {
                ids.append(c.getInt(0)).append(';');
            }
        }
        c.close();
        return ids.toString();
    }

    private Cursor row(int id) {
        Cursor c = db.queryEventById(id);
        // Fails the test when no row has the id.
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void appointmentReadsBackByIdAndInItsMonth() {
        AppointmentItem item = saveAppointment("评审", 2);
        Cursor c = row(item.eventId);
        assertEquals("评审", c.getString(6));
        assertEquals(3, c.getInt(5));
        assertEquals(2, c.getInt(8));
        assertEquals(1, c.getInt(9));
        assertEquals(2024, c.getInt(12));
        assertEquals(5, c.getInt(13));
        assertEquals(20, c.getInt(14));
        assertEquals(9, c.getInt(15));
        assertEquals(30, c.getInt(16));
        // Alarm = start - advance (900 s)
        assertEquals(15, c.getInt(21));
        assertEquals(900, c.getLong(22));
        assertEquals(item.createTime, c.getLong(27));
        AppointmentItem read = new AppointmentItem();
        read.parseAppointmentJson(c.getString(25));
        // setEndTime set the end to 10:30, one hour after the start, and it comes back from the
        // JSON in column 25.
        assertEquals(10, read.nDateHour);
        assertEquals(30, read.nDateMinute);
        c.close();
        assertEquals(item.eventId + ";", monthIds());
    }

    @Test
    public void updateAndDeleteShowInTheNextQuery() {
        AppointmentItem item = saveAppointment("旧标题", 2);
        item.title = "新标题";
        item.startMonth = 6;
        item.reminderFlag = 6;
        // updateEvent returns the number of rows changed. Moving startMonth to 6 takes the row out
        // of the May query, so monthIds turns empty.
        assertEquals(1, db.updateEvent(item));
        Cursor c = row(item.eventId);
        assertEquals("新标题", c.getString(6));
        assertEquals(6, c.getInt(2));
        c.close();
        assertEquals("", monthIds());

        AppointmentItem other = saveAppointment("删除", 2);
        assertEquals(other.eventId + ";", monthIds());
        // After the flag is set to 7, the row no longer appears in the month query.
        db.updateFlagSync(other.eventId, 7, 0, false);
        assertEquals("", monthIds());
    }

    @Test
    public void deletingAGroupMovesItsEventsToGroupOne() {
        CalendarSetting group = new CalendarSetting();
        group.enabled = -1;
        group.accountName = "学习";
        int gid = (int) db.insertNoteBookGroup(group);
        AppointmentItem item = saveAppointment("考试", gid);

        // Group 1 cannot be deleted and reports 0 rows. Deleting the new group reports 1 and moves
        // its event to group 1.
        assertEquals(0, db.deleteNoteBookGroup(1));
        assertEquals(1, db.deleteNoteBookGroup(gid));
        Cursor c = row(item.eventId);
        assertEquals(1, c.getInt(8));
        c.close();
        Cursor g = db.queryNoteBookGroupById(gid);
        assertEquals(0, g.getCount());
        g.close();
    }

    @Test
    public void hidingAGroupDropsItsEventsFromTheMonth() {
        AppointmentItem work = saveAppointment("工作", 2);
        AppointmentItem home = saveAppointment("家庭", 3);
        db.updateGroupVisibility(2, false);
        // With group 2 hidden, only group 3's event is left. Showing it again brings both back in
        // insertion order.
        assertEquals(home.eventId + ";", monthIds());
        db.updateGroupVisibility(2, true);
        assertEquals(work.eventId + ";" + home.eventId + ";", monthIds());
    }

    @Test
    public void syncResultsAcknowledgeAddAndDeleteRows() {
        AppointmentItem local = saveAppointment("本地", 2);
        Event ack = new Event();
        // An Event with no act is an acknowledgement: uuid names the local row as text. Saving it
        // writes the server id into column 1, tx into column 4, and 1 into column 3.
        ack.uuid = "" + local.eventId;
        ack.id = "s-1";
        ack.tx = 42;
        db.saveSyncItem(ack);
        Cursor c = row(local.eventId);
        assertEquals("s-1", c.getString(1));
        assertEquals(1, c.getInt(3));
        assertEquals(42, c.getLong(4));
        c.close();

        Event added = new Event();
        added.id = "s-2";
        added.act = "A";
        added.type = "EVENT";
        added.catId = "3";
        added.content = "{\"title\":\"服务器\",\"isNormal\":1,\"syear\":2024,\"smonth\":5,\"sdate\":1}";
        // Act "A" inserts a new row from the content JSON, dated 2024-05-01 in visible group 3.
        // split drops the trailing empty piece, so two ids give a length of 2.
        assertEquals(1, db.saveSyncItem(added));
        assertEquals(2, monthIds().split(";").length);

        Event deleted = new Event();
        deleted.id = "s-1";
        deleted.act = "D";
        deleted.type = "NOTE";
        // Act "D" removes the local row that carries server id s-1, and the call returns 2.
        assertEquals(2, db.saveSyncItem(deleted));
        Cursor gone = db.queryEventById(local.eventId);
        assertEquals(0, gone.getCount());
        gone.close();
    }

    @Test
    public void noteIdListFindsEveryRow() {
        int a = saveAppointment("一", 2).eventId;
        int b = saveAppointment("二", 2).eventId;
        // The ids go in as one comma-separated string, and every listed row comes back.
        Cursor c = db.queryEventDataBySid(a + "," + b);
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void accountSettingSurvivesReopeningTheStore() throws Exception {
        AccountInfo.getInstance(context).setSavedDate(2024, 5, 20);
        // Clearing both singletons forces the next getInstance to read the stored preferences back
        // in.
        clear(AccountInfo.class, "instance");
        clear(PreferenceStore.class, "instance");
        // The date is packed as year * 10000 + month * 100 + day: 2024 * 10000 + 5 * 100 + 20 =
        // 20240520.
        assertEquals(20240520, AccountInfo.getInstance(context).getSavedDate());
    }
}

/*
 * Runs full sync rounds of SynService against a local StubServer. setUp starts the server, deletes
 * every database, seeds the account preferences left by an earlier version and reports Wi-Fi as
 * connected. Each sync asks the service to start, binds to the started intent, registers a reply
 * Messenger and waits for the message that carries the result bundle. Calling install() between
 * syncs gives a fresh install with the same account, so anything uploaded earlier has to come back
 * by download. Local rows are read straight from the ecalendarTableData and ecalendarNoteBookGroup
 * tables.
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.Attachment;
import cn.ralvitor.ecalendar.model.CalendarSetting;
import cn.ralvitor.ecalendar.model.WeatherItem;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SynServiceTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        install();
        network(NetworkInfo.State.CONNECTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A fresh install on which the account of an earlier version is found. */
    private void install() throws Exception {
        // Database files are deleted before the CalendarDbManager singleton is reset, so the
        // manager built next starts with no rows; seedAccount rewrites the account preferences in
        // between.
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        SyncCredentialsTest.seedAccount(app);
        SyncCredentialsTest.reset(CalendarDbManager.class);
    }

    private void network(NetworkInfo.State state) {
        // The same state feeds both the detailed and the coarse state;
        // DetailedState.valueOf(state.name()) works because CONNECTED and DISCONNECTED exist in
        // both enums. The network is typed as Wi-Fi and marked available.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Binds a client as the task screen does and returns the result the service sends it. */
    private Bundle bind(Intent intent) throws Exception {
        SynService service = Robolectric.buildService(SynService.class, intent).create().get();
        Bundle[] result = new Bundle[1];
        // Code −1 is the registration message; its replyTo Messenger receives the service's
        // answers, and only code 1002 is kept as the result.
        Message register = Message.obtain(null, -1);
        // The reply handler runs on the main looper, so answers arrive only while the loop below
        // idles it.
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            if (m.what == 1002) {
                result[0] = m.getData();
            }
            return true;
        }));
        new Messenger(service.onBind(intent)).send(register);
        // Up to 600 rounds, each idling the main looper through 50 ms of virtual time and sleeping
        // 10 ms of real time so work on other threads can progress; after about 6 s of real time
        // assertNotNull fails.
        for (int i = 0; i < 600 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(result[0]);
        return result[0];
    }

    private Bundle sync() throws Exception {
        // With the network up, requestSync must start the service; that started intent is bound so
        // the result comes from this run.
        SynService.requestSync(app, 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Bundle result = bind(started);
        // Every successful round in this file answers resultCode "1000"; callers read the upload,
        // download and fail counts from the same bundle.
        assertEquals("1000", result.getString("resultCode"));
        return result;
    }

    private int saveTask(String title, int hour) {
        AppointmentItem task = new AppointmentItem();
        task.title = title;
        task.note = "note of " + title;
        task.startYear = 2024;
        task.startMonth = 5;
        task.startDate = 20;
        task.startHour = hour;
        task.startMinute = 30;
        task.subCategoryId = 1000;
        // data is the task's JSON form, built after every field is set so it matches them.
        task.data = task.toJsonText();
        return (int) CalendarDbManager.getInstance(app).insertEvent(task);
    }

    private Cursor rows(String... columns) {
        // Rows come back ordered by start hour, so the 9:00 task reads before the 18:00 one.
        return CalendarDbManager.getInstance(app).getDatabase().query("ecalendarTableData", columns, null, null, null, null, "shour");
    }

    @Test
    public void twoTasksSyncUpAndComeBackToANewInstall() throws Exception {
        saveTask("Dentist", 9);
        saveTask("Call home", 18);
        // Both tasks count as uploads; after install() the same two count as downloads and are
        // stored with lineType 3 and isSyn 1.
        assertEquals(2, sync().getInt("upload"));

        install();
        assertEquals(2, sync().getInt("download"));
        Cursor c = rows("title", "note", "lineType", "syear", "smonth", "sdate", "shour", "sminute", "isSyn");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Dentist|note of Dentist|3|2024-5-20 9:30|1", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|"
                + c.getInt(3) + "-" + c.getInt(4) + "-" + c.getInt(5) + " " + c.getInt(6) + ":" + c.getInt(7) + "|" + c.getInt(8));
        c.moveToNext();
        assertEquals("Call home", c.getString(0));
        c.close();
    }

    /** Each group as "id name isSyn hasSid", in id order. */
    private String groups() {
        StringBuilder text = new StringBuilder();
        Cursor c = CalendarDbManager.getInstance(app).getDatabase().query("ecalendarNoteBookGroup",
                new String[] {"id", "labelName", "isSyn", "ifnull(sid, '') != ''"}, null, null, null, null, "id");
        while (c.moveToNext()) {
            text.append(c.getInt(0)).append(' ').append(c.getString(1)).append(' ').append(c.getInt(2)).append(' ').append(c.getInt(3)).append('|');
        }
        c.close();
        return text.toString();
    }

    @Test
    public void aTaskEditedAfterItsFirstEditStillUploads() throws Exception {
        int id = saveTask("Dentist", 9);
        sync();
        // ring takes 0 then 1 through the same update; each change after the first sync must count
        // as exactly one upload.
        for (int ring = 0; ring < 2; ring++) {
            // as the task preview toggles a task
            CalendarDbManager.getInstance(app).updateFlagSyncRing(id, 6, 0, ring);
            assertEquals(1, sync().getInt("upload"));
        }
    }

    @Test
    public void theBuiltInGroupsOutliveTheFirstSyncOnEveryInstall() throws Exception {
        CalendarSetting group = new CalendarSetting();
        // accountName is what ends up in labelName, as the expected "4 Books" row shows.
        group.enabled = -1;
        group.accountName = "Books";
        CalendarDbManager.getInstance(app).insertNoteBookGroup(group);
        sync();
        // After the first sync the three built-in groups and the added one hold ids 1 to 4, isSyn
        // 1 and a server sid; a fresh install must end with these same four rows and no
        // duplicates.
        String synced = "1 个人 1 1|2 工作 1 1|3 家庭 1 1|4 Books 1 1|";
        assertEquals(synced, groups());

        install();
        sync();
        assertEquals(synced, groups());
    }

    @Test
    public void aTaskDeletedLocallyIsDeletedOnTheServer() throws Exception {
        int id = saveTask("Gym", 7);
        saveTask("Swim", 8);
        sync();
        // as the task preview deletes a task
        CalendarDbManager.getInstance(app).updateFlagSync(id, 7, 0, false);
        assertEquals(1, sync().getInt("upload"));
        Cursor c = rows("title");
        assertEquals(1, c.getCount());
        c.close();

        install();
        assertEquals(1, sync().getInt("download"));
        c = rows("title");
        c.moveToFirst();
        assertEquals("Swim", c.getString(0));
        c.close();
    }

    @Test
    public void aNotesPictureIsUploadedAndItsUrlPointsAtTheStandIn() throws Exception {
        // The file name contains a space and parentheses, characters that must be escaped in a
        // URL, and the same path appears in the img src and the attachment title.
        File picture = new File(app.getCacheDir(), "beach (1).jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        WeatherItem note = new WeatherItem();
        note.title = "<p>Beach</p><img src=\"file://" + picture.getPath() + "\"/>";
        Attachment attachment = new Attachment();
        attachment.title = picture.getPath();
        attachment.path = "4";
        attachment.remark = "A";
        note.imageList = new ArrayList<Attachment>();
        note.imageList.add(attachment);
        note.data = note.weatherToJson();
        CalendarDbManager.getInstance(app).insertEvent(note);

        assertEquals(0, sync().getInt("fail"));
        Cursor c = rows("title", "data", "isSyn");
        c.moveToFirst();
        // The media path in the stored data becomes a URL on the local server, and the title's img
        // src is rewritten to that URL plus the "!w320.jpg" suffix.
        String url = new JSONObject(c.getString(1)).getJSONArray("medias").getJSONObject(0).getString("path");
        assertTrue(url, url.startsWith(server.baseUrl() + "/"));
        assertTrue(c.getString(0), c.getString(0).contains("src=\"" + url + "!w320.jpg\""));
        assertEquals(1, c.getInt(2));
        c.close();
        // Reading the URL back shows the server holds all four uploaded bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(4, in.readAllBytes().length);
        }
    }

    @Test
    public void withoutANetworkTheClientIsToldNoNetwork() throws Exception {
        network(NetworkInfo.State.DISCONNECTED);
        SynService.requestSync(app, 0);
        // Without a network requestSync starts nothing, yet a client that binds directly still
        // gets a reply, with resultCode "2001".
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("2001", bind(new Intent(app, SynService.class)).getString("resultCode"));
    }
}

/*
 * Tests the update check and the APK download under Robolectric against a local StubServer. A test
 * first publishes a release through the server's /stub/update path. It then runs
 * UpdateManager.checkForUpdate and waits for the UpdateCheckThread to end before it reads the
 * dialog that was left. The download tests start DownloadMarketService by hand from the intent
 * that the shadow application recorded. They then poll DownloadQueue for the task's status and
 * read the notification's views.
 */
package cn.ralvitor.ecalendar.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.ralvitor.ecalendar.R;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndDownloadTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Sets UpdatePrefs's private static field instance to null through reflection, so a value
        // held there by an earlier test in the same JVM does not reach this one.
        Field instance = UpdatePrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The query gives the package, the version code vc, the version name vn (versionCode plus
     * ".0", so 2 gives "2.0") and the description "fixes". The body carries the file's bytes, and
     * the call fails at once unless the server answers 200.
     */
    private void publish(int versionCode, String file, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/update?pkg=" + app.getPackageName()
                + "&vc=" + versionCode + "&vn=" + versionCode + ".0&vd=fixes&file=" + file).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Polls up to 800 times with 25 ms sleeps, about 20 s in all. Each round idles the main looper
     * so work posted by background threads runs. The final assert fails the test if the condition
     * still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AlertDialog check() throws InterruptedException {
        ShadowAlertDialog.reset();
        new UpdateManager().checkForUpdate(app);
        // Waits until no live thread has exactly the class UpdateCheckThread; subclasses do not
        // count. The looper is then idled once more so a dialog posted at the end is shown.
        // Because the shadow list was reset first, the result is this check's dialog, or null if
        // none appeared.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass() == UpdateCheckThread.class));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedUntilIgnored() throws Exception {
        publish(2, "ecalendar-2.apk", new byte[] {1, 2, 3});
        AlertDialog dialog = check();
        assertNotNull(dialog);
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message must contain 1.0.0, "2.0" (the name publish built from 2) and the
        // description.
        assertTrue(text, text.contains("1.0.0") && text.contains("2.0") && text.contains("fixes"));

        // After the neutral button, the second check must show no dialog at all for the same
        // version.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(check());
    }

    @Test
    public void downloadLandsInTheDownloadFolder() throws Exception {
        byte[] bytes = "PK-the-new-version".getBytes("UTF-8");
        publish(3, "ecalendar-3.apk", bytes);
        check().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent, so the service is built below from that
        // intent and given start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadMarketService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(DownloadMarketService.class, started).create().startCommand(0, 1);
        File file = new File(Environment.getExternalStorageDirectory(), "download/ecalendar-3.apk");
        // The task is looked up by its full URL, which is the server's /download/ path plus the
        // published file name. Once its status is 2, the file must hold exactly the published
        // bytes.
        waitFor(() -> DownloadQueue.findTask(server.baseUrl() + "/download/ecalendar-3.apk").status == 2);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertEquals("100%", notificationText(R.id.notification_percent));
    }

    private String notificationText(int id) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Takes the first notification posted and builds its RemoteViews content view into a View.
        // This throws when no notification exists.
        View view = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void missingFileEndsAsFailed() throws Exception {
        String url = server.baseUrl() + "/download/missing.apk";
        // Enqueued directly for a file that was never published, so no update check or dialog is
        // involved.
        DownloadMarketService.enqueueDownloadAndExtract(app, "missing", false, "", url, "");
        Robolectric.buildService(DownloadMarketService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> DownloadQueue.findTask(url).status == 404);
        assertEquals("missing下载失败", notificationText(R.id.notification_title));
    }
}

/*
 * Runs the analytics agent under Robolectric and reads back what reached a local StubServer
 * through its /stub/analytics admin paths. start() sets up a fresh server, a connected Wi-Fi
 * network and a strategy for KEY before any activity is built. Reports arrive asynchronously, so
 * the tests poll. They poll the "state" preferences for a session id or a stored pause, and the
 * server's message list through await, each for up to 200 rounds of 50 ms.
 * comeBackAfterTheSessionTime makes a resume count as coming back after SESSION_TIME.
 */
package com.zenvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.FirstSlideGuideActivity;
import cn.ralvitor.ecalendar.R;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.StorageUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

/** Issue 11: analytics sessions, crash reports and the feedback screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileAgentTest {
    /** The manifest's MOBILEAGENT_APPKEY. */
    private static final String KEY = "YOUR_APP_KEY";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before any activity runs. stop() puts it back so
     * that a handler set during the crash test does not carry into later tests.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private StubServer server;

    @Before
    public void start() throws Exception {
        MobileAgentDBHelper.singleton = null; // this test's own seed.db
        server = StubServer.start();
        // The active network becomes a Wi-Fi one with subtype 0, with both available and connected
        // set to true.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // report at each launch, with crashes, but without the CPU and memory figures that the
        // host can't give
        post("strategy?appKey=" + KEY, "{\"reportOccasion\":1,\"errorEnable\":1,\"reportStrategy\":\"1111111100111\"}");
    }

    @After
    public void stop() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void anActivitysResumeAndPauseReachTheServerAsASession() throws Exception {
        ActivityController<FirstSlideGuideActivity> screen = Robolectric.buildActivity(FirstSlideGuideActivity.class).setup();
        // this app's session: threads of earlier tests may still report theirs to the stand-in
        SharedPreferences state = StorageUtil.getSP(app, "state");
        // Waits up to 200 rounds of 50 ms (10 s) for a session id. If none arrives, the assert
        // below fails.
        for (int i = 0; i < 200 && state.getString("session_id", "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        String session = state.getString("session_id", "");
        assertTrue(session, session.startsWith(KEY));
        JSONObject launch = await("launch", session);
        assertEquals(KEY, launch.getJSONObject("header").getString("appKey"));
        comeBackAfterTheSessionTime(screen);
        JSONObject terminate = await("terminate", session).getJSONObject("body").getJSONArray("terminate").getJSONObject(0);
        // The first element of the terminate record's first activities entry must be the class
        // name of the paused activity.
        assertEquals(FirstSlideGuideActivity.class.getName(), terminate.getJSONArray("activities").getJSONArray(0).getString(0));
    }

    @Test
    public void anUncaughtExceptionIsStoredAndReportedAtTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The first create comes before the crash. The second create, after the thread has ended,
        // is the next start at which the stored error must be sent.
        Robolectric.buildActivity(ECalendarActivity.class, launch).create();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("broken in a test thread");
        });
        thread.start();
        // join returns only once the thread has ended, and that is after its uncaught exception
        // has gone through the default handler.
        thread.join();
        Robolectric.buildActivity(ECalendarActivity.class, launch).create();
        JSONArray errors = await("error").getJSONObject("body").getJSONArray("error");
        assertTrue(errors.toString().contains("broken in a test thread"));
    }

    @Test
    public void aSubmittedMessageReachesTheServerAndTheDevelopersReplyShowsInTheList() throws Exception {
        // Stored before the screen opens, with the current time in seconds. AnalyticsStub answers
        // a revert request only with replies whose timestamp is greater than the request's.
        post("reply?appKey=" + KEY, "{\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"revert_content\":\"Fixed, thanks\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MobileAgent.openFeedbackActivity(host);
        // openFeedbackActivity only starts an activity, so the intent is taken from the host's
        // shadow and FeedbackActivity is built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        await("revert");
        FeedbackActivity feedback = screen.get();
        // Spinner positions 2 and 1 are expected back in the sent message as age 2 and sex 1.
        feedback.ageSpinner.setSelection(2);
        feedback.genderSpinner.setSelection(1);
        feedback.feedbackEditText.setText("The week view is empty");
        feedback.findViewById(R.id.feedback_submit).performClick();
        comeBackAfterTheSessionTime(screen);
        // This message is matched by its top-level feedback array, not by a body part.
        JSONObject sent = await("feedback").getJSONArray("feedback").getJSONObject(0);
        assertEquals("The week view is empty", sent.getString("message"));
        assertEquals(2, sent.getInt("age"));
        assertEquals(1, sent.getInt("sex"));

        // Built again from the same intent. Each row is made by getView with no recycled view, and
        // the texts are joined with | for the failure message.
        FeedbackActivity reopened = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ListAdapter list = reopened.contentListView.getAdapter();
        String shown = "";
        for (int i = 0; i < list.getCount(); i++) {
            TextView words = list.getView(i, null, reopened.contentListView).findViewById(R.id.feedback_developer_words);
            shown += words.getText() + "|";
        }
        assertTrue(shown, shown.contains("developer:Fixed, thanks"));
    }

    /** Pauses the screen and, once the pause is stored, resumes it as if SESSION_TIME had passed. */
    private void comeBackAfterTheSessionTime(ActivityController<?> screen) throws Exception {
        screen.pause();
        SharedPreferences state = StorageUtil.getSP(app, "state");
        // Polls for up to 10 s until start_millis is -1, the value the pause is waited for. After
        // 200 rounds it goes on without failing.
        for (int i = 0; i < 200 && state.getLong("start_millis", 0) != -1; i++) {
            Thread.sleep(50);
        }
        // Moves end_millis back by SESSION_TIME + 1 ms and commits synchronously before resuming.
        // For example, 100000 becomes 100000 - SESSION_TIME - 1, so the gap to now exceeds
        // SESSION_TIME. A missing end_millis counts as 0.
        state.edit().putLong("end_millis", state.getLong("end_millis", 0) - Common.SESSION_TIME - 1).commit();
        screen.resume();
    }

    /** The first message the stand-in kept that holds the part, at the top or in its body. */
    private JSONObject await(String part) throws Exception {
        return await(part, null);
    }

    /** The same, where the part's first record belongs to the session, when one is given. */
    private JSONObject await(String part, String session) throws Exception {
        // Fetches the whole kept list each round and returns the first match in stored order.
        // After 200 rounds of 50 ms it throws.
        for (int i = 0; i < 200; i++) {
            JSONArray messages = new JSONArray(call("GET", "messages", null));
            for (int j = 0; j < messages.length(); j++) {
                JSONObject message = messages.getJSONObject(j);
                JSONObject body = message.optJSONObject("body");
                // && binds tighter than ||. A top-level part matches without the session check. A
                // body part must, when a session is given, have a first record whose sessionId
                // equals it.
                if (message.has(part) || body != null && body.has(part)
                        && (session == null || session.equals(body.getJSONArray(part).getJSONObject(0).optString("sessionId")))) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + part + " reached the stand-in");
    }

    private void post(String path, String body) throws Exception {
        call("POST", path, body);
    }

    /**
     * getInputStream throws an IOException on an error status, such as the 400 that AnalyticsStub
     * sends for bad JSON. So a failed post fails the test.
     */
    private String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/analytics/" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        InputStream in = c.getInputStream();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return text;
    }
}

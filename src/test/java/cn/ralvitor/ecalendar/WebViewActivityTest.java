/*
 * Drives WebViewActivity through Robolectric's ShadowWebView, which records loads and history
 * without rendering. Each test starts a local StubServer and opens the activity on a share URL.
 * That URL is pushed into the shadow history so back navigation has an entry. The tests cover
 * navigation through the activity's WebViewClient with the back, forward and close buttons, the
 * error page after a failed load, and the start of FirstSlideGuideActivity.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.StubServer;

/** Issue 12: the web page and the first-run guide. The page loads are the engine's part. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private StubServer server;
	private WebViewActivity activity;
	private ShadowWebView engine;
	private String first;

	@Before
	public void open() throws Exception {
		server = StubServer.start();
		first = server.baseUrl() + "/share?id=1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("webUrl", first).putExtra("webTitle", "分享");
		activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		engine = shadowOf(activity.webView);
		// The shadow does not record history on its own load, so each page the test treats as
		// visited is pushed by hand.
		engine.pushEntryToHistory(first);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void opensTheIntentUrlAndBackReturnsToTheFirstPage() {
		assertEquals(first, engine.getLastLoadedUrl());
		String second = server.baseUrl() + "/share?id=2";
		WebView view = activity.webView;
		// Calls the activity's client as the engine would when a link is followed, and the client
		// loads the link in the same view.
		engine.getWebViewClient().shouldOverrideUrlLoading(view, second);
		assertEquals(second, engine.getLastLoadedUrl());
		// Without this entry, back would have no page to leave.
		engine.pushEntryToHistory(second);
		activity.findViewById(R.id.btn_back).performClick();
		assertEquals(first, view.getUrl());
		// After going back, the activity shows the forward button.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_forward).getVisibility());
		activity.findViewById(R.id.btn_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailingUrlShowsTheErrorPage() {
		// The activity answers the error by loading the bundled error asset and keeps the failed
		// URL in errorUrl.
		engine.getWebViewClient().onReceivedError(activity.webView, -2, "unreachable", first);
		assertEquals("file:///android_asset/error.html", engine.getLastLoadedUrl());
		assertEquals(first, activity.errorUrl);
	}

	@Test
	public void theGuideScreenStarts() {
		FirstSlideGuideActivity guide = Robolectric.buildActivity(FirstSlideGuideActivity.class).setup().get();
		// The content sits in the swipe-back frame.
		ViewGroup frame = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		// The guide text is the frame's first child.
		assertEquals(guide.getString(R.string.guide_text), ((TextView) frame.getChildAt(0)).getText().toString());
		assertTrue(frame.isShown());
	}
}

/*
 * Shows a web page in an in-app browser with back, forward and close buttons. onCreate reads the
 * target URL (the webUrl extra, or else http/https intent data), the ad id and the type, then
 * initWebView configures the view and hands the URL to loadUrl. The client callbacks use loadUrl
 * too: it sends .apk links to a download service, .mp4 links to an external player, and everything
 * else into the WebView. historyCount counts pages reached through intercepted links and decides
 * whether back navigates or closes.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import jallalor.mobi.market.download.DownloadMarketService;

public class WebViewActivity extends EActivity implements View.OnClickListener {

	private RelativeLayout rootLayout;

	private ImageButton backButton, forwardButton, closeButton;
	ProgressBar progressBar;
	WebView webView;
	private AccountInfo accountInfo;
	private float webWidth;
	private String[] resourceStrings;

	/**
	 * Taken from the intent. When empty, the first page title fills it, and it is passed along
	 * with downloads.
	 */
	String webTitle = "";
	private String webUrl = "";

	private String rtpType = "";
	private long adId = 0L;
	/**
	 * Goes up for each intercepted link and each forward step, and down for each back step. When
	 * it reaches 0, the back button closes the activity.
	 */
	int historyCount = 0;
	private String pendingUrl = "";

	private String ttid = "";
	/**
	 * Set to the failing URL just before the bundled error page is loaded.
	 */
	String errorUrl = "";
	private String shareApiUrl = "http://www.calendar.example/api/query_share?share_key=";
	private String shareKey = "";
	private String tempUrl = "";

	Handler messageHandler = new WebMessageHandler(this);



	/**
	 * Adds native_installed=1 after ? or & depending on whether a query already exists. For
	 * example, a/b becomes a/b?native_installed=1 and a/b?x=1 becomes a/b?x=1&native_installed=1.
	 */
	private String appendNativeFlag(String url) {
		return url.contains("?") ? (url + "&native_installed=1")
				: (url + "?native_installed=1");
	}

	public void initWebView() {
		backButton = ((ImageButton) findViewById(R.id.btn_back));
		backButton.setOnClickListener(this);
		forwardButton = ((ImageButton) findViewById(R.id.btn_forward));
		forwardButton.setOnClickListener(this);
		forwardButton.setVisibility(View.GONE);
		closeButton = ((ImageButton) findViewById(R.id.btn_close));
		closeButton.setOnClickListener(this);
		progressBar = ((ProgressBar) findViewById(R.id.progressBar1));
		webView = ((WebView) findViewById(R.id.webview));
		webView.getSettings().setJavaScriptEnabled(true);
		// Before API 17 a page could reach any public method of the bridge through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JsBridge(this), "myjs");
		}

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Settings are applied by API level, and any exception they throw is swallowed so the page
		// still loads.
		try {
			webView.getSettings().setAllowFileAccess(false);
			int currentapiVersion = Build.VERSION.SDK_INT;
			if (currentapiVersion >= 5) {
				webView.getSettings().setDatabaseEnabled(true);
			}

			if (currentapiVersion >= 7) {
				webView.getSettings().setAppCacheEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
			}

			if (currentapiVersion >= 8) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
		} catch (Exception ex) {
		}

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));

		// For URLs containing either of two host fragments, user parameters are appended to webUrl
		// before the first load.
		if (webUrl != null && (webUrl.contains(".taobao") || webUrl.contains(".tmall"))) {
			appendUserParams();
		}

		if (webUrl != null) {
			loadUrl(webView, webUrl);
		}
	}

	public void loadUrl(WebView wv, String url) {

		CalendarUtils.logWarning("i", "WebViewActivity", "loadUrl->url:" + url);
		// tempUrl is the URL without its query, so x.apk?y=1 is still recognized as an apk.
		int index = url.indexOf("?");
		if (index != -1) {
			tempUrl = url.substring(0, index);
		}else {
			tempUrl = url;
		}
		CalendarUtils.logWarning("i", "WebViewActivity", "loadUrl->tempUrl:" + tempUrl);
		// apk、mp4不使用webview加载
		if (tempUrl.toLowerCase().endsWith(".apk")
				|| (url.toLowerCase().endsWith(".apk"))) {
			// The query-free form is downloaded when it ends in .apk. Otherwise the full URL is
			// used, as when the extension sits at the end of the query.
			if (tempUrl.toLowerCase().endsWith(".apk")) {
				DownloadMarketService.enqueueRestoredDownload(this, adId, rtpType,
						webTitle, tempUrl);
			} else {
				DownloadMarketService.enqueueRestoredDownload(this, adId, rtpType,
						webTitle, url);
			}
			CalendarUtils.showToast(this,R.string.webview_downloading);
			// With no history to return to, the activity closes once the download is queued.
			if (webView.canGoBack() == false || historyCount < 1) {
				this.finish();
			}
		} else if (tempUrl.toLowerCase().endsWith(".mp4")
				|| (url.toLowerCase().endsWith(".mp4"))) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (tempUrl.toLowerCase().endsWith(".mp4")) {
					intent.setData(Uri.parse(tempUrl));
				} else {
					intent.setData(Uri.parse(url));
				}
				startActivity(intent);
				// Unlike the apk branch, only canGoBack is checked here, not historyCount.
				if (webView.canGoBack() == false) {
					this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				CalendarUtils.showToast(this, this.getResources().getString(R.string.no_application_found));
			}
		} else {
			progressBar.setVisibility(View.VISIBLE);
	        // Share-page links gain the native_installed flag, and the contains check keeps it
	        // from being added twice.
	        if(url.contains("http://www.calendar.example/share")&&!url.contains("native_installed=1")) {
	            url = this.appendNativeFlag(url);
	        }
			wv.loadUrl(url);
			CalendarUtils.logWarning("i", "WebViewActivity", "wv.loadUrl->url:" + url);
		}
	}

	public void appendUserParams() {
		// Appends ttid, the device id, the subscriber id and a sid made of "t" plus the device id.
		// This happens only when both ids are non-null and the URL is non-empty and not an apk,
		// using ? or & as the URL needs.
		if (accountInfo.getImsi() != null && accountInfo.getDeviceId2() != null) {
			if (webUrl != null && !webUrl.equals("")
					&& !webUrl.endsWith(".apk")) {
				if (!webUrl.contains("?")) {
					webUrl += "?";
					webUrl += ("ttid=" + ttid + "&imei=" + accountInfo.getDeviceId2()
							+ "&imsi=" + accountInfo.getImsi() + "&sid=t"
							+ accountInfo.getDeviceId2());
				} else {
					webUrl += ("&ttid=" + ttid + "&imei=" + accountInfo.getDeviceId2()
							+ "&imsi=" + accountInfo.getImsi() + "&sid=t"
							+ accountInfo.getDeviceId2());
				}
			}
		}
	}

	@Override
	public int getGestureMode() {
		return 5;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back navigates only while canGoBack is true and historyCount is above 0; otherwise
			// the activity closes. The forward button's visibility is then synced to canGoForward.
			if (webView.canGoBack() && historyCount > 0) {
				historyCount--;
				webView.goBack();
			} else {
				finish();
			}
			if (webView.canGoForward()) {
				forwardButton.setVisibility(View.VISIBLE);
			} else {
				forwardButton.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_forward:
			if (webView.canGoForward()) {
				historyCount++;
				webView.goForward();
			}
			if (webView.canGoForward()) {
				forwardButton.setVisibility(View.VISIBLE);
			} else {
				forwardButton.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_close:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_main);
		webTitle = getIntent().getStringExtra("webTitle");
		webUrl = getIntent().getStringExtra("webUrl");
		// Without the extra, only http or https intent data is accepted. Any other scheme leaves
		// webUrl null, and nothing loads.
		if (webUrl == null) {
			Uri data = getIntent().getData();
			if (data != null && ("http".equalsIgnoreCase(data.getScheme())
					|| "https".equalsIgnoreCase(data.getScheme())))
				webUrl = data.toString();
		}
		
		rtpType = getIntent().getStringExtra("RTPType");
		adId = getIntent().getLongExtra("adId", 0L);
		CalendarUtils.logMessage("adId---->" + adId + "----RTPType---->"
						+ rtpType);
		// rtpType is set to empty when absent, so later uses never see null.
		if(rtpType ==null){
			rtpType = "";
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
		onContentInflated(rootLayout);
		accountInfo = AccountInfo.getInstance(this);
		ttid = getResources().getString(R.string.pandahome_ttid);

		// accountInfo and ttid must be set first, because initWebView may call appendUserParams,
		// which reads both.
		initWebView();
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		// Screen width minus 10 dp converted to pixels. For example, 1080 px at 480 dpi gives 1080
		// - 30 = 1050.
		webWidth = metrics.widthPixels - metrics.densityDpi * 10 / 160f;
		resourceStrings = getResources().getStringArray(
				R.array.hintlist_driveonline);
	}

	@Override
	protected void onDestroy() {

		if (rootLayout != null) {
			rootLayout.removeAllViews();
		}
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == 0) {

			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

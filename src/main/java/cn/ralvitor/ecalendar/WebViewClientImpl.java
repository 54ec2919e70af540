/*
 * Routes link clicks and load errors back through WebViewActivity.loadUrl, so they get the same
 * apk, mp4 and share handling as the first page.
 */
package cn.ralvitor.ecalendar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        CalendarUtils.logMessage("onReceivedError....>" + errorCode
                + ",description:" + description + ",url:" + failingUrl);
        // Negative codes are the WebView's own error constants. For those, the failing URL is
        // saved in errorUrl and the bundled error page is loaded instead.
        if (errorCode < 0) {
            activity.errorUrl = failingUrl;
            activity.loadUrl(activity.webView, "file:///android_asset/error.html");
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every intercepted link counts as one history step for the back button. Returning true
        // means the activity's loadUrl, not the WebView, decides how the URL is handled.
        activity.historyCount++;

        activity.loadUrl(activity.webView, url);
        return true;
    }

}

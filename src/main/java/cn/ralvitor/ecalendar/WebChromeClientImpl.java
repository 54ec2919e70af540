/*
 * Passes page progress and titles back to the web activity. At 100 percent it posts message 2,
 * which hides the progress bar. The first received title fills webTitle only when the intent
 * supplied none.
 */
package cn.ralvitor.ecalendar;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class WebChromeClientImpl extends WebChromeClient {

    final WebViewActivity activity;

    WebChromeClientImpl(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(newProgress==100){
            activity.messageHandler.sendEmptyMessage(2);
            CalendarUtils.logMessage("网页加载完毕。。。。。。。。。。。");
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(TextUtils.isEmpty(activity.webTitle)) {
            activity.webTitle = title;
        }

    }
}

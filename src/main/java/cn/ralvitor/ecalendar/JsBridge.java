/*
 * The object that page scripts see as "myjs". It only holds its activity and declares no methods.
 */
package cn.ralvitor.ecalendar;

final class JsBridge {

	final WebViewActivity activity;
	JsBridge(WebViewActivity activity){
		this.activity = activity;
	}
}

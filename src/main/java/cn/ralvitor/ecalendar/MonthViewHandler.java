/*
 * A handler bound to a month view. It handles no message codes itself and passes every message to
 * the base Handler.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

class MonthViewHandler extends Handler {
    final MainMonthView activity;
    MonthViewHandler(MainMonthView activity){
        super();
        this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		}
		super.handleMessage(msg);
	}
}

/*
 * Handler bound to a MydayView; message code 1 checks the view's adapter, and every message then
 * goes on to Handler's default handling.
 */
package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

class MydayHandler extends Handler {
	final MydayView mydayView;

	MydayHandler(MydayView myday) {
		super();
		this.mydayView = myday;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (null != mydayView.adapter) {
			}
			break;
		}
		super.handleMessage(msg);
	}
}

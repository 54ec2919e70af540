/*
 * Handler that turns a message with what 100 and arg1 1 into an onFinish call on the view's finish
 * listener, when one is set; every other message is ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

class GestureHandler extends Handler {

	final MyGestureView gestureView;

	GestureHandler(MyGestureView mygestureview) {
		super();
		gestureView = mygestureview;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 100:
			switch (message.arg1) {
			default:
				break;

			case 1:
				if (gestureView.finishListener != null) {
					gestureView.finishListener.onFinish();
				}
				break;
			}
			break;
		}
	}
}

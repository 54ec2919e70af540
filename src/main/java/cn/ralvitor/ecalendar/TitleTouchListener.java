/*
 * Gives the title press feedback: alpha drops to 0.6 on touch down and returns to 1.0 on up or
 * cancel. Returning false leaves the event unconsumed, so the title's click listener still runs.
 */
package cn.ralvitor.ecalendar;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener {
    final ECalendarActivity activity;

    TitleTouchListener(ECalendarActivity activity) {
        this.activity = activity;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			activity.titleView.setAlpha(0.6f);
		} else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			activity.titleView.setAlpha(1.0f);
		}
		return false;
	}

}

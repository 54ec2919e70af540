/*
 * A SlidingDrawer that takes over a gesture once it moves vertically past the touch slop in the
 * drawer's direction: upward while closed, downward while open. When it takes over, it notifies
 * the listener if one is set. While closed, it claims touches only if the down point was at or
 * below the screen height minus 50dp, so touches higher up can reach views underneath.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SlidingDrawer;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class MySlidingDrawer extends SlidingDrawer {
	private int touchSlop;
	private float downX;
	private float downY;
	private OnFinishListener2 listener;
	private int maxTouchY = 0;

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		maxTouchY = dm.heightPixels - CalendarUtils.dipToPx(context, 50f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		boolean yScroll = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - downX);
			final int yDiff;
			if (isOpened()) {
				// The sign makes only movement toward the other state count: down when open, up
				// when closed.
				yDiff = (int) (y - downY);
			} else {
				yDiff = (int) (downY - y);
			}
			yScroll = (yDiff > touchSlop);
			break;
		}
		// Called even when the gesture is claimed, so that SlidingDrawer keeps tracking the
		// gesture; its return value is ignored.
		super.onInterceptTouchEvent(event);

		if (yScroll) {
			if (listener != null) {
				listener.onFinish();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The drawer always handles the event first; the result only decides whether the rest of
		// the gesture is claimed.
		super.onTouchEvent(event);
		if (isOpened()) {
			return true;
		} else {
			return !(downY < maxTouchY);
		}
	}
}

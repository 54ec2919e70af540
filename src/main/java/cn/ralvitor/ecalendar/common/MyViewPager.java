/*
 * A ViewPager that ignores the arrow keys and decides per gesture whether a swipe belongs to it.
 * It uses twice the system touch slop. The first move that passes the slop on one axis while
 * staying under it on the other locks the direction for the whole gesture.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyViewPager extends ViewPager {
	private int touchSlop;
	private float downX;
	private float downY;
	private int lockDirection = 0;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For example, a system slop of 16 px becomes 32.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Returning false leaves the arrow keys unhandled, so they never switch pages.
			return false;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			lockDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - downX);
			final int yDiff = (int) Math.abs(y - downY);
			// The lock values are 0 for undecided, 2 for horizontal and 1 for vertical. With a
			// slop of 32, a move of x 40 and y 10 locks horizontal; a move of 40 and 40 stays
			// undecided.
			if (lockDirection == 0) {
				if (xDiff > touchSlop && yDiff < touchSlop) {
					lockDirection = 2;
				} else if (xDiff < touchSlop && yDiff > touchSlop) {
					lockDirection = 1;
				} else {
					lockDirection = 0;
				}
			}
			// Moves are answered here without calling ViewPager's own intercept: only a horizontal
			// lock steals the gesture from the children.
			if (lockDirection == 2) {
				return true;
			} else {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}

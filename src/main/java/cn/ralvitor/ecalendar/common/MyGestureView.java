package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-back frame around an activity's content. A drag to the right, more sideways than up or
 * down, moves the content with the finger; let go past a third of the width, it finishes the
 * activity through GestureHandler (message 100, arg1 1), otherwise the content springs back.
 * Mode 1 takes the drag anywhere; other modes (the web page's 5, whose content scrolls sideways
 * itself) only from the left edge. The toggle listener hears true when a drag starts and false
 * when it springs back.
 */
public class MyGestureView extends FrameLayout {
	OnFinishListener finishListener;
	private OnSelectListener toggleListener;
	private View content;
	private int gestureMode = 1;
	private boolean swipeEnabled = true;
	private boolean dragging = false;
	private float downX, downY;
	private int touchSlop;
	private Handler handler = new GestureHandler(this);

	public MyGestureView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(OnFinishListener listener) {
		finishListener = listener;
	}

	public void setToggleListener(OnSelectListener listener) {
		toggleListener = listener;
	}

	public void setContent(View view) {
		content = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setGestureMode(int mode) {
		gestureMode = mode;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipeEnabled && content != null && startsDrag(ev);
	}

	private boolean startsDrag(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			boolean fromEdge = gestureMode == 1 || downX < getWidth() / 10;
			if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY) * 2) {
				dragging = true;
				if (toggleListener != null) {
					toggleListener.onSelect(true);
				}
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled || content == null) {
			return false;
		}
		if (!dragging) {
			return startsDrag(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (dx > getWidth() / 3) {
				Message msg = handler.obtainMessage(100);
				msg.arg1 = 1;
				handler.sendMessage(msg);
			} else {
				content.setTranslationX(0);
				if (toggleListener != null) {
					toggleListener.onSelect(false);
				}
			}
			break;
		}
		return true;
	}
}

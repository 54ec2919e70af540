/*
 * A ViewGroup that lays its children side by side and slides them right to reveal a view behind
 * it. When closed, the door is at scrollX 0; when open, it is at -maxScroll. A drag that starts in
 * the left edge strip, or on the visible strip when open, moves it by hand. Release animates it
 * with a Scroller: computeScroll steps each frame and finishScroll settles it. State changes are
 * posted to the handler as what=100 messages with arg1 codes 1 to 4. Every scrollTo is mirrored to
 * the behind view when one is set and syncing is enabled.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class MySlideViewDoorAbove extends ViewGroup {
	private Context context;
	/**
	 * X of the touch that began the current drag; onTouchEvent measures the drag offset from it.
	 */
	float dragStartX = 0;
	float dragOffset = 0;
	private boolean opened = false;
	/**
	 * Replaced in init by screenWidth - edgeWidth. For example, 1080 px at 480 dpi gives edgeWidth
	 * 60*480/160 = 180 and maxScroll 900, so 180 px of this view stay on screen when open.
	 */
	private int maxScroll = 240;
	private int screenWidth = 0;
	private int edgeWidth = 0;
	private int touchEdge = 0;
	private boolean dragging = false;
	private int touchSlop;
	private float downX;
	private float downY;
	private Scroller scroller;

	private boolean animating = false;
	private MySlideViewDoorBehind behind = null;
	private boolean scrollSyncEnabled = true;
	/**
	 * TOUCH_STATE_SCROLLING makes onInterceptTouchEvent steal the gesture from the children.
	 */
	private int touchState = 0;
	private static final int TOUCH_STATE_RESTING = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	SlideStateListener listener;
	int pendingAction;

	/**
	 * Sizes come from the display metrics rather than this view's measured width, so they assume
	 * the view spans the screen.
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		edgeWidth = (int) (60f * dm.densityDpi / 160f);
		touchEdge = edgeWidth;
		screenWidth = dm.widthPixels;
		maxScroll = screenWidth - edgeWidth;
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Scroll syncing with the behind view is turned on only above API level 10.
		if (Build.VERSION.SDK_INT > 10) {
			scrollSyncEnabled = true;
		} else {
			scrollSyncEnabled = false;
		}
	}

	/**
	 * opened is set before scrolling so that, if no movement is needed, smoothScrollTo still
	 * reports the open state (arg1 2).
	 */
	private void animateOpen(boolean sync_view) {
		if (sync_view) {
			Message msg = new Message();
			msg.what = 100;
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
		opened = true;
		smoothScrollTo(-maxScroll, 0, 0);
		invalidate();
	}

	public MySlideViewDoorAbove(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Runs only once per animation, because animating is cleared here. It jumps to the scroller's
	 * position, then posts arg1 2 if that position is within 30 px of fully open, else 4. With
	 * maxScroll 900, -900 posts 2 and 0 posts 4.
	 */
	private void finishScroll() {
		if (animating) {
			animating = false;
			setChildrenDrawingCache(false);
			scroller.abortAnimation();
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			if (scroller.getCurrX() < -maxScroll + 30) {
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = 2;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = 4;
				handler.sendMessage(msg);
			}
		}
	}

	private void animateClose(boolean sync_view) {
		if (sync_view) {
			Message msg = new Message();
			msg.what = 100;
			msg.arg1 = 3;
			handler.sendMessage(msg);
		}

		opened = false;
		smoothScrollTo(0, 0, 0);
		invalidate();
	}

	/**
	 * Drawing caches are on only during an animation; GONE children are skipped.
	 */
	private void setChildrenDrawingCache(boolean enabled) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = getChildAt(i);
			if (v.getVisibility() != GONE) {
				v.setDrawingCacheEnabled(enabled);
			}
		}
	}

	/**
	 * Duration is the distance in pixels, but at least 600 ms: closing from -900 takes 900 ms, and
	 * a 200 px move takes 600 ms. With zero distance nothing animates, and the current state is
	 * posted at once, so listeners still hear a final state.
	 */
	void smoothScrollTo(int x, int y, int velocity) {
		final int sx = getScrollX();
		final int sy = getScrollY();
		if (getChildCount() == 0) {
			// Nothing to do.
			setChildrenDrawingCache(false);
			return;
		}
		int dx = x - sx;
		int dy = y - sy;
		if (dx == 0 && dy == 0) {
			CalendarUtils.log("==" + scroller.getCurrX());
			if (opened) {
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = 2;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = 4;
				handler.sendMessage(msg);
			}
			return;
		}
		setChildrenDrawingCache(true);
		animating = true;
		final int duration = Math.max(Math.abs(dx), 600);
		scroller.startScroll(sx, sy, dx, dy, duration);
		invalidate();
	}

	/**
	 * The framework calls this while drawing; invalidate keeps frames coming until the scroller
	 * finishes, then finishScroll settles the position and reports it.
	 */
	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			invalidate();
		} else
			finishScroll();
	}

	/**
	 * When open, every touch is intercepted so the content cannot be used. When closed, a gesture
	 * is stolen if it began while the scroller was still running. It is also stolen if it started
	 * within touchEdge of the left side and moved right past touchSlop, more horizontally than
	 * vertically; in that case arg1 1 is posted and a drag begins.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!opened) {
			final int action = ev.getAction();
			float x = ev.getX();
			float y = ev.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				touchState = scroller.isFinished() ? TOUCH_STATE_RESTING : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_RESTING;
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) (x - downX);
				final int yDiff = (int) Math.abs(y - downY);
				if (downX < touchEdge && xDiff > touchSlop && xDiff > yDiff) {
					touchState = TOUCH_STATE_SCROLLING;
					dragStartX = downX;
					dragging = true;
					Message msg = new Message();
					msg.what = 100;
					msg.arg1 = 1;
					handler.sendMessage(msg);
					break;
				}
				break;
			}

			return touchState != TOUCH_STATE_RESTING;
		} else {
			return true;
		}
	}

	/**
	 * Children are placed left to right from x 0 with their measured sizes; GONE children take no
	 * space.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	Handler handler = new SlideViewHandler(this);

	/**
	 * Both dimensions must be EXACTLY or an exception is thrown. Each child gets the same specs,
	 * so each one is as large as this view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);

		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be EXACTLY mode.");
		}
		final int height = MeasureSpec.getMode(heightMeasureSpec);
		if (height != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be EXACTLY mode.");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Touches are ignored while animating. A down left of maxScroll is refused, so only the strip
	 * that stays visible when open can start a drag here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (animating) {
			return false;
		}
		final int action = ev.getAction();
		float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (x < maxScroll) {
				return false;
			}
			dragStartX = x;
			dragging = true;
			if (opened) {
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = 3;
				handler.sendMessage(msg);
				return true;
			}
			break;
		// Release always toggles: a closed door opens and an open one closes, however far it was
		// dragged.
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (!opened) {
					animateOpen(false);
				} else {
					animateClose(false);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				int scroll = 0;
				if (opened) {
					// When open, the position is -maxScroll plus the leftward drag distance. With
					// maxScroll 900, a start at 950 and a move to 750 give -(900 - 950 + 750) =
					// -700, which is 200 px toward closed. When closed, a rightward drag of d
					// gives -d.
					scroll = -(int) (maxScroll - dragStartX + x);
				} else {
					scroll = -(int) (0 + x - dragStartX);
				}
				// The position is clamped to the range from -maxScroll to 0.
				if (scroll > 0) {
					scroll = 0;
				} else if (scroll < -maxScroll) {
					scroll = -maxScroll;
				}
				scrollTo(scroll, 0);
				return true;
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Hand drags and animation frames both pass through here, so the behind view follows every
	 * movement.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);

		// Sync the scroll with the behind view
		if (scrollSyncEnabled && behind != null) {
			behind.syncScroll(this, x, y);
		}
	}
}

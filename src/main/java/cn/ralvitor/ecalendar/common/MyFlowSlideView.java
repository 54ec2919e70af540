/*
 * Stacks a week view, a month view and a drag view in one frame and decides which vertical drags
 * to take over and hand to the drag view. setViews must run before any touch arrives, because both
 * touch handlers dereference moveView. A gesture is claimed in onInterceptTouchEvent once it moves
 * mostly vertically past the touch slop in an allowed direction. After that, onTouchEvent passes
 * the offset from the claim point to moveView.dragBy, and a lift or cancel ends the drag. The
 * child tags set in setViews drive onLayout, which gives the week view a fifth of the height.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import cn.ralvitor.ecalendar.FlipMonthView;
import cn.ralvitor.ecalendar.FlipWeekView;

public class MyFlowSlideView extends FrameLayout {
	private int downY;
	private int downX;
	private Context context;
	private float pageHeight = 0 ;
	private int scrollStartY = 0 ;
	private int gestureState = 0 ;
	private int touchSlop;
	private MyMoveView moveView ;
	private boolean intercepting=false;
	private boolean atTop=false;
	private boolean pastBoundary=false;
	private boolean slideLocked=false;
	
	private void init(Context mContext){
		context = mContext ;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public MyFlowSlideView(Context context) {
		super(context);
		init(context);
	}
	
	public MyFlowSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void scrollContent(int distance){
		moveView.dragBy(distance);
	}
	
	/**
	 * Tags are read back by onLayout. Adding in this order draws moveView above the month view,
	 * which sits above the week view.
	 */
	public void setViews(FlipWeekView weekView, FlipMonthView monthView, MyMoveView moveView){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		weekView.setTag(-1);
		monthView.setTag(0);
		moveView.setTag(1);
		this.moveView = moveView;
		this.moveView.setScrollListener(monthView);
		this.addView(weekView, lp);
		this.addView(monthView, lp);
		this.addView(moveView, lp);
	}

	public void setSlideLocked(boolean lock){
		slideLocked=lock;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldIntercept = false ;
		if (!moveView.isAnimating()) {
			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:{
				downX = x;
				downY = y;
				// A press below moveView's offset while it is collapsed is left to the children
				// for the whole gesture, unless sliding is locked.
				atTop=moveView.isCollapsed();
				pastBoundary=downY>moveView.getOffset();
				if (atTop&&pastBoundary&&!slideLocked){
					intercepting = false;
					break;
				} else {
					intercepting = true;
				}
			}break;
			case MotionEvent.ACTION_MOVE:{
				if (intercepting) {
					int xDiff = x - downX;
					int yDiff = y - downY;
					boolean shouldInterceptHorizontal = ((Math.abs(xDiff) > touchSlop) && (Math
							.abs(yDiff) < touchSlop)) ? true : false;
					if (shouldInterceptHorizontal) {
						intercepting = false;
						break;
					}
					boolean shouldInterceptVertical = ((Math.abs(yDiff) > touchSlop&&Math.abs(xDiff)<touchSlop)) ? true : false;
					// Claims a move that is clearly vertical, or diagonal past twice the slop.
					// With a slop of 8, dx 20 and dy 20 qualify, but dx 20 and dy 5 was already
					// dropped as horizontal.
					if (shouldInterceptVertical||(Math.abs(yDiff)>touchSlop*2&&Math.abs(xDiff)>touchSlop*2)) {
						boolean moveAllowed=false;
						if(yDiff > 0){
							// A downward drag is allowed from above the boundary, or from below it
							// only when collapsed and locked; an upward drag is allowed only when
							// not collapsed.
							moveAllowed=(atTop&&pastBoundary&&slideLocked)||(!pastBoundary);
						}else if(yDiff < 0){
							moveAllowed=(!atTop);
						}
						if (moveAllowed) {
							// Resetting the press point makes onTouchEvent measure dY from where
							// the drag was claimed rather than from the original press.
							downX = x;
							downY = y;
							scrollStartY = getScrollY();
							moveView.notifyStateChange();
							moveView.beginDrag();
							shouldIntercept = true;
						} 
					}
				}
			}break;
			}
		}
		return shouldIntercept ;
	}

	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		pageHeight = getMeasuredHeight() ;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child.getVisibility()!=View.GONE){
				try{
					int index = Integer.valueOf(String.valueOf(child.getTag())) ;
					int boundaryHeight = 0 ;
					if(index==-1){
						// With a height of 1000 px, the week view (tag -1) is laid out over 0..200
						// and every other child over 0..1000. A tag that is not an integer string
						// falls to the catch and gets the full height.
						boundaryHeight = (int) (pageHeight/5);
					}else{
						boundaryHeight = (int) pageHeight;
					}
					child.layout(0, 0, child.getMeasuredWidth(), boundaryHeight);
				}catch(Exception e){
					child.layout(0, 0, child.getMeasuredWidth(), (int)pageHeight);
				}
			}
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);	
			// Each child is measured with this view's own specs, so each one may take the whole
			// area.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() ;
		float y = ev.getY() ;
		switch(action){
		case MotionEvent.ACTION_MOVE:
			// dY is the total offset since the claim point, because downY is not updated while
			// moving.
			int dY = (int)(y - downY);
			if(gestureState == 1 && scrollStartY == 0){	
				scrollStartY = getScrollY() ;
			}else{
				this.scrollContent(dY);
			}
			break ;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both lift and cancel end the drag on moveView. Returning true keeps the rest of the
			// gesture in this view.
			moveView.endDrag();
			break;
		}
		return true;
	}

}

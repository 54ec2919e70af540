/*
 * Pages horizontally through three child pages that addPages tags -1, 0 and 1, laid side by side
 * one width apart. onInterceptTouchEvent claims drags that move mainly sideways, and onTouchEvent
 * makes the content follow the finger. On lift, a Scroller animates to the chosen page. When it
 * stops, onScrollFinished moves the far child to the other end with a new tag and calls the
 * listener, so the middle child returned by getCurrentView is again the page shown.
 * setScrollEnabled can block either direction at every stage of a drag.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 横向滑动的FlowView
 */
public class MyFlowViewHorizontal extends LinearLayout {
	private Scroller scroller;
	private int lastX;
	private int lastY;
	private int pageWidth = 0 ;
	private int touchSlop;
	private boolean scrolling = false ;
	private int pageSwitchThreshold = 100 ;	
	private int startScrollX = 0 ;
	/**
	 * Child position of the page shown or targeted. It is reset to 1 after each settle, so the
	 * previous, current and next pages are children 0, 1 and 2.
	 */
	private int currentPage = 1;
	private int pageIndex = 0 ;
	private Context context = null ;
	private OnCheckListener listener = null ;
	public boolean canScrollPrev = true;
	public boolean canScrollNext = true;
	/**
	 * True from a press until the move proves vertical. A vertical move leaves the rest of the
	 * gesture to the children.
	 */
	private boolean intercepting=false;
	
	
	private void onScrollFinished(){
		CalendarUtils.logMessage("回调返回了");
		scrolling = false ;
		//根据currentPage重新计算需要放入调用的页卡
		if(this.getChildCount()<3)	return ;
		// Example: with tags -1, 0, 1 and a width of 1080, going back leaves pageIndex -1. The
		// child tagged 1 moves to the front with tag -2 at x -2160..-1080.
		if(currentPage==0){
			//将最后一张卡片放置在第一张位置
			View temp = this.getChildAt(2);
			this.removeView(temp);
			temp.setTag(pageIndex-1);
			temp.layout(pageWidth*(pageIndex-1), 0,  pageWidth*pageIndex, temp.getMeasuredHeight());
			this.addView(temp, 0);
			currentPage = 1 ;
			if(listener!=null){
				listener.onCheck(false);//返回了
			}
		}else if(currentPage==2){
			//将第一张卡放置在最后位置
			View temp = this.getChildAt(0);
			this.removeView(temp);
			temp.setTag(pageIndex+1);
			temp.layout(pageWidth*(pageIndex+1), 0, pageWidth*(pageIndex+2),temp.getMeasuredHeight());
			this.addView(temp);
			currentPage = 1 ;
			if(listener!=null){
				listener.onCheck(true);//前进了
			}
		}else if(currentPage==1){
			//do nothing ,所有页面不需要做处理	
		}
	}

	private void smoothScrollTo(int destX ,int destY){
		if(getChildCount()==0){
			this.setChildrenDrawingCache(false) ;
			return ;
		} 
		int scrollX = getScrollX() ;
		int scrollY = getScrollY() ;
		int dX = destX - scrollX ;
		int dY = destY - scrollY ;
		// If the view is already at the target, scrolling stays false, so no page is recycled and
		// the listener is not called.
		if(dX==0&&dY==0)
			return ;
		else{
			this.setChildrenDrawingCache(true) ;		
			scrolling=true;
			// Duration follows |dX| in ms, clamped to 200..500. For example, 100 px takes 200 ms,
			// 350 px takes 350 ms and 1080 px takes 500 ms.
			int time = Math.min(Math.abs(dX), 500) ;
			if(time<200) time = 200 ;
			scroller.startScroll(scrollX, scrollY, dX, dY, time);
			invalidate();
		}
	}
	
	private void init(Context mContext){
		context = mContext ;
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.setOrientation(LinearLayout.VERTICAL);
		pageSwitchThreshold = CalendarUtils.dipToPx(context, 30.0F) ;		
	}
	
	public MyFlowViewHorizontal(Context context) {
		super(context);
		init(context);
	}
	
	public MyFlowViewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void setChildrenDrawingCache(boolean enable){
		final int count = getChildCount();
		for(int i=0;i<count;i++){
			View view = getChildAt(i);
			if(view.getVisibility()!=GONE)		view.setDrawingCacheEnabled(enable);
		}
	}
	
	/**
	 * Every child must be a MyMonthView, or the cast throws ClassCastException.
	 */
	public void refreshPages(){
		final int count = getChildCount();
		for(int i=0;i<count;i++){
			((MyMonthView)getChildAt(i)).recycleBitmaps();
		}
	}
	
	public void addPages(View left,View center,View right){
		// The tags place the left page one width before the origin, the center page at it and the
		// right page one width after. Adding them in this order makes them children 0, 1 and 2.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		left.setTag(-1);
		center.setTag(0);
		right.setTag(1);
		addView(left, lp);
		addView(center, lp);
		addView(right, lp);
	}
	
	public void setListener(OnCheckListener listener){
		this.listener=listener;
	}
	
	/**
	 * Disabling a side stops drags toward it from being claimed, from moving the content and from
	 * switching the page on lift.
	 */
	public void setScrollEnabled(boolean canScrollPrev,boolean canScrollNext){
		this.canScrollPrev=canScrollPrev;
		this.canScrollNext=canScrollNext;
	}

	/**
	 * onScrollFinished recycles pages only when there are at least three children.
	 */
	public boolean hasThreePages(){
		return getChildCount()==3;
	}
	
	/**
	 * Child 1 is the shown page only after the last scroll has settled; during a drag or animation
	 * the target may be child 0 or 2.
	 */
	public View getCurrentView(){
		return getChildAt(1);
	}
	
	@Override
	public void computeScroll() {
		if(!scroller.isFinished()){
			if(scroller.computeScrollOffset()){
				int oldX = getScrollX() ;
				int oldY = getScrollY() ;
				int x = scroller.getCurrX() ;
				int y = scroller.getCurrY() ;
				if(oldX != x || oldY != y){
					scrollTo(x, y);
				}
				// invalidate keeps computeScroll running each frame until the Scroller finishes.
				invalidate();
			}
		}else if(scrolling){//滚动结束后的回调
			onScrollFinished() ;
		}
	}
	
	public View getPreviousView(){
		return getChildAt(0);
	}
	
	public View getNextView(){
		return getChildAt(2);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldIntercept = false;
		// No gesture is claimed while the Scroller is still animating.
		if (!scroller.isFinished()) {
		} else {
			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:{
					lastX = x;
					lastY = y;
					intercepting = true;
				}break;
				case MotionEvent.ACTION_MOVE:{
					if (intercepting) {
						int xDiff = x - lastX;
						int yDiff = y - lastY;
						boolean shouldInterceptVertical = ((Math.abs(yDiff) > touchSlop&&Math.abs(xDiff)<touchSlop)) ? true : false;
						// A clearly vertical move clears intercepting, so later moves in this
						// gesture are never claimed.
						if (shouldInterceptVertical) {
							intercepting = false;
							break;
						}
						boolean shouldInterceptHorizontal = ((Math.abs(xDiff) > touchSlop&&Math.abs(yDiff)<touchSlop)) ? true : false;
						// Diagonal moves count once both axes pass twice the slop. The side must
						// also be enabled: rightward needs canScrollPrev and leftward needs
						// canScrollNext.
						if (shouldInterceptHorizontal||(Math.abs(xDiff)>touchSlop*2&&Math.abs(yDiff)>touchSlop*2)) {
							boolean canScroll=(xDiff > 0&&canScrollPrev)||(xDiff < 0 && canScrollNext);
							if (canScroll) {
								shouldIntercept = true;
								// lastX and startScrollX become the base for the offsets in
								// onTouchEvent.
								lastX = x;
								lastY = y;
								startScrollX = getScrollX() ;
							} else {
								shouldIntercept = false;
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
		// pageWidth is set only here, so it is 0 until the first layout.
		pageWidth = getMeasuredWidth() ;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child.getVisibility()!=View.GONE){
				try{
					int index = Integer.valueOf(String.valueOf(child.getTag())) ;
					// With a width of 1080, tag -1 lays the child over -1080..0 and tag 1 over
					// 1080..2160.
					child.layout(index*pageWidth, 0, pageWidth*(index+1), child.getMeasuredHeight());
				}catch(Exception e){
					child.layout(0*pageWidth, 0, pageWidth*(0+1), child.getMeasuredHeight());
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
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() ;
		float x = ev.getX() ;
		switch(action){
		case MotionEvent.ACTION_MOVE:
			int dX = (int)(x - lastX);
			if(canScrollPrev&&dX>0||canScrollNext&&dX<0){
				// From scroll X 0, dragging right 50 px scrolls to -50, showing part of the
				// previous page. A drag toward a disabled side holds the start position.
				scrollTo(startScrollX - dX, 0);
			}else {
				scrollTo(startScrollX, 0);
			}
			break ;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int dX2 = (int)(x - lastX);
			// A drag right past the threshold targets child currentPage-1 and a drag left past it
			// targets currentPage+1, kept between 0 and the last child. Shorter drags spring back.
			if(dX2>pageSwitchThreshold&&canScrollPrev){
				int nextPage = currentPage ;
				if(nextPage>0){
					currentPage-- ;
				}
			}else if(dX2<-pageSwitchThreshold&&canScrollNext){
				int nextPage = currentPage ;
				if(nextPage<getChildCount()-1)
					currentPage++ ;
			}
			View child = getChildAt(currentPage) ;
			try{
				// If the tag cannot be parsed, pageIndex keeps its last value, and finally still
				// scrolls to it.
				pageIndex = Integer.valueOf(String.valueOf(child.getTag())) ;
			}catch(Exception e){}finally{
				smoothScrollTo(pageWidth*pageIndex , 0);
			}
			break;
		}
		return true;
	}

}

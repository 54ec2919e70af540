/*
 * Pages vertically through three child views laid out one page height apart by their integer tags,
 * and recycles them so paging can continue in either direction. A vertical drag claimed in
 * onInterceptTouchEvent scrolls the content directly in onTouchEvent. On lift, the child position
 * currentPage moves by one if the drag passed the threshold, and a Scroller animates to that
 * child's tag times the page height. When the animation stops, computeScroll calls
 * onScrollFinished. That method moves the far child to the other end with a new tag, so the shown
 * page is again the middle child.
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

public class MyFlowView extends LinearLayout {
	private Scroller scroller;
	private int lastX;
	private int lastY;
	private int pageHeight = 0 ;
	private int touchSlop;
	private boolean scrolling = false ;
	/**
	 * init replaces this default with 30 dp converted to pixels.
	 */
	private int pageSwitchThreshold = 100 ;	
	private int startScrollY = 0 ;
	/**
	 * Position among the children of the page shown or targeted. It is 1 again after each settle
	 * with three children, so 0 is the previous page and 2 the next.
	 */
	private int currentPage = 1;
	/**
	 * Tag of the page targeted by the last lift; the target scroll Y is pageIndex * pageHeight.
	 */
	private int pageIndex = 0 ;
	private Context context = null ;
	private OnToggleListener listener = null ;
	public boolean canScrollPrev = true;
	public boolean canScrollNext = true;
	
	private void onScrollFinished(){
		CalendarUtils.logMessage("回调返回了");
		scrolling = false ;
		//根据currentPage重新计算需要放入调用的页卡
		if(this.getChildCount()<3)	return ;
		// Example: with tags -1, 0, 1 and a move back to the first child, pageIndex is -1. The
		// child tagged 1 goes to the front with tag -2 at y -2h..-h, leaving tags -2, -1, 0 with
		// the shown page in the middle.
		if(currentPage==0){
			//将最后一张卡片放置在第一张位置
			View temp = this.getChildAt(2);
			this.removeView(temp);
			temp.setTag(pageIndex-1);
			temp.layout(0, (pageIndex-1)*pageHeight, temp.getMeasuredWidth(), pageHeight*pageIndex);
			this.addView(temp, 0);
			currentPage = 1 ;
			if(listener!=null){
				listener.onToggle(false);
			}
		}else if(currentPage == 2){
			//将第一张卡放置在最后位置
			View temp = this.getChildAt(0);
			this.removeView(temp);
			temp.setTag(pageIndex+1);
			temp.layout(0, (pageIndex+1)*pageHeight, temp.getMeasuredWidth(),pageHeight*(pageIndex+2));
			this.addView(temp);
			currentPage = 1 ;
			if(listener!=null){
				listener.onToggle(true);
			}
		}else if(currentPage==1){
			//do nothing ,所有页面不需要做处理	
		}
	}     
	
	private void smoothScrollTo(int destX ,int destY ){
		if(getChildCount()==0){
			this.setChildrenDrawingCache(false) ;
			return ;
		} 
		int scrollX = getScrollX() ;
		int scrollY = getScrollY() ;
		int dX = destX - scrollX ;
		int dY = destY - scrollY ;
		// If the view is already at the target, scrolling stays false, so no page is recycled.
		if(dX==0&&dY==0)
			return ;
		else{
			this.setChildrenDrawingCache(true) ;		
			// Marks that computeScroll must call onScrollFinished once the Scroller stops.
			scrolling=true;
			// Duration in ms equals the distance in px, capped at 600. For example, 300 px takes
			// 300 ms and 1500 px takes 600 ms.
			int time = Math.min(Math.abs(dY), 600) ;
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
	
	public MyFlowView(Context context) {
		super(context);
		init(context);
	}
	
	public MyFlowView(Context context, AttributeSet attrs) {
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
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int xDiff = x - lastX;
				int yDiff = y - lastY;
				boolean shouldInterceptHorizontal = ((Math.abs(xDiff) > touchSlop) && (Math
						.abs(yDiff) < touchSlop)) ? true : false;
				if (shouldInterceptHorizontal) {
					break;
				}
				boolean shouldInterceptVertical = ((Math.abs(yDiff) > touchSlop&&Math.abs(xDiff)<touchSlop)) ? true : false;
				if (shouldInterceptVertical||(Math.abs(yDiff)>touchSlop*2&&Math.abs(xDiff)>touchSlop*2)) {
					// A drag is claimed only toward an enabled side: downward needs canScrollPrev
					// and upward needs canScrollNext.
					boolean canScroll=(yDiff > 0&&canScrollPrev)||(yDiff < 0 && canScrollNext);
					if (canScroll) {
						shouldIntercept = true;
						// lastY and startScrollY become the base for the offsets in onTouchEvent.
						lastX = x;
						lastY = y;
						startScrollY = getScrollY() ;
					} else {
						shouldIntercept = false;
					}
				}
				break;
			}
		}
		return shouldIntercept ;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		// pageHeight is set only here, so it is 0 until the first layout.
		pageHeight = getMeasuredHeight() ;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child.getVisibility()!=View.GONE){
				try{
					int index = Integer.valueOf(String.valueOf(child.getTag())) ;
					// With a height of 800, tag 1 lays the child over 800..1600, and negative tags
					// go above the origin.
					child.layout(0, index*pageHeight, child.getMeasuredWidth(), pageHeight*(index+1));
				}catch(Exception e){
					child.layout(0, 0*pageHeight, child.getMeasuredWidth(), pageHeight*(0+1));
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
		float y = ev.getY() ;
		switch(action){
		case MotionEvent.ACTION_MOVE:
			int dY = (int)(y - lastY);
			if(canScrollPrev&&dY>0||canScrollNext&&dY<0){
				// From scroll Y 0, dragging down 40 px scrolls to -40, showing part of the page
				// above. A drag toward a disabled side holds the start position.
				scrollTo(0, startScrollY - dY);
			}else {
				scrollTo(0, startScrollY);
			}
			break ;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int dY2 = (int)(y - lastY);
			// A drag down past the threshold targets the previous child and a drag up past it the
			// next child. Shorter drags return to the current child.
			if(dY2>pageSwitchThreshold&&canScrollPrev){
				int nextPage = currentPage ;
				if(nextPage>0){
					currentPage-- ;
				}
			}else if(dY2<-pageSwitchThreshold&&canScrollNext){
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
				smoothScrollTo(0, pageIndex*pageHeight);
			}
			break;
		}
		return true;
	}

}

/*
 * Hosts a one-pixel divider and a DayPagerView in a vertical layout and slides them with its own
 * scroll offset between two resting positions, -collapsedOffset and -expandedOffset, set by
 * setOffsets. A drag runs beginDrag, then dragBy for each move, then endDrag; endDrag and
 * onTouchUp start a Scroller animation that computeScroll steps frame by frame. Every scroll goes
 * through scrollAndNotify, which reports a progress fraction to the FlipMonthView, and the
 * OnDragListener is told when an animation ends. The remaining methods pass day loading and paging
 * on to the pager.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FlipMonthView;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.myday.DayChangeListener;
import cn.ralvitor.ecalendar.myday.DayPagerView;

import java.util.Calendar;

public class MyMoveView extends LinearLayout {
	
	private final String TAG = "MyMoveView";
	
	/**
	 * Shortest animation time in ms; startScroll also caps durations at 500.
	 */
	private static final int minScrollDuration = 400;
    private Scroller scroller;
    
    private int todayYear, todayMonth, todayDay;
    
    private cn.ralvitor.ecalendar.common.OnDragListener stateListener;
    private FlipMonthView scrollListener;
    
	private Activity activity;
	private DayPagerView pager;
	
	/**
	 * Positive distances; the scroll Y rests at their negatives, and dragBy's clamp treats
	 * expandedOffset as the larger one.
	 */
	private int collapsedOffset;
	private int expandedOffset;

	private View.OnClickListener clickListener = new MoveViewClickListener(this);;

	private int dragStartY = 0;			// scroll position when the drag started
	private int dragTargetY = 0;		// scroll position the drag moves towards
	private boolean animating = false;	// Tells if we're in the middle of an animation

	/**
	 * The context is cast to Activity, so this view must be inflated from an Activity.
	 */
	public MyMoveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(this.getContext());
		initViews((Activity) context);
	}

	public MyMoveView(Activity activity) {
		super(activity);
		// 初始化scroller
        scroller = new Scroller(this.getContext());
		initViews(activity);
	}

	private void initViews(Activity activity) {
		this.activity = activity;
		initToday();
		
		pager = new DayPagerView(activity, null, todayYear, todayMonth, todayDay);
		
		setOrientation(LinearLayout.VERTICAL);
		
		// 顶部分隔线
		TextView topTextView = new TextView(activity);
		topTextView.setBackgroundResource(R.drawable.month_bottom_line);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		this.addView(topTextView, params);
		
		// 显示日历翻牌界面
		int height = AppPreferences.getInstance(activity).getMonthViewCellHeight() * 5;
		params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		this.addView(pager, params);
		
		// Pager scrolling starts disabled.
		setPagerRefreshing(false, false);
	}
	
    /**
     * Duration in ms equals the distance in px, bounded to 400–500: 120 px takes 400 ms, 450 px
     * 450 ms and 900 px 500 ms. A zero distance finishes at once so the listener is still
     * notified.
     */
    private void startScroll(int distance) {
        if (distance == 0)
            this.onScrollFinished();
        else {
            this.animating = true;
            int abs = Math.abs(distance);
            abs = Math.min(abs, 500); // no more than 500 ms
            if (abs < minScrollDuration)
                abs = minScrollDuration;

            // 开始拖动
            scroller.startScroll(0, this.getScrollY(), 0, distance, abs);
            this.invalidate();
        }
    }
    

    private void initToday(){
    	Calendar today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		todayMonth = today.get(Calendar.MONTH) + 1;
		todayDay = today.get(Calendar.DATE);
    }
    
    /**
     * Resting exactly at the collapsed position reports onDragStart; any other end position
     * reports onDragMove.
     */
    private void onScrollFinished(){
    	this.animating = false;
    	if(this.stateListener != null){
	    	if (this.getScrollY() == -collapsedOffset) {
				this.stateListener.onDragStart();
	    	}
	    	else {
				this.stateListener.onDragMove();
	    	}
    	}
    }
    
    /**
     * How far the content is pushed down, as a positive number.
     */
    public int getOffset() {
    	return -getScrollY();
    }

    /**
     * 滚动状态监听者
     */
    public void setStateListener(cn.ralvitor.ecalendar.common.OnDragListener listener){
    	this.stateListener = listener;
    }
    
    public void setPagerRefreshing(boolean refereshing, boolean needData){
    	pager.setScrollEnabled(refereshing, needData);
    }

    public void setDayData(DayChangeListener listener) {
    	pager.setChangeListener(listener);
    }
    
    public void scrollAndNotify(int x, int y) {
        // 隐藏或显示日历
    	this.scrollTo(x, y);
    	// Signed fraction of the way from the drag start to its target: from -120 toward -600, y =
    	// -360 gives 0.5, and the reverse trip gives negative values.
    	float progress = ((float) (dragStartY - y)) / (Math.abs(dragTargetY - dragStartY));
    	scrollListener.setScrollProgress(progress);
    }
    
	// 拖动
	public void dragBy(int y) {
        // y is the finger's travel since beginDrag; pulling down lowers the scroll value, clamped
        // to the two resting positions.
        int scrollY = dragStartY - y;
        
        if (scrollY < -expandedOffset) {
        	scrollY = -expandedOffset;
        } else if (scrollY > -collapsedOffset) {
        	scrollY = -collapsedOffset;
        }
        
        scrollAndNotify(0, scrollY);
	}
	
	public void animateTo(int _year, int _month, int _date) {
		pager.loadDay(_year, _month, _date, false);
	}
	
	public void setOffsets(int collapsedY, int expandedY, boolean forceOffset) {
		this.collapsedOffset = collapsedY;
		this.expandedOffset = expandedY;
		
		// Jumps straight to the expanded position with no animation and no listener calls.
		if (forceOffset) 
			scrollTo(0, -expandedOffset);
	}
	
	public void setScrollListener(FlipMonthView listener) {
		this.scrollListener = listener;
	}
	
	public void setPagerPosition(int index, int smooth) {
		if (pager != null)
			pager.smoothScrollTo(index, smooth);
	}
	
	public boolean pagerScrollTo(int index, int smooth, int day) {
		return pager.isDayValid(index, smooth, day);
	}
	
	/**
	 * The target is expanded only when starting exactly collapsed; from anywhere else, partway
	 * included, it is collapsed. Must run before dragBy and endDrag, which read the start and
	 * target.
	 */
	public void beginDrag() {
		this.dragStartY = this.getScrollY();
    	if (this.dragStartY == -collapsedOffset) { 
    		this.dragTargetY = -expandedOffset;
    	} else {
    		this.dragTargetY = -collapsedOffset;
    	}
    	scrollListener.saveScrollPosition();
	}

	// 结束拖动
	public void endDrag() {
        // A drag under 100 px flips the target to the other end, which for a drag begun at a
        // resting position is where it started; from collapsed, a 60 px pull returns to collapsed.
        // The FlipMonthView is told the new target.
        int distance = Math.abs(this.getScrollY() - this.dragStartY);
        if (distance < 100) {
			//place the view at either top or bottom
			if(dragTargetY == -expandedOffset){
				dragTargetY = -collapsedOffset;
        		scrollListener.updateScrollTarget(false);
			} else {
				dragTargetY = -expandedOffset;
				scrollListener.updateScrollTarget(true);
			}
		}
    	this.startScroll(dragTargetY - this.getScrollY());
	}
	
	@Override
	public void computeScroll(){
		// Steps the Scroller and invalidates each frame until it finishes; on the next pass
		// animating is still set, so onScrollFinished runs once and clears it.
		if (!scroller.isFinished() && scroller.computeScrollOffset())
        {
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldY != y) {
                scrollAndNotify(x, y);
            }

            invalidate();
        }
        else if (animating) {
           this.onScrollFinished();
        }
	}
	
	/**
	 * Whether the grid is folded: false only at exactly -expandedOffset (the whole grid) or beyond,
	 * true for every position toward -collapsedOffset (one row), partway included.
	 */
	public boolean isCollapsed(){
		return this.getScrollY() > -expandedOffset;
	}
	
	/**
	 * Outside an animation, tells the listener the drag ended, then animates to the opposite end
	 * via beginDrag, toggling between collapsed and expanded.
	 */
	public void onTouchUp() {
		// 已经完成滚动时
		if(!this.animating){
			if(this.stateListener != null){
				this.stateListener.onDragEnd();
			}
			beginDrag();
        	this.startScroll(dragTargetY - this.getScrollY());
		}
	}
	
	public boolean isAnimating() {
		return this.animating;
	}
	
	public void notifyStateChange(){
		if(this.stateListener != null){
			this.stateListener.onDragEnd();
		}
	}
}

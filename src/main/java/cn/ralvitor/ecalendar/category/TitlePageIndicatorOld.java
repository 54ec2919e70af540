/*
 * Horizontal title bar for a ViewPager whose children are laid out one fifth of the display wide.
 * The bar rests at one of three scroll offsets, -width/5, 0 and width/5, so the child of the
 * current page sits mid-bar when the bar spans the display. A horizontal drag on the bar is
 * intercepted and passed to the pager as a fake drag. On release, a fling or the nearest rest
 * offset picks a page, and snapToScreen animates to it through the Scroller and computeScroll.
 * Pager callbacks update currentPage and are forwarded to an optional listener, while snapToScreen
 * and setToScreen report the chosen page to an OnPageChangedListener.
 */
package cn.ralvitor.ecalendar.category;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import cn.ralvitor.ecalendar.common.OnPageChangedListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class TitlePageIndicatorOld extends ViewGroup implements PageIndicatorListener {

    /**
     * No setter appears here, and each use checks for null first, so the bar still scrolls without
     * a pager.
     */
    private ViewPager viewPager;
    /**
     * Optional listener that receives each pager callback after this bar has handled it.
     */
    private OnPageChangeListener pageListener;
    /**
     * Optional listener that is told the page chosen by snapToScreen or setToScreen.
     */
    private OnPageChangedListener screenListener;

    // 当前打开的屏幕序号
    private int currentPage;
    /**
     * Holds 0 while idle and 1 once this bar has claimed the gesture. onInterceptTouchEvent sets
     * it, and up or cancel resets it.
     */
    private int touchState = 0;
    private final String tag = "TitlePageIndicator";
    private final int eventPrimary = 0x11000;
    private final int eventSecondary = 0x11001;
    private final int eventTertiary = 0x11002;

    private OnClickListener clickListener = new PageClickListener(this);
    // 屏幕的默认序号
    private int defaultPage = 1;
    // 屏幕即是否被锁定
    private boolean scrollLocked = false;

    /**
     * Last scroll state the pager reported; onPageSelected moves currentPage only while this is
     * idle.
     */
    private int scrollState;
    /**
     * X at touch-down, used to measure total travel, whereas downX and downY follow the latest
     * event.
     */
    private float initialX;
    private float downX;
    private float downY;
    private int touchSlop;

    private Scroller scroller;
    /**
     * Created on the first touch event and recycled on up or cancel, so each gesture starts with a
     * fresh tracker.
     */
    private VelocityTracker velocityTracker;

    public TitlePageIndicatorOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePageIndicatorOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        // Starts on the middle rest offset, scroll 0.
        currentPage = defaultPage;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The cut-offs at ±width/10 lie halfway between rest offsets. With width 1000, scrollX 150
     * picks screen 2, 40 picks 1, and -100 picks 0, because the middle band excludes its edges.
     */
    public void snapToNearest() {
        int whichScreen = 0;
        int fuelWidth = this.getWidth() / 10;
        int scrollX = getScrollX();
        if (scrollX > -fuelWidth && scrollX < fuelWidth) {
            whichScreen = 1;
        } else if (scrollX >= fuelWidth) {
            whichScreen = 2;
        } else {
            whichScreen = 0;
        }
        snapToScreen(whichScreen);
    }

    // 滑动到指定屏幕
    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        CalendarUtils.logError("snapToScreen", "getScrollX():" + getScrollX() + ", whichScreen:" + whichScreen);

        // Screens 0, 1 and 2 rest at -width/5, 0 and width/5, one child width apart when the bar
        // spans the display.
        int scrollX = this.getWidth() / 5;
        // If the bar already rests on the target, this returns without animating, changing the
        // pager's page or notifying the listener; a running fake drag is still ended.
        if (whichScreen == 0 && getScrollX() == -scrollX || whichScreen == 1 && getScrollX() == 0
                || whichScreen == 2 && getScrollX() == scrollX) {
            if (viewPager != null && viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
            return;
        }

        // dx is the distance to the target rest offset, and the animation lasts 5 ms per pixel.
        // Going from 0 to screen 2 on a 1000-pixel bar moves 200 pixels over 1000 ms.
        int dx = 0;
        if (whichScreen == 0) {
            dx = -scrollX - getScrollX();
        } else if (whichScreen == 1) {
            dx = 0 - getScrollX();
        } else if (whichScreen == 2) {
            dx = scrollX - getScrollX();
        }
        // 开始滚动分页栏
        scroller.startScroll(getScrollX(), 0, dx, 0, 5 * Math.abs(dx));
        // currentPage changes when the animation starts, not when it ends.
        currentPage = whichScreen;
        invalidate();

        // 活页切换
        if (viewPager != null) {
            // 分页栏滚动到指定屏幕后设置活页滚动到相应的页面
            viewPager.setCurrentItem(whichScreen, true);
            // If the pager did not take the new item, the call is logged and repeated once.
            if (whichScreen != viewPager.getCurrentItem()) {
                CalendarUtils.logInfo(tag, "snapToScreen >>> ViewPager setCurrentItem ERROR");
                viewPager.setCurrentItem(whichScreen, true);
            }
            // 如果viewPager正处于假拖动的执行过程中
            if (viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
        }

        // The listener hears about each animated snap, but not about the early return above.
        if (screenListener != null)
            screenListener.onPageChanged(whichScreen);
    }

    /**
     * Jumps straight to the rest offset (whichScreen - 1) * width / 5 without animating; screen 0
     * on a 1000-pixel bar goes to -200. It then syncs the pager and listener as snapToScreen does,
     * but has no early return.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentPage = whichScreen;
        int position = (whichScreen - 1) * this.getWidth() / 5;
        scrollTo(position, 0);

        if (viewPager != null) {
            viewPager.setCurrentItem(whichScreen, true);
            if (whichScreen != viewPager.getCurrentItem()) {
                CalendarUtils.logInfo(tag, "setToScreen >>> ViewPager setCurrentItem ERROR");
                viewPager.setCurrentItem(whichScreen, true);
            }
            if (viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
        }

        if (screenListener != null)
            screenListener.onPageChanged(whichScreen);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is over, which ends the redraw
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    // 拦截用户触屏事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // 如果用户触屏并且监听条件满足
        final int action = ev.getAction();
        // Once the gesture is claimed, every later move goes straight to onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0)
            return true;

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 初始化x,y
                downX = x;
                downY = y;
                // A down during a running animation is claimed at once, so a tap can stop the bar
                // mid-scroll.
                intercept = !scroller.isFinished();
                touchState = intercept ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(downX - x);
                int yDiff = (int) Math.abs(downY - y);
                // The gesture is claimed only when it is clearly horizontal: more than touchSlop
                // across and less than touchSlop down. Mostly vertical moves stay with the
                // children.
                if (xDiff > touchSlop && yDiff < touchSlop) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
            default:
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Touching during an animation freezes the bar where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                initialX = x;
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX is the step since the previous event, because downX moves to x below;
                // xDiff holds the vertical step.
                int deltaX = (int) (x - downX);
                int xDiff = (int) Math.abs(y - downY);

                downX = x;
                downY = y;

                // Dragging is locked out in three cases: when the step would push past an end rest
                // offset, when total travel exceeds width/5 while the bar is already more than
                // width/5 off centre, or while total travel is still under touchSlop. With width
                // 1000, a rightward step at scrollX -200 is locked.
                int fuelWidth = this.getWidth() / 5;
                if ((deltaX > 0 && getScrollX() <= -fuelWidth)
                        || (deltaX < 0 && getScrollX() >= fuelWidth)
                        || (Math.abs(initialX - x) > fuelWidth && Math.abs(getScrollX()) > fuelWidth)
                        || Math.abs(initialX - x) < touchSlop) {
                    scrollLocked = true;
                    break;
                }

                // Only nearly horizontal steps drive the pager: the first begins a fake drag and
                // later ones continue it. The bar's own scroll is not changed here.
                if (xDiff < touchSlop) {
                    scrollLocked = false;

                    if (viewPager != null && (viewPager.isFakeDragging() || viewPager.beginFakeDrag())) {
                        viewPager.fakeDragBy(deltaX);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends any fake drag without snapping, which leaves the bar
                // where it is.
                if (viewPager != null && viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second. A fling faster than 600 to the right goes to
                // the previous page and one to the left goes to the next, unless the bar is
                // already at the first or last child. Otherwise the bar snaps to its nearest rest
                // offset.
                final VelocityTracker thisVelocityTracker = velocityTracker;
                thisVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) thisVelocityTracker.getXVelocity();
                // scrollLocked holds whatever the last move set and is not reset on down, so a
                // gesture without moves reuses the previous gesture's value.
                if (!scrollLocked) {
                    if (velocityX > 600 && currentPage > 0) {
                        snapToScreen(currentPage - 1);
                    } else if (velocityX < -600 && currentPage < getChildCount() - 1) {
                        snapToScreen(currentPage + 1);
                    } else {
                        snapToNearest();
                    }
                } else {
                    snapToNearest();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = 0;
                break;
        }
        // Always consumes the event, so the bar keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit side by side at their measured widths, starting one child width in from the
        // left, and gone children take no space. On a 1000-pixel display, three children cover 200
        // to 800, so scroll 0 centres the second one.
        final int count = getChildCount();
        int xPos = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                if (i == 0)
                    xPos = childWidth;
                child.layout(xPos, 0, xPos + childWidth, child.getMeasuredHeight());
                xPos += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A mode other than exact is only logged; measuring carries on.
        if (widthMode != MeasureSpec.EXACTLY) {
            CalendarUtils.logInfo("onMeasure", "IndicatorView only can run at EXACTLY mode!");
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            CalendarUtils.logInfo("onMeasure", "IndicatorView only can run at EXACTLY mode!");
        }

        // Child width comes from the display width rather than this view's spec, while children
        // reuse the parent's height spec unchanged.
        int pageWidth = getResources().getDisplayMetrics().widthPixels / 5;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) != null)
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth, widthMode), heightMeasureSpec);
        }
        // Re-applies currentPage's rest offset after a size change; page 2 on a 1080-pixel bar
        // scrolls to 216.
        int position = (currentPage - 1) * width / 5;
        scrollTo(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        CalendarUtils.logDebug(tag, "onPageScrollStateChanged --------- state:" + state);
        // Stored for onPageSelected before the optional listener is told.
        scrollState = state;
        if (pageListener != null)
            pageListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        CalendarUtils.logDebug(tag, "onPageScrolled --- position:" + position + "," + positionOffset + ","
                + positionOffsetPixels);
        // currentPage follows the pager once a page is reached; the bar's scroll offset is left as it is.
        if (positionOffset == 0)
            currentPage = position;
        invalidate();
        if (pageListener != null)
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        CalendarUtils.logDebug(tag, "onPageSelected ----- position:" + position);
        // While the pager is dragging or settling, currentPage is left to onPageScrolled, which
        // sets it once the offset reaches 0.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            invalidate();
        }
        if (pageListener != null)
            pageListener.onPageSelected(position);
    }
}

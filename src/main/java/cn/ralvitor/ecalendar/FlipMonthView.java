/*
 * Shows a month calendar as a horizontal flow of three month pages, with the current month in the
 * middle page and the months before and after loaded into the side pages. showMonth loads a month
 * through the application object and reports the selected day to the optional DateSelectListener
 * and MonthListener. It then posts a delayed task whose message makes the handler load the
 * neighbouring months. MonthFlowListener handles paging and MonthDayClickListener handles day
 * taps; both read and write the year, month and day fields here. The scroll helpers move the view
 * vertically so the row holding the selected or default day reaches the top, with
 * saveScrollPosition recording the start before setScrollProgress animates the move.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.OnCheckListener;
import cn.ralvitor.ecalendar.common.OnIndexChangedListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlipMonthView extends LinearLayout{
	private final String tag = "FlipMonthView";

    private Activity activity = null;
	MyFlowViewHorizontal flowView = null;
	private ApplicationManager appManager = null;
    public int year;
    public int month;
    public int day;
    DateSelectListener dateListener = null;
    MonthListener monthListener;
    /**
     * The today fields are captured once in the constructor, so a view kept alive past midnight
     * still treats the earlier date as today.
     */
    int todayYear;
    int todayMonth;
    int todayDay;
    /**
     * Cell height read from preferences; heights are reported as six rows, so a full month is
     * rowHeight*6.
     */
    int rowHeight = 0;

	
	public FlipMonthView(Activity context, DateSelectListener dateListener, MonthListener monthListener, int year, int month, int day) {
		super(context);
		this.activity = context;
		this.dateListener = dateListener;
		this.monthListener = monthListener;
		rowHeight = AppPreferences.getInstance(activity.getApplicationContext()).getMonthViewCellHeight();
		// 翻页面
		flowView = new MyFlowViewHorizontal(activity);
		// Field initialisers such as flowListener, handler and refreshTask run before this
		// constructor body, so they are already non-null here even though they are declared
		// further down.
		flowView.setListener(flowListener);
		addView(flowView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Calendar calendar = Calendar.getInstance();
        this.todayYear = calendar.get(Calendar.YEAR);
        this.todayMonth = calendar.get(Calendar.MONTH) + 1;
        this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Runs last because showMonth needs flowView, the today fields and the handler to be set.
		setupMonthViews(year, month, day);
	}
	
	private OnCheckListener flowListener = new MonthFlowListener(this);


    /**
     * Creates three month pages that share one tap listener, adds them to the flow, then forces a
     * load and display of the requested date.
     */
    private void setupMonthViews(int year, int month, int day){
        MyMonthView listPageItem1 = new MyMonthView(activity);
        listPageItem1.setOnDateSelectListener(dayClickListener);

        MyMonthView listPageItem2 = new MyMonthView(activity);
        listPageItem2.setOnDateSelectListener(dayClickListener);

        MyMonthView listPageItem3 = new MyMonthView(activity);
        listPageItem3.setOnDateSelectListener(dayClickListener);

        flowView.addPages(listPageItem1, listPageItem2, listPageItem3);

        // The force flag makes showMonth run even though the fields still hold their initial
        // zeros.
        setDate(year, month, day, true);
    }

    /**
     * Loads the month before the given one into the previous page, wrapping January to December of
     * the previous year; for example (2020, 1) loads 2019/12. If that year fails the range check,
     * a toast is shown and the previous page keeps its old contents.
     */
    final void loadPrevMonth(int year, int month){
        int yearLoad = year;
        int monthLoad;
        if (month == 1){
            if (!CalendarUtils.isYearInRange(year - 1)){
                Toast.makeText(activity, R.string.day_out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
            yearLoad = year - 1;
            monthLoad = 12;
        }else {
            monthLoad = month - 1;
        }
        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();

        ArrayList<EventInfo> events = appManager.loadMonth(yearLoad, monthLoad, handler);
        MyMonthView prevView = (MyMonthView)flowView.getPreviousView();
        prevView.setEvents(events, 0);
    }


    private int scrollFrom = 0;
    private int scrollTarget = 0;

    /**
     * Stores the raw day in the fields but searches with a defaulted day: 0 becomes today's day
     * when the current month is shown, and 1 otherwise. For example, showMonth(2021, 3, 0) on 15
     * March 2021 reports the 15th, while this.day stays 0 and is the value passed to setEvents.
     */
    private void showMonth(int year, int month, int day){
        CalendarUtils.logDebug(tag, ">>>>>>>>>>> CalAndShowTheData " + year + "/" + month + "/" + day);
        this.year = year;
        this.month = month;
        this.day = day;
        if (day == 0){
            if (year == todayYear && month == todayMonth){
                day = todayDay;
            }else {
                day = 1;
            }
        }

        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();

        ArrayList<EventInfo> events = appManager.loadMonth(this.year, this.month, handler);

        // The search runs only when some listener is set, and it takes the first entry whose day
        // number equals the target.
        if (dateListener != null || monthListener != null) {
            EventInfo selectedEvent = null;

            for (EventInfo info:events){
                if (info.day == day){
                    selectedEvent = info;
                    break;
                }
            }
            if (selectedEvent != null){
                if (dateListener != null)
                    dateListener.onDateSelected(1, 0, selectedEvent.year, selectedEvent.month, selectedEvent.day, selectedEvent.content, selectedEvent.summary, selectedEvent.icon);
                if (monthListener != null){
                    monthListener.onDaySelected(selectedEvent, false);
                }
            }
        }

        MyMonthView currentView = (MyMonthView)flowView.getCurrentView();
        if (monthListener != null){
            // Reports a six-row height before the page is filled.
            monthListener.onHeightChanged(rowHeight, rowHeight*6);
        }
        currentView.setEvents(events, this.day);
        // After 300 ms, refreshTask sends message 2, and the handler then loads the next and
        // previous months around the fields set above, once the current page has its events.
        handler.postDelayed(refreshTask, 300);
    }

    private Runnable refreshTask = new MonthRefreshTask(this);

    Handler handler = new MonthMessageHandler(this);


    private OnIndexChangedListener dayClickListener = new MonthDayClickListener(this);

    final void loadNextMonth(int year, int month){
        int yearLoad = year;
        int monthLoad;
        if (month == 12){
            if (!CalendarUtils.isYearInRange(year + 1)){
                Toast.makeText(activity, R.string.day_out_of_range, Toast.LENGTH_SHORT).show();
                return;
            }
            yearLoad = year + 1;
            monthLoad = 1;
        }else {
            monthLoad = month + 1;
        }
        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();

        ArrayList<EventInfo> events = appManager.loadMonth(yearLoad, monthLoad, handler);
        MyMonthView nextView = (MyMonthView)flowView.getNextView();
        nextView.setEvents(events, 0);
    }

    /**
     * Acts only once the flow holds all three pages, passing the size to each of them.
     */
    public void setCellSize(int width, int height){
        if (flowView.hasThreePages()){
            ((MyMonthView)flowView.getCurrentView()).refreshIfSelected(width, height);
            ((MyMonthView)flowView.getPreviousView()).refreshIfSelected(width, height);
            ((MyMonthView)flowView.getNextView()).refreshIfSelected(width, height);
        }
    }

    public void updateScrollTarget(boolean scrollToTop){
        if (scrollToTop){
            scrollTarget = 0;
        }else {
            computeScrollTarget();
        }
    }

    public void release(){
        if (flowView != null)
            flowView.refreshPages();
    }

    /**
     * Always moves from scrollFrom toward a smaller scrollY by progress times the distance. For
     * example, with scrollFrom 240, target 0 and progress 0.5, the view scrolls to 120; at
     * progress 1 it reaches 0.
     */
    public void setScrollProgress(float progress){
        int scrollDistance = (int) (Math.abs(scrollTarget - scrollFrom) * progress);
        scrollTo(0, scrollFrom - scrollDistance);
    }

    /**
     * Returns true when the whole month was reloaded (forced, or a different year or month), which
     * tells the caller that neighbours need loading. A change of day alone searches the events
     * already on the current page and only moves the highlight. The same date returns false and
     * makes no callbacks.
     */
    public boolean setDate(int year, int month, int day, boolean forceReloadAndShow){
        boolean loadPreNext = false;
        if (forceReloadAndShow || year != this.year || month != this.month){
            showMonth(year, month, day);
            loadPreNext = true;
        }else if (this.day != day){
            this.day = day;

            MyMonthView currentView = (MyMonthView)flowView.getCurrentView();
            List<EventInfo> events = currentView.getEvents();

            EventInfo selectedEvent = null;
            if (dateListener != null || monthListener != null) {
                int searchDay = day;
                // Here day 0 is searched as day 1, whereas showMonth prefers today's day in the
                // current month.
                if (searchDay == 0)
                    searchDay = 1;

                for (EventInfo info : events) {
                    if (info.day == searchDay) {
                        selectedEvent = info;
                        break;
                    }
                }
                if (selectedEvent != null) {
                    if (dateListener != null)
                        dateListener.onDateSelected(1, 0, selectedEvent.year, selectedEvent.month, selectedEvent.day, selectedEvent.content, selectedEvent.summary, selectedEvent.icon);
                    if (monthListener != null) {
                        monthListener.onDaySelected(selectedEvent, false);
                    }
                }
            }
            currentView.setCurrentDay(this.day);
        }
        return loadPreNext;
    }

    /**
     * Records the current offset as the start. At the top, the target becomes the selected row;
     * anywhere else the target is the top. Successive calls therefore alternate between the two.
     */
    public void saveScrollPosition(){
        scrollFrom = getScrollY();
        if (scrollFrom == 0){
            computeScrollTarget();
        }else {
            scrollTarget = 0;
        }
    }

    public void restoreScrollPosition(){
        computeScrollTarget();
        scrollTo(0, scrollTarget);
    }

    /**
     * Prefers the page's selected cell, with row and column counted from 1. Otherwise it finds
     * today, or day 1, in the event list and turns that position into a row. For example, position
     * 10 gives 10/7 = 1, plus one for the remainder, so row 2, which scrolls by one cell height.
     */
    private void computeScrollTarget(){
        int scrollTo = 0;

        MyMonthView currentView = (MyMonthView) flowView.getCurrentView();

        // Both row and column must be positive for the selected cell to count.
        if (currentView.getSelectedRow() > 0 && currentView.getSelectedColumn() > 0){
            scrollTo = (currentView.getSelectedRow() - 1) * currentView.getCellHeight();
        }else {
            int searchDay;
            if (month == todayMonth && year == todayYear){
                searchDay = todayDay;
            }else {
                searchDay = 1;
            }

            // Positions count from 1; if no entry matches, index ends one past the list size.
            int index = 1;
            for (EventInfo info : currentView.getEvents()){
                if (info.day == searchDay){
                    break;
                }
                index++;
            }

            // 根据日期所在序号计算所在行
            int row = index / 7;
            if (index % 7 != 0){
                row++;
            }
            scrollTo = (row - 1) * currentView.getCellHeight();
        }

        scrollTarget = scrollTo;
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}

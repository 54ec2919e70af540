/*
 * Shows a week strip as a horizontal flow of three month-view pages: the current week, and the
 * weeks seven days before and after. Loading goes through the application object's preloadMonth
 * with callbacks. WeekDataCallback fills the current page and reports the selected day,
 * PrevWeekDataCallback fills the previous page, and a MonthDataListener is given the next page.
 * loadWeek posts a delayed task whose message 2 triggers both neighbour loads, and
 * WeekFlowListener rereads the date from the page after a swipe. The MonthListener is supplied
 * separately through setListener and is null until then.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.OnCheckListener;
import cn.ralvitor.ecalendar.common.OnIndexChangedListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.Calendar;
import java.util.List;

public class FlipWeekView extends LinearLayout{
	private final String tag = "FlipWeekView";

    private Activity activity = null;
	MyFlowViewHorizontal flowView = null;
	private ApplicationManager appManager = null;
    public int year;
    public int month;
    public int day;
    DateSelectListener dateListener = null;
    int todayYear;
    int todayMonth;
    int todayDay;
    MonthListener listener;

	public FlipWeekView(Activity context, DateSelectListener dateListener, int year, int month, int day) {
		super(context);
		this.activity = context;
		this.dateListener = dateListener;
		// 翻页面
		flowView = new MyFlowViewHorizontal(activity);
		flowView.setListener(flowListener);
		addView(flowView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        Calendar calendar = Calendar.getInstance();
        this.todayYear = calendar.get(Calendar.YEAR);
        this.todayMonth = calendar.get(Calendar.MONTH) + 1;
        this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		setupMonthViews(year, month, day);
	}
	
	private OnCheckListener flowListener = new WeekFlowListener(this);


    private void setupMonthViews(int year, int month, int day){
        MyMonthView listPageItem1 = new MyMonthView(activity);
        listPageItem1.setOnDateSelectListener(dayClickListener);

        MyMonthView listPageItem2 = new MyMonthView(activity);
        listPageItem2.setOnDateSelectListener(dayClickListener);

        MyMonthView listPageItem3 = new MyMonthView(activity);
        listPageItem3.setOnDateSelectListener(dayClickListener);

        flowView.addPages(listPageItem1, listPageItem2, listPageItem3);
        // 只有日期完整时才加载
        if (day != 0 && month != 0 && year != 0) {
            // A zero in any part of the date skips loading, so the pages stay empty until setDate
            // is called.
            setDate(year, month, day, true);
        }
    }

    /**
     * Steps back seven days with Calendar, so month and year boundaries are handled; for example
     * 2021-03-03 becomes 2021-02-24.
     */
    final void loadPrevWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -7);



        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();

        int yearPre = calendar.get(Calendar.YEAR);
        int monthPre = calendar.get(Calendar.MONTH) + 1;
        int dayPre = calendar.get(Calendar.DAY_OF_MONTH);

        MyMonthView prevView = (MyMonthView) flowView.getPreviousView();
        appManager.preloadMonth(yearPre, monthPre, dayPre, new PrevWeekDataCallback(this, prevView), handler);

    }


    /**
     * Any pending refreshTask is removed first, so rapid date changes lead to a single neighbour
     * load, 300 ms after the latest change.
     */
    private void loadWeek(int year, int month, int day) {
        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();
        this.year = year;
        this.month = month;
        this.day = day;

        handler.removeCallbacks(refreshTask);
        final MyMonthView currentView = (MyMonthView) flowView.getCurrentView();
        appManager.preloadMonth(year, month, day, new WeekDataCallback(this, currentView), handler);

        handler.postDelayed(refreshTask, 300);

    }

    private Runnable refreshTask = new WeekRefreshTask(this);

    /**
     * Message 2 loads the next week and then the previous week around the date in the fields at
     * that moment.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    loadNextWeek(year, month, day);
                    loadPrevWeek(year, month, day);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * calInfoIndex is 1-based, and indices above the list size are ignored. Tap selections pass
     * from=1 and fromScan true, unlike the programmatic ones.
     */
    private OnIndexChangedListener dayClickListener = new OnIndexChangedListener() {
        @Override
        public void onIndexChanged(int calInfoIndex) {
            MyMonthView currentView = (MyMonthView) flowView.getCurrentView();
            if (calInfoIndex <= currentView.getEvents().size()){
                EventInfo eventInfo = currentView.getEvents().get(calInfoIndex - 1);
                if (dateListener != null)
                    dateListener.onDateSelected(1, 1, eventInfo.year, eventInfo.month, eventInfo.day, eventInfo.content, eventInfo.summary, eventInfo.icon);
                day = eventInfo.day;
                if (listener != null){
                    listener.onDaySelected(eventInfo, true);
                }
            }
        }
    };

    /**
     * Steps forward seven days with Calendar and hands the next page to a MonthDataListener.
     */
    final void loadNextWeek(final int year, final int month, final int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();

        int yearNext = calendar.get(Calendar.YEAR);
        int monthNext = calendar.get(Calendar.MONTH) + 1;
        int dayNext = calendar.get(Calendar.DAY_OF_MONTH);
       MyMonthView nextView = (MyMonthView) flowView.getNextView();
        appManager.preloadMonth(yearNext, monthNext, dayNext, new MonthDataListener(this, nextView), handler);
    }

    public void setCellSize(int width, int height){
      if (flowView.hasThreePages()){
            ((MyMonthView)flowView.getCurrentView()).refreshIfSelected(width, height);
            ((MyMonthView)flowView.getPreviousView()).refreshIfSelected(width, height);
            ((MyMonthView)flowView.getNextView()).refreshIfSelected(width, height);
        }
    }

    /**
     * Compares dates encoded as yyyymmdd integers. An equal date returns at once, and a difference
     * above 6 forces a reload. Across a month boundary the encoded gap is large (20210301 minus
     * 20210228 is 73), so even adjacent days there reload. Smaller gaps, such as 20210310 and
     * 20210305, compare the week starts instead.
     */
    public void setDate(int year, int month, int day, boolean forceReloadAndShow){
        boolean loadPreNext = false;
        if (!forceReloadAndShow){
            int today = this.year * 10000 + this.month * 100 + this.day;

            int thatDay = year * 10000 + month * 100 + day;
            if (Math.abs(today - thatDay) == 0){
                return;
            }
            if (Math.abs(today - thatDay) > 6){
                loadPreNext = true;
            }else {
                CalendarUtils.logMessage(this.year + "-" + this.month + "-" + this.day + "  " + year + "-" + month + "-" + day);
                // 比较两个日期所在周的第一天
                Calendar cal = Calendar.getInstance();
                cal.set(year, month - 1, day);
                // Backs up DAY_OF_WEEK-1 days to Sunday, because Calendar numbers Sunday as 1. The
                // whole days since the epoch then identify the week, so different counts mean
                // different weeks.
                cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + 1);
                long weekOrdinal = cal.getTimeInMillis() / (24 * 60 * 60 * 1000);
                cal.set(this.year, this.month - 1, this.day);
                cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK) + 1);
                loadPreNext = weekOrdinal != (cal.getTimeInMillis() / (24 * 60 * 60 * 1000));
            }
        }else {
            loadPreNext = true;
        }
        if (loadPreNext) {
            loadWeek(year, month, day);
        }else {
            // Same week: only the day changes. The events already on the page are searched, with
            // day 0 treated as 1, and the highlight moves.
            this.day =  day;
            MyMonthView currentView = (MyMonthView)flowView.getCurrentView();
            List<EventInfo> events = currentView.getEvents();

            EventInfo selectedEvent =null;
            if (dateListener != null || listener != null) {
                int searchDay = FlipWeekView.this.day;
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
                    if (listener != null) {
                        listener.onDaySelected(selectedEvent, false);
                    }
                }
            }
            currentView.setCurrentDay(FlipWeekView.this.day);
        }
    }

    public void setListener(MonthListener listener) {
        this.listener = listener;
    }
}

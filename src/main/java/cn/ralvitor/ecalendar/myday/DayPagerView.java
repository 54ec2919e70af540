/*
 * Horizontal pager of three day pages (previous, current and next MydayView), each showing one
 * day's events. Days are fetched asynchronously through ApplicationManager.preloadDay, whose
 * callbacks call loadDayPage with slot 0, 1 or 2 to bind the result. loadDay fetches the selected
 * day and then has PagerHandler load both neighbours once they are ready. After a swipe,
 * PageSwitchListener updates the selection and preloads the next neighbour. The selected date
 * fields are package-visible so these helper classes can read and write them.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.os.Handler;

import cn.ralvitor.ecalendar.DateSelectListener;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.common.OnCheckListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DayPagerView
        extends MyFlowViewHorizontal {
    /**
     * EventInfo of the selected day; PageSwitchListener and the current-day callbacks write it.
     */
    EventInfo selectedEvent;
    DayChangeListener dayChangeListener;
    Handler handler;
    /**
     * Selected date with a 1-based month. loadDay and PageSwitchListener write it, and it is the
     * anchor from which neighbour days are computed.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    private ExecutorService executor;
    private Activity activity;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int prevYear;
    private int prevMonth;
    private int prevDay;
    private int nextYear;
    private int nextMonth;
    private int nextDay;
    /**
     * Reused list that bindDayList clears and refills with a day's subEvents before handing it to
     * a page.
     */
    private ArrayList dayItems;
    private ApplicationManager appManager;
    private DateSelectListener dateListener;
    private boolean initialInteractive;
    private MydayItemMarker marker;
    private OnCheckListener checkListener;
    /**
     * Extra items passed to every page's setData, where they are merged into that page's list.
     */
    private ArrayList pendingItems;
    private CnNongLiManager nongLiManager;

    public DayPagerView(Activity activity1,
                        DateSelectListener dateselectlistener, int i, int j, int k) {
        super(activity1);
        activity = null;
        selectedEvent = null;
        appManager = null;
        dateListener = null;
        dayChangeListener = null;
        initialInteractive = true;
        marker = new DayPagerCallback(this);
        checkListener = new PageSwitchListener(this);
        pendingItems = new ArrayList();
        handler = new PagerHandler(this);
        activity = activity1;
        dateListener = dateselectlistener;
        setListener(checkListener);
        // Today, yesterday and tomorrow must be computed before initDays, because createViews
        // builds the three pages from them.
        onScrollFinished();
        initDays(i, j, k);
    }

    /**
     * Binds a fetched day to one page. Slot l selects the page: 0 is previous, 1 is current, 2 is
     * next, and any other value binds nothing. When flag1 is true, the page's existing dateInfo is
     * kept because setDateInfo is skipped.
     */
    final void loadDayPage(int i, int j, int k, boolean flag,
                           EventInfo eventinfo, int l, boolean flag1) {
        if (nongLiManager == null)
            nongLiManager = new CnNongLiManager();
        MydayView myday = null;
        switch (l) {
            default:
                break;

            case 0:
                myday = (MydayView) getPreviousView();
                break;

            case 1:
                myday = (MydayView) getCurrentView();
                break;

            case 2:
                myday = (MydayView) getNextView();
                break;
        }
        // The page can be null, a case PagerHandler also checks for; the fetched day is then
        // dropped.
        if (myday != null) {
            if (!flag1)
                myday.setDateInfo(eventinfo);
            bindDayList(myday, eventinfo, l);
        }
    }

    /**
     * Copies the day's subEvents into dayItems and passes them, with pendingItems, to the page;
     * the slot number is passed through to setData.
     */
    private void bindDayList(MydayView myday, EventInfo eventinfo, int i) {
        if (dayItems == null) {
            dayItems = new ArrayList();
        } else {
            dayItems.clear();
        }
        // subEvents must not be null, because ArrayList.addAll throws a NullPointerException on a
        // null argument.
        ArrayList arraylist = eventinfo.subEvents;
        dayItems.addAll(arraylist);
        myday.setData(dayItems, pendingItems, eventinfo, i);
    }

    private void initDays(int i, int j, int k) {
        if (appManager == null)
            appManager = (ApplicationManager) activity.getApplication();
        // A single-thread executor is shared by all three pages, so any tasks they submit run one
        // at a time in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
        createViews();
        loadDay(i, j, k, true);
    }

    /**
     * Fetches the day after (i, j, k), where j is a 1-based month, and binds it to the next page,
     * slot 2; flag becomes the callback's keepInfo. Example: year Y, month 12, day 31 becomes
     * Calendar month 11; adding one day rolls it to year Y+1, month 1, day 1.
     */
    final void loadNextDay(int i, int j, int k, boolean flag) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so j - 1 is used here and 1 is added back when the month is
        // read.
        calendar.set(i, j - 1, k);
        calendar.add(Calendar.DATE, 1);
        i = calendar.get(Calendar.YEAR);
        j = calendar.get(Calendar.MONTH) + 1;
        k = calendar.get(Calendar.DATE);
        appManager.preloadDay(i, j, k, new NextDayLoadCallback(this, i, j, k, flag),
                handler);
    }

    /**
     * Mirrors loadNextDay but steps back one day and binds into the previous page, slot 0.
     * Example: month 3, day 1 becomes the last day of month 2 in the same year.
     */
    final void loadPrevDay(int i, int j, int k, boolean flag) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(i, j - 1, k);
        calendar.add(Calendar.DATE, -1);
        i = calendar.get(Calendar.YEAR);
        j = calendar.get(Calendar.MONTH) + 1;
        k = calendar.get(Calendar.DATE);
        appManager.preloadDay(i, j, k, new PrevDayLoadCallback(this, i, j, k, flag),
                handler);
    }

    /**
     * Computes today from the current clock, with a 1-based month. The calendar then moves back
     * one day for yesterday and forward two days to reach tomorrow.
     */
    private void onScrollFinished() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, -1);
        prevYear = calendar.get(Calendar.YEAR);
        prevMonth = calendar.get(Calendar.MONTH) + 1;
        prevDay = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, 2);
        nextYear = calendar.get(Calendar.YEAR);
        nextMonth = calendar.get(Calendar.MONTH) + 1;
        nextDay = calendar.get(Calendar.DATE);
    }

    /**
     * Builds the three pages for yesterday, today and tomorrow. Only today's page is created with
     * flag true, so it builds its list immediately; the other two defer their setup through a
     * MydayRefreshTask posted 300 ms later.
     */
    private void createViews() {
        MydayView myday = new MydayView(activity, this, executor, activity,
                prevYear, prevMonth, prevDay, false, dateListener);
        myday.setMarker(marker);
        MydayView myday1 = new MydayView(activity, this, executor, activity,
                todayYear, todayMonth, todayDay, true, dateListener);
        myday1.setMarker(marker);
        MydayView myday2 = new MydayView(activity, this, executor, activity,
                nextYear, nextMonth, nextDay, false, dateListener);
        myday2.setMarker(marker);
        addPages(myday, myday1, myday2);
        ((MydayView) getCurrentView()).setInteractive(initialInteractive);
    }

    /**
     * Refetches every page whose date falls in year i and month j, and does nothing unless
     * hasThreePages is true. The current page is refetched for the selected day through
     * ChangedDayLoadCallback. A neighbour page is refetched only once it is ready, with keepInfo
     * true so its date info is not replaced.
     */
    public void smoothScrollTo(int i, int j) {
        CalendarUtils.logTagged("e", "ace", "notifyDataSetChanged:" + i + "-" + j + "-");
        if (hasThreePages()) {
            MydayView myday = (MydayView) getCurrentView();
            MydayView myday1 = (MydayView) getPreviousView();
            MydayView myday2 = (MydayView) getNextView();
            if (myday.dateInfo.year == i && myday.dateInfo.month == j)
                appManager.preloadDay(i, j, selectedDay,
                        new ChangedDayLoadCallback(this), handler);
            if (myday1.dateInfo.year == i && myday1.dateInfo.month == j &&
                    myday1.ready) {
                loadPrevDay(selectedYear, selectedMonth, selectedDay, true);
            }
            if (myday2.dateInfo.year == i && myday2.dateInfo.month == j &&
                    myday2.ready) {
                loadNextDay(selectedYear, selectedMonth, selectedDay, true);
            }
        }
    }

    /**
     * Shows the day (i, j, k), where j is a 1-based month. If flag is false and the date equals
     * the current selection, nothing is reloaded and only a log message is written. Otherwise the
     * selection is stored, the current page is fetched, and 300 ms later PagerHandler loads both
     * neighbours.
     */
    public void loadDay(int i, int j, int k, boolean flag) {
        // The date is skipped only when all three values are zero; for example, (0, 0, 5) still
        // goes on to load.
        if (i != 0 || j != 0 || k != 0)
            if (!flag && i == selectedYear && j == selectedMonth && k == selectedDay) {
                CalendarUtils.logMessage("当前显示的天无需更新");
            } else {
                selectedYear = i;
                selectedMonth = j;
                selectedDay = k;
                appManager.preloadDay(i, j, k,
                        new CurrentDayLoadCallback(this), handler);
                // PagerHandler handles message 1 and loads the previous and next day around the
                // selection it finds when the message runs.
                handler.sendEmptyMessageDelayed(1, 300L);
            }
    }

    /**
     * Stores the listener and passes it to each of the three pages that exists, skipping any null
     * page.
     */
    public void setChangeListener(DayChangeListener daychangelistener) {
        dayChangeListener = daychangelistener;
        MydayView myday = (MydayView) getPreviousView();
        MydayView myday1 = (MydayView) getCurrentView();
        MydayView myday2 = (MydayView) getNextView();
        if (myday != null)
            myday.setDayChangeListener(daychangelistener);
        if (myday1 != null)
            myday1.setDayChangeListener(daychangelistener);
        if (myday2 != null)
            myday2.setDayChangeListener(daychangelistener);
    }

    /**
     * Returns false at once for an all-zero date. Otherwise it returns true only when
     * ApplicationManager reports that the day is not empty.
     */
    public boolean isDayValid(int i, int j, int k) {
        boolean flag = false;
        if ((i != 0 || j != 0 || k != 0) &&
                !appManager.isDayEmpty(i, j, k))
            flag = true;
        return flag;
    }
}

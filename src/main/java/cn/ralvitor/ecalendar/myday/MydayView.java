/*
 * One page of the day pager: a ViewGroup that stacks a list of the day's events and an empty-state
 * text, each filling the whole page. activate builds both views and sets ready; until then,
 * setData defers each bind by posting a MydayLoadTask. dateInfo records which day the page shows,
 * and DayPagerView and PageSwitchListener read it to decide what to reload. The day's events and
 * the extra items are merged, sorted with MydayEventComparator and shown through a single
 * MydayEventAdapter that is reused on every later bind.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.DateSelectListener;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.manager.AsyncImageManager;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.myday.adapter.MydayEventAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

public class MydayView
        extends ViewGroup
        implements android.view.View.OnClickListener {
    /**
     * These static fields are shared by every MydayView instance.
     */
    public static String tag = "";
    public static int mode = 0;
    public static int lastPosition = -1;
    /**
     * Merged, sorted list shown by the adapter. It is created once and then refilled in place, so
     * the adapter keeps the same list object.
     */
    ArrayList items;
    Handler uiHandler;
    public MydayEventAdapter adapter;
    public final int typeDay = 1;
    public final int typeWeek = 2;
    public final int typeMonth = 3;
    public final int typeYear = 4;
    public EventInfo dateInfo;
    Context context;
    int year;
    int month;
    boolean interactive;
    /**
     * Set by activate once flowView and emptyView exist. setData, and the pager when it refetches
     * neighbour pages, wait for this flag.
     */
    public boolean ready;
    public int position;
    public FlowListView flowView;
    DayChangeListener dayChangeListener;
    private ApplicationManager appManager;
    private DateSelectListener dateListener;
    private AsyncImageManager imageManager;
    private ExecutorService executor;
    private Activity activity;
    private TextView emptyView;
    private MyFlowViewHorizontal pager;
    private int startX;
    private int startY;
    private int startOffset;
    OnMydayRefreshListener refreshListener;
    int firstVisibleItem;
    int lastVisibleItem;
    OnScrollTopListener scrollTopListener;
    private MydayItemMarker marker;
    private ArrayList pendingItems;

    /**
     * The layout-inflation constructors set defaults but build neither the list nor the date info,
     * so setData keeps deferring until activate runs.
     */
    public MydayView(Context context1, AttributeSet attributeset) {
        super(context1, attributeset);
        dateInfo = null;
        interactive = false;
        ready = false;
        startX = 0;
        startY = 0;
        startOffset = 0;
        appManager = null;
        position = -1;
        pendingItems = new ArrayList();
        uiHandler = new MydayHandler(this);
        context = context1;
    }

    public MydayView(Context context1, AttributeSet attributeset, int i) {
        super(context1, attributeset, i);
        dateInfo = null;
        interactive = false;
        ready = false;
        startX = 0;
        startY = 0;
        startOffset = 0;
        appManager = null;
        position = -1;
        pendingItems = new ArrayList();
        uiHandler = new MydayHandler(this);
        context = context1;
    }

    /**
     * Constructor used by DayPagerView. context is assigned before initDateInfo because EventInfo
     * is built from it. When flag is true, the list is built immediately; otherwise a
     * MydayRefreshTask is posted for 300 ms later.
     */
    public MydayView(Context context1, MyFlowViewHorizontal myflowviewhorizontal,
                     ExecutorService executorservice, Activity activity1, int i, int j, int k, boolean flag, DateSelectListener dateselectlistener) {
        super(context1);
        dateInfo = null;
        interactive = false;
        ready = false;
        startX = 0;
        startY = 0;
        startOffset = 0;
        appManager = null;
        position = -1;
        pendingItems = new ArrayList();
        uiHandler = new MydayHandler(this);
        activity = activity1;
        context = context1;
        initDateInfo(i, j, k);
        pager = myflowviewhorizontal;
        executor = executorservice;
        imageManager = AsyncImageManager.getInstance(context);
        dateListener = dateselectlistener;
        if (flag)
            activate();
        else
            uiHandler.postDelayed(new MydayRefreshTask(this), 300L);
    }

    /**
     * Fills dateInfo only when it is still null, so an EventInfo set earlier is kept.
     */
    private void initDateInfo(int i, int j, int k) {
        if (dateInfo == null) {
            dateInfo = new EventInfo(context);
            dateInfo.year = i;
            dateInfo.month = j;
            dateInfo.day = k;
        }
    }

    /**
     * Creates the list and the empty text and adds both as full-size children. The empty text is
     * added second, so when visible it draws above the list.
     */
    private void initListView() {
        flowView = new FlowListView(context, pager);
        // A fully transparent cache colour hint, so scrolling paints no solid colour behind the
        // rows.
        flowView.setCacheColorHint(Color.parseColor("#00000000"));
        flowView.setSelector(R.drawable.box_bg);
        flowView.setDivider(getResources().getDrawable(
                R.drawable.refresh_list_divider));
        flowView.setDividerHeight(1);
        flowView.setFastScrollEnabled(true);
        flowView.setVerticalFadingEdgeEnabled(false);
        flowView.setVerticalScrollBarEnabled(false);
        flowView
                .setOnItemClickListener(new MydayItemClickListener(this));
        flowView
                .setOnItemLongClickListener(new MydayItemLongClickListener(
                        this));
        flowView.setOnScrollListener(new MydayScrollListener(this));
        // -1 is MATCH_PARENT, used for both width and height.
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(
                -1, -1);
        addView(flowView, layoutparams);
        emptyView = new TextView(context);
        emptyView.setText(getResources().getString(R.string.myday_empty));
        emptyView.setTextSize(0, getResources().getDimension(
                R.dimen.myday_empty_text_size));
        emptyView.setTextColor(getResources().getColor(R.color.text_h1));
        // 17 is Gravity.CENTER, which centres the text in the page.
        emptyView.setGravity(17);
        android.view.ViewGroup.LayoutParams layoutparams1 = new android.view.ViewGroup.LayoutParams(
                -1, -1);
        // Hidden until setData binds a day whose eventCount is 0.
        emptyView.setVisibility(View.GONE);
        addView(emptyView, layoutparams1);
        setBackgroundColor(getResources().getColor(
                R.color.myday_view_background_color));
    }

    /**
     * Each call adds another list and another empty text as children, so this runs once per page.
     */
    public void activate() {
        initListView();
        ready = true;
    }

    public void setDateInfo(EventInfo eventinfo) {
        dateInfo = eventinfo;
    }

    public void setDayChangeListener(DayChangeListener daychangelistener) {
        dayChangeListener = daychangelistener;
    }

    public void setMarker(MydayItemMarker mydayitemmarker) {
        marker = mydayitemmarker;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Places every child that is not GONE at the top-left corner with its measured size, so the
     * list and the empty text overlap.
     */
    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        int i1 = getChildCount();
        for (int j1 = 0; j1 < i1; j1++) {
            View view = getChildAt(j1);
            if (view.getVisibility() != View.GONE)
                view.layout(0, 0, view.getMeasuredWidth(),
                        view.getMeasuredHeight());
        }

    }

    /**
     * Each child is measured with the page's own measure specs, so it gets the same size limits as
     * the page.
     */
    @Override
    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        int k = getChildCount();
        for (int l = 0; l < k; l++) {
            View view = getChildAt(l);
            view.measure(i, j);
        }

    }

    /**
     * Returning true consumes every touch that no child handled, so such touches do not pass back
     * to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        return true;
    }

    /**
     * arraylist holds the day's events, arraylist1 the extra items to merge, eventinfo the day,
     * and i the slot passed on by DayPagerView.
     */
    public void setData(ArrayList arraylist, ArrayList arraylist1,
                        EventInfo eventinfo, int i) {
        // Before activate runs, flowView and emptyView do not exist, so a MydayLoadTask is posted
        // with the same arguments 100 ms later.
        if (!ready) {
            uiHandler.postDelayed(new MydayLoadTask(this, arraylist,
                    arraylist1, eventinfo, i), 100L);
        } else {
            // A day without events shows the empty text over the list.
            if (eventinfo.eventCount == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            // The page now reports the day it shows; smoothScrollTo compares it, and
            // PageSwitchListener reads it after a swipe.
            dateInfo = eventinfo;
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            items.addAll(arraylist);
            if (arraylist1.size() != 0)
                items.addAll(arraylist1);
            // Day events and extra items are sorted together, so their final order comes from
            // MydayEventComparator and not from insertion.
            Collections.sort(items, new MydayEventComparator(this));
            // The first bind creates the adapter and its callbacks and attaches it; later binds
            // only pass the new items and day to the same adapter.
            if (adapter == null) {
                adapter = new MydayEventAdapter(items, eventinfo,
                        activity, flowView,
                        new MydayAdapterCallbackB(this), imageManager,
                        new MydayAdapterCallbackC(this));
                flowView.setAdapter(adapter);
            } else {
                adapter.updateItems(items, eventinfo);
            }
            // Each rebind scrolls the list back to its first row.
            flowView.setSelection(0);
        }
    }

    public void setInteractive(boolean flag) {
        interactive = flag;
    }
}

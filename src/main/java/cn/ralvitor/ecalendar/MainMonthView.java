/*
 * Builds the month screen: a week-label header over a MyFlowSlideView that holds a one-week
 * FlipWeekView, a whole-month FlipMonthView and a MyMoveView that moves between them. The
 * constructor inflates the layout, works out the cell height from the screen size, then creates
 * the panels. The callback objects get this view and reach its package-level fields. Whether the
 * move view is collapsed decides which calendar receives a new date. The first data change for
 * today's month scrolls the move view to today once.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.MyFlowSlideView;
import cn.ralvitor.ecalendar.common.MyMoveView;
import cn.ralvitor.ecalendar.common.OnDragListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.myday.DayChangeListener;

import java.util.Calendar;

/**
 * 月格子视图, 包含月历和周历
 * 
 */
@SuppressWarnings("deprecation")
public class MainMonthView extends LinearLayout {
	private final String TAG = "MainMonthView";
	private Activity activity = null;
	private ApplicationManager appManager = null;
	FlipMonthView gridView;
	FlipWeekView weekView;
	MyFlowSlideView slideView;
	AccountInfo skin;
	private TextView[] weekLabels = new TextView[7];
	private DateSelectListener listener=null;
	private boolean loaded = false;
	/**
	 * Stays true until onDataChanged first sees today's month, so the scroll to today happens
	 * once.
	 */
	private boolean needsRefresh = true;
	int pageIndex;
	RelativeLayout headerLayout;
	/**
	 * Today's date at construction time, with the month 1-based.
	 */
	private int todayYear, todayMonth, todayDay;
	MyMoveView moveView;

	private cn.ralvitor.ecalendar.common.OnDragListener moveCallback=new MainMoveListener(this);
	private MonthListener gridCallback = new MonthViewCallback(this);
	private DayChangeListener dayCallback = new MonthPanelListener(this);
	Handler handler = new MonthViewHandler(this);

	public MainMonthView(Activity activity,boolean isHol,DateSelectListener listener,int year,int month,int day) {
		super(activity);
		this.activity = activity;
		this.listener=listener;
		skin = AccountInfo.getInstance(this.activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.main_month_view, null);

		weekLabels[0] = (TextView) view.findViewById(R.id.week_0);
		weekLabels[1] = (TextView) view.findViewById(R.id.week_1);
		weekLabels[2] = (TextView) view.findViewById(R.id.week_2);
		weekLabels[3] = (TextView) view.findViewById(R.id.week_3);
		weekLabels[4] = (TextView) view.findViewById(R.id.week_4);
		weekLabels[5] = (TextView) view.findViewById(R.id.week_5);
		weekLabels[6] = (TextView) view.findViewById(R.id.week_6);
		updateWeekLabels();
		
		slideView = (MyFlowSlideView) view.findViewById(R.id.slide_view);
		this.addView(view, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		Calendar c = Calendar.getInstance();
		todayYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January becomes 1.
		todayMonth = c.get(Calendar.MONTH) + 1;
		todayDay = c.get(Calendar.DAY_OF_MONTH);
		headerLayout=(RelativeLayout)view.findViewById(R.id.week_header_layout);
		// Screen height minus the status bar and three bar heights, split over six rows with
		// integer division; e.g. (1920 - 60 - 40 - 100 - 80) / 6 = 1640 / 6 = 273 px.
		int height = (activity.getResources().getDisplayMetrics().heightPixels - CalendarUtils.getStatusBarHeight(activity) - (int)activity.getResources().getDimension(R.dimen.top_margin) - (int)activity.getResources().getDimension(R.dimen.month_top_bar_height)- (int)activity.getResources().getDimension(R.dimen.week_topbar_heighth)) / 6;
		AppPreferences.getInstance(activity.getApplicationContext()).setMonthViewCellHeight(height);
		setupViews(year, month, day);
		needsRefresh = true;
	}

	/**
	 * The week view starts with year, month and day 0 until a date is set on it; gridCallback
	 * serves both calendars.
	 */
	private void setupViews(int year,int month,int day) {
		moveView = new MyMoveView(activity);
		moveView.setStateListener(moveCallback);
		moveView.setDayData(dayCallback);
		gridView = new FlipMonthView(activity, listener, gridCallback,year,month,day);
		gridView.setBackgroundColor(getResources().getColor(R.color.color_background));
		weekView = new FlipWeekView(activity, listener, 0, 0, 0);
		weekView.setListener(gridCallback);
		weekView.setBackgroundColor(getResources().getColor(R.color.color_background));
		slideView.setViews(weekView, gridView, moveView);
	}

	public void clearCache() {
		if (gridView != null)
			gridView.release();
	}
	
	/**
	 * Resizes both calendars for the shown month and moves the pager there. The scroll to today
	 * only runs when the grid is expanded, but the flag clears either way, so later visits to this
	 * month keep their position.
	 */
	public void onDataChanged(int year,int month){
		CalendarUtils.logDebug(TAG, ">>>>>>>>>>>>>>> notifyDataSetChanged:"+year+"/"+month);
		gridView.setCellSize(year, month);
		weekView.setCellSize(year, month);
		this.moveView.setPagerPosition(year, month);
		if(needsRefresh && year == todayYear && month == todayMonth){
			// The animation only runs when pagerScrollTo returns true; onTouchUp then ends the
			// move as at the end of a touch.
			if(!moveView.isCollapsed() && moveView.pagerScrollTo(todayYear, todayMonth, todayDay)){
				moveView.animateTo(todayYear, todayMonth, todayDay);
				moveView.onTouchUp();
			}
			needsRefresh = false;
		}
	}
	
	/**
	 * The grid gets the date while expanded, the week strip while collapsed; notify is passed
	 * through unchanged.
	 */
	public void setSelectedDate(int year,int month,int day,boolean notify){
		if (!moveView.isCollapsed())
			gridView.setDate(year, month, day, notify);
		else
			weekView.setDate(year, month, day, notify);
	}
	
	/**
	 * Sets the seven headers from skin.getLastVersion(): 0 gives week_7 first and then week_1 to
	 * week_6, while any other value gives week_1 to week_7 in order.
	 */
	public void updateWeekLabels(){
		if(skin.getLastVersion()==0){
			for(int i = 0;i<weekLabels.length;i++){
				switch (i) {
				case 0:
					weekLabels[i].setText(R.string.week_7);
					break;
				case 1:
					weekLabels[i].setText(R.string.week_1);
					break;
				case 2:
					weekLabels[i].setText(R.string.week_2);
					break;
				case 3:
					weekLabels[i].setText(R.string.week_3);
					break;
				case 4:
					weekLabels[i].setText(R.string.week_4);
					break;
				case 5:
					weekLabels[i].setText(R.string.week_5);
					break;
				case 6:
					weekLabels[i].setText(R.string.week_6);
					break;
				default:
					break;
				}
			}
		}else{
			for(int i = 0;i<weekLabels.length;i++){
				switch (i) {
				case 0:
					weekLabels[i].setText(R.string.week_1);
					break;
				case 1:
					weekLabels[i].setText(R.string.week_2);
					break;
				case 2:
					weekLabels[i].setText(R.string.week_3);
					break;
				case 3:
					weekLabels[i].setText(R.string.week_4);
					break;
				case 4:
					weekLabels[i].setText(R.string.week_5);
					break;
				case 5:
					weekLabels[i].setText(R.string.week_6);
					break;
				case 6:
					weekLabels[i].setText(R.string.week_7);
					break;
				default:
					break;
				}
			}
		}
	}
}

/*
 * Hosts the calendar's main screen: a three-page pager holding a category page, the month view and
 * a task list, under a title bar whose text follows the page and the selected date. onCreate loads
 * settings and registers the month-change listener with the application, then builds the views at
 * once and schedules background start-up 800 ms later through the UI handler. Helper listener
 * classes write straight into package-visible fields such as selectedYear/Month/Day, titleView and
 * forceRefresh, so those fields are shared state. The static needRefresh and needReload flags
 * carry reload requests that refreshIfNeeded carries out on resume or when the month page settles.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MainViewPager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.category.CategoryPage;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.OnRangeChangeListener;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;
import cn.ralvitor.ecalendar.tools.task.list.TaskListView;
import cn.ralvitor.ecalendar.update.UpdateManager;

import com.zenvira.android.MobileAgent;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ECalendarActivity extends EFragmentActivity implements View.OnClickListener{
	
	/**
	 * PageChangeListener sets this when the category page reports a change, and refreshIfNeeded
	 * consumes and clears it.
	 */
	public static boolean needRefresh = false;
	/**
	 * Passed to the application's month refresh in refreshPage(0), then reset, so one request
	 * triggers one full reload.
	 */
	public static boolean needReload = false;

	private static final int MSG_SYNDATA = 61;
	private AppPreferences appPrefs;
	private LayoutInflater layoutInflater;
	private ApplicationManager appManager;

	MainViewPager viewPager;
	
	private CalendarPagerAdapter pagerAdapter;

	CategoryPage categoryPage;
	
	private TaskListView taskListView;


	/**
	 * Today's date, captured once in initViews. The month is 1-based (Calendar.MONTH plus one).
	 */
	int currentYear, currentMonth, currentDay;
	/**
	 * The date the user last picked. It starts as today, DaySelectListener updates it, and tapping
	 * the title resets it to today.
	 */
	int selectedYear, selectedMonth, selectedDay;

	private FrameLayout contentContainer;
	ProgressDialog progressDialog;
	TextView titleView;
	private TextView subtitleView;
	ImageView addButton;
	private ImageView menuButton;

	MainMonthView monthView = null;

	/**
	 * Extra strings delivered with the last selected day. They stay empty until a day is picked.
	 */
	String selectedInfo1 = "", selectedInfo2 = "", selectedInfo3 = "";

	private int weekStart = 0;

	private JSONObject pushData = null;

	private boolean flagC = false,flagD = false;
	/**
	 * While true, MonthChangeListener skips month-view data updates. refreshPage clears it.
	 */
	boolean forceRefresh = false;
	private boolean paused = false;

	protected AccountInfo settings2 = null;
	protected boolean isActive = true;

	/**
	 * Filled in initViews in pager order, which matches the PageChangeListener constants: 0
	 * category, 1 month view, 2 task list.
	 */
	ArrayList pages = new ArrayList();
	
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	private OnRangeChangeListener monthChangeListener = new MonthChangeListener(
			this);;
	private DateSelectListener daySelectListener = new DaySelectListener(this);;
	
	Handler uiHandler = new ActivityMessageHandler(this);

	private void scheduleInit() {
		initViews();

		// Background start-up runs 800 ms after the views are built, on the UI handler's thread.
		uiHandler.postDelayed(new StartTasksRunnable(this), 800);
	}

	private void initViews() {
		weekStart = settings2.getLastVersion();

		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DATE);
		
		selectedYear = currentYear;
		selectedMonth = currentMonth;
		selectedDay = currentDay;

		titleView = (TextView) findViewById(R.id.title);
		titleView.setOnClickListener(this);
		// The touch listener only dims the title while it is pressed. It returns false, so the
		// click listener still fires.
		titleView.setOnTouchListener(new TitleTouchListener(this));
		Typeface typeFace = Typeface.createFromAsset(this.getResources()
				.getAssets(), "etouch_cg.ttf");
		titleView.setTypeface(typeFace);
		
		subtitleView = (TextView) findViewById(R.id.title_sub);

		if (pushData != null) {
			uiHandler.sendEmptyMessage(MSG_SYNDATA);
		}


		addButton = (ImageView) findViewById(R.id.title_add);
		addButton.setOnClickListener(this);

		menuButton = (ImageView) findViewById(R.id.title_menu);
		menuButton.setOnClickListener(this);

		int themeId = settings2.getThemeId();

		long lstart = System.currentTimeMillis();


		categoryPage = new CategoryPage(this);
		pages.add(categoryPage);

		ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// The second argument is true only when the theme id is 0. The view opens on the selected
		// date, which is still today at this point.
		monthView = new MainMonthView(this, themeId == 0,
					daySelectListener, selectedYear, selectedMonth,
					selectedDay);
		monthView.setLayoutParams(pageParams);
		
		pages.add(monthView);
		taskListView = new TaskListView(this);
		taskListView.initOnce();
		pages.add(taskListView);


		CalendarUtils.logInfo("ECalendarActivity", "addView COST: " + (System.currentTimeMillis() - lstart));

		viewPager = (MainViewPager) findViewById(R.id.pager);
		pagerAdapter = new CalendarPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// The pager opens on page 1, the month view.
		viewPager.setCurrentItem(1);

		viewPager.setOnPageChangeListener(pageChangeListener);

	}


	final void startBackgroundTasks() {
		// onDestroy clears isActive, so a delayed call that arrives after destruction starts
		// nothing.
		if (!isActive) {
			return;
		}

		// 检测更新
		new UpdateManager().checkForUpdate(getApplicationContext());

		new StartupThread(this).start();
		// 启动
		Intent service = new Intent(this, MyService.class);
		startService(service);

	}

	/**
	 * Page 0 reloads the month through the application manager, passing needReload once and
	 * clearing forceRefresh. PAGE_INDEX_DAYLIST (2) moves the month view to the selected date,
	 * passing forceRefresh before clearing it. Any other value, such as 1, only reloads the task
	 * list, which every call does.
	 */
	public void refreshPage(int showPage) {
		if (showPage == 0) {
			forceRefresh = false;
			appManager.refreshMonth(selectedYear, selectedMonth, selectedDay, needReload);
			needReload = false;
		} else if (showPage == PageChangeListener.PAGE_INDEX_DAYLIST) {
			monthView.setSelectedDate(selectedYear, selectedMonth, selectedDay, forceRefresh);
			forceRefresh = false;
		}
		if(taskListView!= null){
			taskListView.reloadAfterAdd();
		}
	}
	@Override
	public boolean isGestureEnabled() {
		return false;
	}

	@Override
	public boolean shouldShowGuide() {
		return false;
	}

	/**
	 * Acts only when needRefresh is set: it empties the shared task list, refreshes the category
	 * page, clears the flag, and then reloads the month through refreshPage(0).
	 */
	public void refreshIfNeeded() {
		if (needRefresh) {
			if (ApplicationManager.tasks.size() > 0) {
				ApplicationManager.tasks.clear();
			}
			if (categoryPage != null) {
				categoryPage.refresh();
			}
			needRefresh = false;
			refreshPage(0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2014 is the add screen started from onClick. A successful add reloads the tasks
		// and applies any pending refresh.
		if (taskListView != null && requestCode == 2014&&resultCode ==RESULT_OK) {
			taskListView.reloadAfterAdd();
			refreshIfNeeded();
		}
		if (taskListView != null && requestCode == 4008) {
			// For request 4008, result 7878 reloads after a deletion and RESULT_OK reloads after
			// an addition.
			if(resultCode == 7878){
				taskListView.reloadAfterDelete();
			}
			if(resultCode == Activity.RESULT_OK){
				taskListView.reloadAfterAdd();
			}
		}
		
		if (taskListView != null && requestCode == 1989&&resultCode ==RESULT_OK) {
			taskListView.reloadAfterAdd();
		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 8212) {
				categoryPage.reloadPublic();
			} else if (requestCode == 1047) {
				// data and its "type" extra are read without checks, so a screen that returns
				// RESULT_OK for 1047 must supply both. The value chooses third_party or public.
				String result = data.getStringExtra("type");
				if (result.equals("third_party")) {
					categoryPage.reloadThirdParty();
                } else if(result.equals("public")){
                    categoryPage.reloadPublic();
                }
			}
		}
	}

	@Override
	public void onClick(View view) {

		// The add button passes the selected date and a fixed sub_catid of 1000 to the add screen.
		// Tapping the title moves the selection back to today through the day-list refresh path.
		// The menu button turns the pager to the category page.
		switch (view.getId()) {

		case R.id.title_add:
			Intent intent = new Intent(ECalendarActivity.this, TaskAddActivity.class);
			intent.putExtra("sub_catid", 1000);
			intent.putExtra("year", selectedYear);
			intent.putExtra("month", selectedMonth);
			intent.putExtra("date", selectedDay);
			startActivityForResult(intent, 2014);
			break;
		case R.id.title:
			selectedYear = currentYear;
			selectedMonth = currentMonth;
			selectedDay = currentDay;
			refreshPage(PageChangeListener.PAGE_INDEX_DAYLIST);
			break;
		case R.id.title_menu:
			viewPager.setCurrentItem(PageChangeListener.PAGE_INDEX_CATEGORY);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long start = System.currentTimeMillis();
		setContentView(R.layout.ecalendar_activity);
		isActive = true;
		// settings2 must be set before scheduleInit, because initViews reads the theme and other
		// values from it.
		settings2 = AccountInfo.getInstance(this);
		layoutInflater = getLayoutInflater();
		appManager = (ApplicationManager) getApplication();
		appManager.setReady(true);
		// Lets the application report changed day ranges, which MonthChangeListener forwards to
		// the month view.
		appManager.setCallback(monthChangeListener);

		 appPrefs = AppPreferences.getInstance(getApplicationContext());

		 // The flag is static, so any request left over from an earlier instance is dropped here.
		 needRefresh = false;

		contentContainer = (FrameLayout) findViewById(R.id.layout_contentdialog);
		scheduleInit();
		CalendarDbManager.getInstance(this);
		MobileAgent.onError(this, new ErrorReportCallback(this));
		CalendarUtils.logInfo("ECalendarActivity", "COST: " + (System.currentTimeMillis() - start));
	}

	@Override
	public void onDestroy() {
		// isActive is cleared first so that a pending StartTasksRunnable does nothing. The
		// application is also told this screen is no longer ready.
		isActive = false;
		appManager.setReady(false);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (monthView != null)
			monthView.clearCache();
			
		if (categoryPage != null) {
			 categoryPage.release(); 
		}
		if (StoragePaths.systemCalendarEnabled) {
			StoragePaths.systemCalendarEnabled = false;
		}
		super.onDestroy();
	}

	private long lastBackTime = 0;

	/**
	 * Back on any page except the month view returns to the month view. On the month view, the
	 * first press shows a toast and records the time, and a second press within 1000 ms finishes
	 * the activity. For example, presses at t=0 and t=700 exit, while presses at t=0 and t=1500
	 * only show the toast twice.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isEventDone = true;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (viewPager.getCurrentItem() != PageChangeListener.PAGE_INDEX_MONTH) {
					viewPager.setCurrentItem(PageChangeListener.PAGE_INDEX_MONTH);

				} else {
					long nowMili = System.currentTimeMillis();
					if ((nowMili - lastBackTime) > 1000) {
						CalendarUtils.showToast(this, R.string.back_pressagain_toexit);
						lastBackTime = nowMili;
					} else {
						// 双击退出
						this.finish();
						// After finishing, the method returns false, so the key is reported as not
						// consumed.
						isEventDone = false;
					}
				}
			} else {
				isEventDone = super.onKeyDown(keyCode, event);
			}
		} else {
			isEventDone = super.onKeyDown(keyCode, event);
		}

		return isEventDone;
	}
	
	
	@Override
	public void onPause() {
		CalendarUtils.logWarning("i", "ECalendarActivity", "onPause()");
		// The task list's background thread stops here and restarts in onResume, so the two calls
		// must stay paired.
		taskListView.stopBackgroundThread2();
		categoryPage.pause();
		super.onPause();
	}


	

	@Override
	public void onResume() {
		CalendarUtils.logWarning("i", "ECalendarActivity", "onResume()");
		taskListView.startBackgroundThread2();
		// Reloads requested while the screen was away are applied before the base resume runs.
		refreshIfNeeded();
		super.onResume();
	}

}

/*
 * Shows the user's tasks in a ViewPager whose pages are switched by two header tabs, with further
 * header buttons to leave the screen and to add a task. initViews wires the views, starts the
 * first TaskListContainer and registers a SyncCompleteReceiver. The lifecycle methods then pause
 * and resume both containers and bind to SynService between onStart and onStop. Reloads are
 * requested by posting what codes 1010 and 1011 to MyTaskHandler. A 1010 reload is posted after an
 * add or a 4008 result returns, and whenever the sync start time in SyncSettings differs from the
 * last one seen by any instance, since that value is static.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendarActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncSettings;
import cn.ralvitor.ecalendar.tools.task.list.TaskListCallback;
import cn.ralvitor.ecalendar.tools.task.list.TaskListContainer;

import java.util.Calendar;

public class MyTaskActivity extends EFragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private Button headerButton;
	private FrameLayout contentLayout;
	TextView titleView;
	ProgressBar loadingBar;
	private AccountInfo settings3;
	/**
	 * Auto-sync state captured in onCreate; onResume compares it with the current setting and
	 * notifies the first list when they differ. Being static, it is shared by every instance.
	 */
	private static boolean lastSettingsState = false;
	/**
	 * Sync start time last seen; onResume posts a reload when SyncSettings reports a different
	 * value.
	 */
	private static long lastSyncTime;
	boolean isBound;
	private SyncCompleteReceiver syncReceiver;

	boolean isActive = true;
	/**
	 * Header buttons indexed 0 back, 1 first page, 2 second page, 3 add; onClick and highlightTab
	 * rely on this order.
	 */
	private Button[] tabButtons = new Button[4];
	/**
	 * Index 0 is started in initViews; index 1 is only created there and is set up later through a
	 * 1011 message posted from onResume.
	 */
	TaskListContainer[] taskLoaders = new TaskListContainer[2];

	/**
	 * Copied from ApplicationManager.isReady in onCreate; when false, isGestureEnabled returns
	 * false and the back tab launches ECalendarActivity before finishing.
	 */
	boolean homeOpen = true;

	ProgressBar progressBar = null;
	Messenger serviceMessenger = null;
	Messenger replyMessenger = null;

	/**
	 * Gives the pressed background only to the button at index; an index outside 0 to 3 leaves all
	 * four in the normal state.
	 */
	void highlightTab(int index) {
		for (int i = 0; i < tabButtons.length; i++) {
			if (i == index) {
				tabButtons[i].setBackgroundResource(R.drawable.top_tab_bg_down);
			} else {
				tabButtons[i].setBackgroundResource(R.drawable.top_tab_bg_normal);
			}
		}
	}
	
	@Override
    public boolean isGestureEnabled() {
        return homeOpen;
    }
	
	public void initViews() {
	    onContentInflated((RelativeLayout) findViewById(R.id.content_parent));
	    progressBar = (ProgressBar) findViewById(R.id.imageview_progress_task);
		headerButton = (Button) findViewById(R.id.btn_week_date);
		headerButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.mytask_viewpager);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// The pager height is the screen height less 65 dp converted to pixels.
		params.height = screenHeight - CalendarUtils.dipToPx(this, 65);
		viewPager.setLayoutParams(params);
		viewPager.setOnPageChangeListener(new TaskPageChangeListener(this));
		// pagerAdapter and taskListener are field initialisers, so they already exist here even
		// though they are declared at the end of the class.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0, false);
		
		tabButtons[0] = (Button) findViewById(R.id.btn_go_back);
		tabButtons[1] = (Button) findViewById(R.id.btn_mt);
		tabButtons[2] = (Button) findViewById(R.id.btn_mt_sub);
		tabButtons[3] = (Button) findViewById(R.id.btn_mt_edit);

		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2].setOnClickListener(this);
		tabButtons[3].setOnClickListener(this);

		// Button 1 starts highlighted to match page 0, selected just above.
		tabButtons[1].setBackgroundResource(R.drawable.top_tab_bg_down);

		// Only the first container gets the listener and is started now; the second waits for
		// onResume.
		taskLoaders[0] = new TaskListContainer(this, 1);
		taskLoaders[0].setListener(taskListener);
		taskLoaders[0].start();
		taskLoaders[1] = new TaskListContainer(this, 2);

		contentLayout = (FrameLayout) findViewById(R.id.content_list_view);
		titleView = (TextView) findViewById(R.id.title_my_task_list);

		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		
		loadTasks();
		
		syncReceiver = new SyncCompleteReceiver(this);
		// Pairs with the unregisterReceiver call in onDestroy.
		IntentFilter filter = new IntentFilter("cn.ralvitor.ecalendar.sync.SynService.Complete");
		registerReceiver(syncReceiver, filter);
		
	}

	public void loadTasks() {
		new CountThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CalendarUtils.logWarning("i", "MyTaskActivity", "onActivityResult*requestCode->" + requestCode + "//resultCode->" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			progressBar.setVisibility(View.VISIBLE);
			// 2008 is the request code onClick uses for TaskAddActivity. Any pending 1010 is
			// removed before a new one is sent, so several results queue a single reload.
			if (requestCode == 2008) {
				
				if (handler.hasMessages(1010)) {
					handler.removeMessages(1010);
				}

		        handler.sendEmptyMessage(1010);
				
				viewPager.setCurrentItem(0, false);
			} else if(requestCode == 1989) {
				taskLoaders[0].onTaskEdited();
				CalendarUtils.logWarning("i", "MyTaskActivity", "列表编辑回调！");
			}
		} else if (resultCode == 7878) {
			// The custom result code 7878 is handled only for request 4008; its reload message
			// carries arg1 = 1, unlike the arg1 = 0 of the 2008 path.
			if (requestCode == 4008) {
				progressBar.setVisibility(View.VISIBLE);

				if (handler.hasMessages(1010)) {
					handler.removeMessages(1010);
				}
				
		        handler.obtainMessage(1010, 1, 0).sendToTarget();
				
				viewPager.setCurrentItem(0, false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == tabButtons[0]) {
			if (homeOpen == false) {
				Intent intent = new Intent(this, ECalendarActivity.class);
				startActivity(intent);
			}
			finish();
		} else if (v == tabButtons[1]) {
			viewPager.setCurrentItem(0, false);
		} else if (v == tabButtons[2]) {
			viewPager.setCurrentItem(1, false);
		} else if (v == tabButtons[3]) {
			Intent taskAddIntent = new Intent(this, TaskAddActivity.class);
			taskAddIntent.putExtra("sub_catid", 1000);
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so one is added; in March this sends month 3, with
			// year and date taken from the same Calendar.
			int month = now.get(Calendar.MONTH) + 1;
			int day = now.get(Calendar.DATE);
			if (year != 0 || month != 0 || day != 0) {
				taskAddIntent.putExtra("year", year);
				taskAddIntent.putExtra("month", month);
				taskAddIntent.putExtra("date", day);
			}
			startActivityForResult(taskAddIntent, 2008);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setting is stored before the views start loading, so onResume has a baseline to
		// compare against.
		settings3 = AccountInfo.getInstance(getApplicationContext());
		lastSettingsState = settings3.isAutoSyncEnabled();
		homeOpen = ((ApplicationManager) getApplication()).isReady();
		setContentView(R.layout.activity_my_task);
		
		initViews();

		// Read after initViews, so the first onResume posts a reload only if the start time
		// changed between these two reads.
		lastSyncTime = SyncSettings.getInstance(this).getStartTime();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		// Pairs with the creation of the second container in initViews; syncReceiver is non-null
		// only once initViews reached registration.
		taskLoaders[1].destroyLegacyView();
		if (syncReceiver != null) {
			unregisterReceiver(syncReceiver);
		}
		CalendarUtils.logWarning("d", "MyTaskActivity", "<onDestroy()>");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: the first container's background thread stops and the second
		// container's view pauses, and onResume restarts both.
		taskLoaders[0].stopBackgroundThread();
		taskLoaders[1].pauseLegacyView();
		CalendarUtils.logWarning("d", "MyTaskActivity", "onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// On a change the new time is stored and any queued 1010 is replaced by one fresh reload.
		long syncTime = SyncSettings.getInstance(this).getStartTime();
		if (lastSyncTime != syncTime) {
			lastSyncTime = syncTime;
			if (handler.hasMessages(1010)) {
				handler.removeMessages(1010);
			}
			handler.obtainMessage(1010).sendToTarget();
			CalendarUtils.logWarning("d", "MyTaskActivity", "onResume->同步后刷数据！");
		}
		loadTasks();
		taskLoaders[0].startBackgroundThread();
		// The second page is set up lazily: one 1011 message is posted on each resume until
		// hasInitialized reports true, after which only resumeLegacyView runs.
		if (!taskLoaders[1].hasInitialized()) {
	        if (handler.hasMessages(1011)) {
	        	handler.removeMessages(1011);
	        }
	        handler.sendEmptyMessage(1011);
		}else {
			taskLoaders[1].resumeLegacyView();
		}
		// lastSettingsState is not updated here, so once the setting differs from the onCreate
		// value every later resume notifies again.
		if (lastSettingsState != settings3.isAutoSyncEnabled()) {
			taskLoaders[0].notifyDataChanged();
		}
		CalendarUtils.logWarning("d", "MyTaskActivity", "onResume()");
		super.onResume();
	}

	@Override
	protected void onStart() {
		// isBound records whether bindService succeeded, so a second onStart without an onStop
		// does not bind twice.
		if (!isBound) {
			isBound = bindService(new Intent(this.getApplicationContext(), SynService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
	
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// A message with what = -2 is sent to the service before unbinding; a RemoteException is
		// only printed and unbinding still proceeds.
		if (serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null, -2, 0, 0);
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Detach our existing connection.
		if (isBound) {
			unbindService(serviceConnection);
			// Cleared so the next onStart binds again.
			isBound = false;
		}
		super.onStop();
	}

	/**
	 * These helpers receive this activity at construction and exist before onCreate runs.
	 */
	private ServiceConnection serviceConnection = new MessengerConnection(this);
	Handler handler = new MyTaskHandler(this);

	private PagerAdapter pagerAdapter = new TaskPagerAdapter(this);

	private TaskListCallback taskListener = new TaskListenerAdapter(this);

}

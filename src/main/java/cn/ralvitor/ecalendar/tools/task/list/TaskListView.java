/*
 * Shows the appointment list, loading months in the background and opening menus and previews from
 * clicks. initOnce sets up the views and starts a TaskLoadThread for the current month;
 * TaskMessageHandler receives its prepared list, replaces tasks, may merge cached entries, and
 * calls showTasks. Reaching the list's end or pulling down queues the next or previous month on a
 * TaskExpander, and the results are appended or prepended. Package classes share the fields tasks,
 * taskAdapter, editData, handler and lastVisibleIndex directly.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.BottomMenuDialog;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.EventInfo;
import cn.ralvitor.ecalendar.model.ScheduleItem;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;
import cn.ralvitor.ecalendar.tools.task.model.TaskAdapter;
import cn.ralvitor.ecalendar.tools.task.util.TaskExpander;
import cn.ralvitor.ecalendar.tools.task.util.TaskLoadParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TaskListView extends LinearLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private CnNongLiManager lunarManager = null;
	private CalendarDataLoader taskCache;
	Activity activity;
	AccountInfo settings;
	/**
	 * Today's date and two 1-based month cursors: next* is the latest month loaded going forward,
	 * last* the earliest loaded going back.
	 */
	private int curYear, curMonth, curDay, lastYear, lastMonth, nextYear, nextMonth;
	int lastVisibleIndex = 0;
	PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Row to select after a full reload, computed by prepareTasks, which may run on
	 * TaskLoadThread, and read by showTasks on the handler's thread.
	 */
	volatile int pendingPosition = -1;
	/**
	 * Set by resetLoadingCursor; makes the next prepareTasks compute pendingPosition and showTasks
	 * apply it, after which it is cleared.
	 */
	private volatile boolean restoringPosition = false;
	private LayoutInflater inflater;
	Handler handler = new TaskMessageHandler(this);
	private boolean initialized = false;
	private TaskExpander taskLoader;
	private TaskListCallback listener;
	/**
	 * TaskItem list handed to taskAdapter through setData and changed in place by the handler and
	 * the delete listener.
	 */
	ArrayList tasks;
	TaskAdapter taskAdapter;
	private View rootView;
	/**
	 * Created on first use by TaskEditMenuListener and filled for editing; onTaskEdited reads its
	 * eventId.
	 */
	AppointmentItem editData;

	public TaskListView(Activity a) {
		super(a);
		activity = a;
		rootView = activity.getLayoutInflater().inflate(R.layout.activity_main_view, null);
		tasks = new ArrayList();
		taskLoader = new TaskExpander(activity, handler, this);
		addView(rootView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Copies a system calendar event into editData, which must be non-null: start and alarm fields
	 * come from startMillis, with Calendar.MONTH shifted to 1-based, and the other fields get
	 * constants.
	 */
	void fillSystemCalendarEvent(SystemCalendarEvent eventInfo) {
		Calendar c = Calendar.getInstance();
		boolean isAllDay = eventInfo.allDay;

		editData.eventId = (int) eventInfo.id;
		editData.syncId = "";
		editData.reminderFlag = 5;
		editData.syncState = 1;
		editData.txTime = 0;
		editData.lineType = 3;
		editData.title = String.valueOf(eventInfo.title);
		editData.note = "";
		editData.subCategoryId = 1000;
		editData.ringEnabled = 1;
		editData.ringTone = "";
		editData.calendarType = 1;
		c.setTimeInMillis(eventInfo.startMillis);
		editData.startYear = c.get(Calendar.YEAR);
		editData.startMonth = c.get(Calendar.MONTH) + 1;
		editData.startDate = c.get(Calendar.DATE);
		editData.startHour = c.get(Calendar.HOUR_OF_DAY);
		editData.startMinute = c.get(Calendar.MINUTE);
		editData.createTime = c.getTimeInMillis();
		editData.alarmYear = editData.startYear;
		editData.alarmMonth = editData.startMonth;
		editData.alarmDate = editData.startDate;
		editData.alarmHour = editData.startHour;
		editData.alarmMinute = editData.startMinute;
		// All-day events keep the start time and add endDay - startDay days, e.g. 10 and 12 move
		// the end two days on, while zero or less keeps the start day; timed events use endMillis.
		if (isAllDay) {
			int days = eventInfo.endDay - eventInfo.startDay;
			if (days > 0) {
				c.add(Calendar.DAY_OF_MONTH, days);
			}
		} else {
			c.clear();
			c.setTimeInMillis(eventInfo.endMillis);
		}
		editData.nDateYear = c.get(Calendar.YEAR);
		editData.nDateMonth = c.get(Calendar.MONTH) + 1;
		editData.nDateDate = c.get(Calendar.DATE);
		editData.nDateHour = c.get(Calendar.HOUR_OF_DAY);
		editData.nDateMinute = c.get(Calendar.MINUTE);
		editData.remindAdvance = 0;
		editData.cycleWeek = 0;
		editData.data = "";
		editData.otherData = "";
		editData.color = String.valueOf(CalendarUtils.getDarkerColor(eventInfo.color));
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Positions past tasks.size() return false, so the click is not consumed.
		if (position >= 0 && position < tasks.size()) {
			TaskItem taskInfo = (TaskItem) tasks.get(position);
			// A null entry still returns true, consuming the long press without showing a menu.
			if(taskInfo != null) {
				BottomMenuDialog lgd = new BottomMenuDialog(activity);
				
				if (taskInfo.hasNotice) {
					lgd.setButtonsVisible(false);
				} else {
					lgd.setButtonsVisible(true);
				}
				
				lgd.setListener(new TaskEditMenuListener(this, taskInfo, lgd, position));
				lgd.show();
			}
			return true;
		}
		return false;
	}

	/**
	 * Records the deletion by writing reminderFlag 7 and syncState 0, to the passed object and
	 * through updateFlagSync, then reloads the current month, reports change code 7 and requests a
	 * sync of the event.
	 */
	void deleteTask(ScheduleItem taskInfo) {
		CalendarDbManager db = CalendarDbManager
				.getInstance(activity);
		taskInfo.syncState = 0;
		taskInfo.reminderFlag = 7;
		db.updateFlagSync(taskInfo.eventId,
				taskInfo.reminderFlag,
				taskInfo.syncState, false);
		reloadAfterDelete();
		// 保存到数据库，并添加同步，刷新组
		RefreshManager.getInstance(activity)
				.refreshAfterChange(7, taskInfo.eventId);
		SynService.requestSync(activity, taskInfo.eventId);
	}

	// 读取日程管理数据
	void loadEditData(int eventId) {
		CalendarDbManager db = CalendarDbManager
				.getInstance(activity);
		Cursor c = db.queryEventById(eventId);
		if (null != c && c.moveToFirst()) {
			editData.eventId = c.getInt(0);
			editData.syncId = c.getString(1);
			editData.reminderFlag = c.getInt(2);
			editData.syncState = c.getInt(3);
			editData.txTime = c.getLong(4);
			editData.lineType = c.getInt(5);
			editData.title = c.getString(6);
			editData.note = c.getString(7);
			editData.categoryId = c.getInt(8);
			editData.subCategoryId = c.getInt(28);
			editData.ringEnabled = c.getInt(9);
			editData.ringTone = c.getString(10);
			editData.calendarType = c.getInt(11);
			editData.startYear = c.getInt(12);
			editData.startMonth = c.getInt(13);
			editData.startDate = c.getInt(14);
			editData.startHour = c.getInt(15);
			editData.startMinute = c.getInt(16);
			editData.alarmYear = c.getInt(17);
			editData.alarmMonth = c.getInt(18);
			editData.alarmDate = c.getInt(19);
			editData.alarmHour = c.getInt(20);
			editData.alarmMinute = c.getInt(21);
			editData.remindAdvance = c.getLong(22);
			editData.cycleType = c.getInt(23);
			editData.cycleWeek = c.getInt(24);
			editData.data = c.getString(25);
			editData.otherData = c.getString(26);
			editData.createTime = c.getLong(27);

			// 加载完editData再读取appData
			editData.parseAppointmentJson(editData.data);
		}
		if (null != c) {
			c.close();
		}
	}

	/**
	 * Skips out-of-range positions and null entries, since a menu's position can outlive a reload
	 * of tasks.
	 */
	void openTaskPreview(int position) {
		if (position >= 0 && position < tasks.size()) {
			TaskItem taskInfo = (TaskItem)tasks.get(position);
			if(taskInfo == null)return;
			openTaskPreview(activity, taskInfo);
		}
	}

	/**
	 * Opens TaskPreviewActivity with request code 4008; for system calendar tasks it adds the
	 * event's fields as extras and leaves the event in the static StoragePaths.systemCalendar.
	 */
	static void openTaskPreview(Activity activity, TaskItem taskInfo) {
		Intent intent = new Intent(activity, TaskPreviewActivity.class);
		
		if(taskInfo.hasNotice) {
			StoragePaths.systemCalendar = taskInfo.systemEvent;

			intent.putExtra("startMillis", taskInfo.systemEvent.startMillis);
			intent.putExtra("id", taskInfo.systemEvent.id);
			intent.putExtra("color", taskInfo.systemEvent.color);
			intent.putExtra("endMillis", taskInfo.systemEvent.endMillis);
			intent.putExtra("hasAlarm", taskInfo.systemEvent.hasAlarm);
			intent.putExtra("calendarId", taskInfo.systemEvent.calendarId);
			intent.putExtra("displayName", taskInfo.systemEvent.displayName);
		}

		intent.putExtra("isSysCalendar", taskInfo.hasNotice);
		intent.putExtra("dataId", taskInfo.eventId);
		activity.startActivityForResult(intent, 4008);
	}

	/**
	 * Binds tasks to the adapter, applies a pending scroll restore once, then notifies the
	 * listener. Example: pendingPosition 2 selects row 2, while 0 or -1 select row 0; clearing
	 * both fields keeps later month appends from moving the list.
	 */
	void showTasks(ArrayList tasks) {
		if (taskAdapter == null) {
			taskAdapter = new TaskAdapter(activity);
			taskAdapter.setData(tasks);
			listView.setAdapter(taskAdapter);
		} else {
			taskAdapter.setData(tasks);
			taskAdapter.notifyDataSetChanged();
		}

		if (restoringPosition) {
			CalendarUtils.logWarning("e", "MyTaskListView", "定位列表位置~nowPosition：" + pendingPosition);
			if (pendingPosition > 0) {
				listView.setSelection(pendingPosition);
			} else {
				listView.setSelection(0);
			}
			restoringPosition = false;
			pendingPosition = -1;
		}
		if (listener != null) {
			listener.onTasksShown();
		}
	}

	private void init() {
		initViews();
		loadCurrentMonth();
		CalendarUtils.logWarning("i", "MyTaskListView", "活动列表init()");
	}

	private void loadCurrentMonth() {
		// Type 3 is the full reload: the month cursors are reset and a TaskLoadThread posts its
		// result as message 3.
		loadTasks(3, activity.getApplicationContext(), curYear, curMonth);
	}

	/**
	 * Must run before any load: it sets today's date, the settings read by loadTasks and the
	 * listView used by showTasks; all month cursors start at today's month.
	 */
	private void initViews() {
		lunarManager = new CnNongLiManager();
		settings = AccountInfo.getInstance(activity
				.getApplicationContext());
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int date = c.get(Calendar.DATE);
		curYear = year;
		curMonth = month;
		curDay = date;
		nextYear = curYear;
		nextMonth = curMonth;
		lastYear = curYear;
		lastMonth = curMonth;
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.pullRefreshList);

		// Only pull-down is on, and it loads the previous month; later months come from the scroll
		// listener.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullLabel("下拉加载上个月");
		refreshListView.setReleaseLabel("松开加载上个月");
		refreshListView.setRefreshingLabel("正在加载");
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(new TaskListScrollListener(this));

		inflater = LayoutInflater.from(activity);
		taskAdapter = new TaskAdapter(activity);
		listView.setAdapter(taskAdapter);

		refreshListView.setPullListener(new TaskPullRefreshListener(this));
	}

	/*
	 * 加载前一个月
	 */
	final void loadLastMonth() {
		CalendarUtils.logWarning("e", "MyTaskListView", "loadLastMonthNoticeFromDB()");
		// Steps the backward cursor one month and loads it as type 5; Calendar is lenient, so
		// lastMonth 1 sets month index -1, which rolls to December of lastYear - 1.
		Calendar c = Calendar.getInstance();
		c.set(lastYear, lastMonth - 1, 1);
		c.set(Calendar.MONTH, lastMonth - 2);
		lastYear = c.get(Calendar.YEAR);
		lastMonth = c.get(Calendar.MONTH) + 1;
		loadTasks(5, activity.getApplicationContext(), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1);
	}

	/*
	 * 加载后一个月
	 */
	final void loadNextMonth() {
		CalendarUtils.logWarning("e", "MyTaskListView", "loadNextMonthNoticeFromDB()");
		// Steps the forward cursor one month and loads it as type 4; setting the 0-based month to
		// nextMonth moves ahead one, so 12 rolls to January of the next year.
		Calendar c = Calendar.getInstance();
		c.set(nextYear, nextMonth - 1, 1);
		c.set(Calendar.MONTH, nextMonth);
		nextYear = c.get(Calendar.YEAR);
		nextMonth = c.get(Calendar.MONTH) + 1;
		loadTasks(4, activity.getApplicationContext(), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1);
	}

	/**
	 * Appends the current month's entries from the CalendarDataLoader cache, expanded by
	 * TaskExpander.expandTasks, then re-prepares the whole list so the merged items are sorted and
	 * grouped by day together.
	 */
	final void loadMonthFromCache() {
		if (taskCache == null) {
			taskCache = CalendarDataLoader
					.getInstance(activity);
		}
		ArrayList rawData = taskCache.getMonth(curYear, curMonth);
		tasks.addAll(TaskExpander.expandTasks(curYear, curMonth, rawData, activity));
		prepareTasks(tasks);
		showTasks(tasks);
	}

	/**
	 * Type 3 loads on its own TaskLoadThread; types 4 and 5 are queued on the TaskExpander and
	 * match the arg1 values TaskMessageHandler appends or prepends for message 1127.
	 */
	private void loadTasks(int type, Context context, int year, int month) {
		if (type == 3) {
			resetLoadingCursor();
			Calendar c = Calendar.getInstance();
			c.set(curYear, curMonth - 1, 1);
			c.clear();
			c.set(curYear, curMonth - 1, 1);
			c.set(Calendar.MONTH, curMonth);
			c.clear();
			c.set(curYear, curMonth - 1, 1);
			c.set(Calendar.MONTH, curMonth - 2);
			TaskLoadThread loadThread = new TaskLoadThread(this, context, year,
					month, type);
			loadThread.start();
		} else {
			TaskLoadParams params = new TaskLoadParams();
			params.context = context;
			params.version = settings.getLastVersion();
			params.year = year;
			params.month = month;
			taskLoader.enqueue(params, type);
		}
	}

	/**
	 * Flags the next prepared list for scroll restoring and moves both cursors back to the current
	 * month, so paging restarts from it.
	 */
	private void resetLoadingCursor() {
		restoringPosition = true;
		nextYear = curYear;
		nextMonth = curMonth;
		lastYear = curYear;
		lastMonth = curMonth;
	}

	/**
	 * initialized is set before init runs, so repeated start calls load only once.
	 */
	public void initOnce() {
		if (!initialized) {
			initialized = true;
			init();
		}
	}

	public void setListener(TaskListCallback callback) {
		listener = callback;
	}

	/**
	 * Prepares a list in place: each item gets its next occurrence and category name, the list is
	 * sorted by start time, and each day's first item gets isSynced2 and lunar remarkText. May run
	 * on TaskLoadThread.
	 */
	public void prepareTasks(ArrayList tasks) {
		CalendarDayBuilder builder = new CalendarDayBuilder();
		boolean restoring = restoringPosition;
		int position = -1;
		
		for (TaskItem taskItem : (ArrayList<TaskItem>) tasks) {
			int[] calc = null;
			// calendarType 1 passes true as calcRepeatDate's first argument and leaves isHidden
			// untouched; other items are hidden when calc[4] is 1.
			if (taskItem.calendarType == 1) {
				calc = builder.calcRepeatDate(true, curYear, curMonth, curDay,
						false, taskItem.startYear, taskItem.startMonth,
						taskItem.startDate, 0, taskItem.cycleWeek);
				taskItem.intervalDays = calc[0];
				taskItem.nextYear = calc[1];
				taskItem.nextMonth = calc[2];
				taskItem.nextDate = calc[3];
				taskItem.nextHour = taskItem.startHour;
				taskItem.nextMinute = taskItem.startMinute;
			} else {
				calc = builder.calcRepeatDate(false, curYear, curMonth, curDay,
						false, taskItem.startYear, taskItem.startMonth,
						taskItem.startDate, 0, taskItem.cycleWeek);
				taskItem.intervalDays = calc[0];
				taskItem.nextYear = calc[1];
				taskItem.nextMonth = calc[2];
				taskItem.nextDate = calc[3];
				taskItem.isHidden = calc[4] == 1 ? true : false;
				taskItem.nextHour = taskItem.startHour;
				taskItem.nextMinute = taskItem.startMinute;
			}
			
			taskItem.catName = CalendarUtils.getEventTypeName(activity, taskItem.subCategoryId);
		}
		
		Collections.sort(tasks, new TaskComparator(this));
		TaskItem lastItem = null;
		for (TaskItem item : (ArrayList<TaskItem>) tasks) {

			// 根据position恢复位置
			if (restoring) {
				// Counts items whose day of month is before today's, comparing startDate only.
				// Example: dates 2, 5 and 20 with curDay 10 end at position 1, so pendingPosition
				// becomes 2.
				if (item.startDate < curDay) {
					position++;
				}
			}

			// 过滤重复日期的数据
			item.isSynced2 = false; // 标识当天第一条数据，显示阴历
			// The first item opens a group and then matches itself below; a later item opens a new
			// group only when its year, month or date differs from the group's first item.
			if (null == lastItem) {
				item.isSynced2 = true;
				item.remarkText = lunarDateText(item.startYear, item.startMonth, item.startDate);
				lastItem = item;
			}

			if (item.startDate == lastItem.startDate
					&& item.startYear == lastItem.startYear
					&& item.startMonth == lastItem.startMonth) {
				
			} else {
				item.isSynced2 = true;
				item.remarkText = lunarDateText(item.startYear, item.startMonth, item.startDate);
				lastItem = item;
			}
		}

		if (restoring) {
			pendingPosition = position + 1;
		}
		return;
	}

	/**
	 * Joins an R.string.run prefix when dateMessages[6] is 1, the lunar month name and the lunar
	 * day name, looking up CnNongLiManager's tables with elements 1 and 2 as 1-based indexes.
	 */
	private String lunarDateText(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day);
		lunarManager = new CnNongLiManager();
		long[] dateMessages = lunarManager.calGongliToNongli(year, month, day);
		EventInfo eventInfo = new EventInfo(activity.getApplicationContext());
		eventInfo.repeatType = (int) dateMessages[0];
		eventInfo.remindType = (int) dateMessages[1]; // 放置农历月
		eventInfo.order = (int) dateMessages[2]; // 放置农历日

		boolean isRun = (dateMessages[6] == 1) ? true : false;

		String YearName = "";
		String monthName = "";
		String dateName = "";
		if (isRun) {
			YearName = activity.getString(R.string.run);
		}
		monthName = CnNongLiManager.lunarMonth[eventInfo.remindType - 1];
		eventInfo.summary = YearName + monthName;
		dateName = CnNongLiManager.lunarDate[eventInfo.order - 1];
		eventInfo.icon = dateName;
		return eventInfo.summary + eventInfo.icon;
	}
	
	public void notifyDataChanged() {
		if (taskAdapter != null) {
			taskAdapter.notifyDataSetChanged();
		}
		CalendarUtils.logWarning("i", "MyTaskListView", "notifyDataSetChanged()");
	}

	public void reloadAfterAdd() {
		loadCurrentMonth();
		CalendarUtils.logWarning("i", "MyTaskListView", "刷新数据(添加)");
	}

	public void reloadAfterDelete() {
		loadCurrentMonth();
		AccountInfo.getInstance(activity)
				.setReserved(true);
		CalendarUtils.logWarning("i", "MyTaskListView", "刷新数据(删除)");
	}

	/**
	 * Needs editData, filled by TaskEditMenuListener before the edit screen opened; reports change
	 * code 6 for its eventId, then reloads.
	 */
	public void onTaskEdited() {
		RefreshManager.getInstance(
				activity.getApplicationContext()).refreshAfterChange(6, editData.eventId);
		reloadAfterDelete();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void startBackgroundThread2() {
		taskLoader.startBackgroundThread();
		CalendarUtils.logWarning("i", "MyTaskListView", "startBackgroundThread()");
	}

	public void stopBackgroundThread2() {
		taskLoader.stopBackgroundThread();
		CalendarUtils.logWarning("d", "MyTaskListView", "stopBackgroundThread()");
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		openTaskPreview(position);
	}
}

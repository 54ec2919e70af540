package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.list.TaskListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads further months of the task list on a worker thread, one queued month at a time, and turns
 * system calendar events into task items. Each loaded month reaches the list's handler as message
 * 1127 with arg1 = the type it was queued with and obj = its prepared ArrayList of TaskItem.
 */
public class TaskExpander implements Handler.Callback {
	private final Activity activity;
	private final Handler handler;
	private final TaskListView view;
	private HandlerThread thread;
	private Handler worker;

	public TaskExpander(Activity activity, Handler handler, TaskListView view) {
		this.activity = activity;
		this.handler = handler;
		this.view = view;
	}

	public void startBackgroundThread() {
		if (thread == null) {
			thread = new HandlerThread("TaskExpander");
			thread.start();
			worker = new Handler(thread.getLooper(), this);
		}
	}

	/**
	 * Months still queued are dropped.
	 */
	public void stopBackgroundThread() {
		if (thread != null) {
			thread.quit();
			thread = null;
			worker = null;
		}
	}

	/**
	 * Does nothing while the worker is stopped.
	 */
	public void enqueue(TaskLoadParams params, int type) {
		if (worker != null) {
			worker.obtainMessage(type, params).sendToTarget();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		TaskLoadParams params = (TaskLoadParams) msg.obj;
		ArrayList tasks = new CalendarDayBuilder().getLunarMonthData(params.context,
				params.version, params.year, params.month);
		if (AppPreferences.getInstance(activity).isNeedShowSystemCalendar()) {
			tasks.addAll(expandTasks(params.year, params.month,
					CalendarDataLoader.getInstance(activity).getMonth(params.year, params.month), activity));
		}
		view.prepareTasks(tasks);
		handler.obtainMessage(1127, msg.what, 0, tasks).sendToTarget();
		return true;
	}

	/**
	 * One task item per day of month y/m (1-based) that each system event covers, from its start
	 * day to the day of its last moment (an end at midnight does not reach into that day).
	 */
	public static ArrayList<TaskItem> expandTasks(int y, int m, ArrayList monthEvents, Context context) {
		ArrayList<TaskItem> items = new ArrayList<TaskItem>();
		if (monthEvents == null) {
			return items;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (SystemCalendarEvent event : (ArrayList<SystemCalendarEvent>) monthEvents) {
			c.setTimeInMillis(event.startMillis);
			int first = dayKey(c);
			c.setTimeInMillis(Math.max(event.startMillis, event.endMillis - 1));
			int last = dayKey(c);
			for (int d = 1; d <= days; d++) {
				int key = y * 10000 + m * 100 + d;
				if (key >= first && key <= last) {
					items.add(CalendarUtils.toCalendarEvent(event, y, m, d, context));
				}
			}
		}
		return items;
	}

	private static int dayKey(Calendar c) {
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE);
	}
}

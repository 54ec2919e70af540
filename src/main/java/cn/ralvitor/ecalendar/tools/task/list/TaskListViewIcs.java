package cn.ralvitor.ecalendar.tools.task.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;
import cn.ralvitor.ecalendar.tools.task.model.TaskAdapter;
import cn.ralvitor.ecalendar.tools.task.util.TaskExpander;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The system calendar page (API 14 and up): this month's system calendar events, sorted, the first
 * of each day heading it. A tap opens the preview as the task list does (request 4008).
 * settingChanged and needClearCache are set by whoever changes the system calendar settings and
 * cleared by the task list once it has acted on them.
 */
public class TaskListViewIcs extends LinearLayout implements AdapterView.OnItemClickListener {
	public static boolean settingChanged = false;
	public static boolean needClearCache = false;
	final Activity activity;
	private boolean initialized = false;
	TaskAdapter taskAdapter;
	ArrayList<TaskItem> tasks = new ArrayList<TaskItem>();

	public TaskListViewIcs(Activity a) {
		super(a);
		activity = a;
	}

	public void initOnce() {
		if (!initialized) {
			initialized = true;
			ListView listView = new ListView(activity);
			taskAdapter = new TaskAdapter(activity);
			taskAdapter.setData(tasks);
			listView.setAdapter(taskAdapter);
			listView.setOnItemClickListener(this);
			addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void show() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		tasks.clear();
		tasks.addAll(TaskExpander.expandTasks(year, month,
				CalendarDataLoader.getInstance(activity).getMonth(year, month), activity));
		Collections.sort(tasks, new TaskComparator(null));
		TaskItem last = null;
		for (TaskItem item : tasks) {
			item.isSynced2 = last == null || item.startDate != last.startDate;
			last = item;
		}
		if (taskAdapter != null) {
			taskAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TaskItem taskInfo = tasks.get(position);
		StoragePaths.systemCalendar = taskInfo.systemEvent;
		Intent intent = new Intent(activity, TaskPreviewActivity.class);
		intent.putExtra("startMillis", taskInfo.systemEvent.startMillis);
		intent.putExtra("id", taskInfo.systemEvent.id);
		intent.putExtra("color", taskInfo.systemEvent.color);
		intent.putExtra("endMillis", taskInfo.systemEvent.endMillis);
		intent.putExtra("hasAlarm", taskInfo.systemEvent.hasAlarm);
		intent.putExtra("calendarId", taskInfo.systemEvent.calendarId);
		intent.putExtra("displayName", taskInfo.systemEvent.displayName);
		intent.putExtra("isSysCalendar", true);
		intent.putExtra("dataId", taskInfo.eventId);
		activity.startActivityForResult(intent, 4008);
	}
}

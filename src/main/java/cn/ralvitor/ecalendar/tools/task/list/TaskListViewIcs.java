package cn.ralvitor.ecalendar.tools.task.list;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.model.TaskItem;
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
		TaskListView.openTaskPreview(activity, tasks.get(position));
	}
}

package cn.ralvitor.ecalendar.tools.task.list;

import android.app.Activity;

import cn.ralvitor.ecalendar.common.CalendarDataLoader;

/**
 * The system calendar page below API 14. CalendarDataLoader already reads the old calendar
 * provider there, so it shows the same list as TaskListViewIcs, with the lifecycle calls that
 * TaskListContainer forwards on those systems.
 */
public class TaskListViewLegacy extends TaskListViewIcs {

	public TaskListViewLegacy(Activity a) {
		super(a);
	}

	public void onResume() {
		show();
	}

	public void onPause() {
	}

	public void onDestroy() {
		CalendarDataLoader.getInstance(activity).release();
	}

	/**
	 * Empties the page until it is shown again.
	 */
	public void reset() {
		tasks.clear();
		if (taskAdapter != null) {
			taskAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the system calendar again instead of the cache, after its settings changed.
	 */
	public void refreshSystemView() {
		CalendarDataLoader.clearCache();
		show();
	}
}

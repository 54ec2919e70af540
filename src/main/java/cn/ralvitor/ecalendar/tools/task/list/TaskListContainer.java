/*
 * Hosts one task list view chosen at construction: viewType 1 gets a TaskListView, viewType 2 gets
 * TaskListViewIcs on API 14 or higher and TaskListViewLegacy below it, and any other value adds no
 * child. The public methods forward lifecycle and reload calls to that child, each acting only for
 * the view types it supports and doing nothing otherwise. They repeat the constructor's viewType
 * and SDK_INT test, which picks the same child every time because both values stay fixed.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TaskListContainer extends FrameLayout {

	/**
	 * Set only in the constructor; decides which of the three view fields below is non-null.
	 */
	private int viewType = 0;
	private TaskListView taskView = null;
	private TaskListViewIcs icsTaskView = null;
	private TaskListViewLegacy legacyTaskView = null;

	public TaskListContainer(Activity a, int viewType) {
		super(a);
		this.viewType = viewType;

		if (viewType == 1) {
			taskView = new TaskListView(a);
			addView(taskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (viewType == 2) {
			if (Build.VERSION.SDK_INT >= 14) {// 大于4
				icsTaskView = new TaskListViewIcs(
						a);
				addView(icsTaskView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				// Under 4.0
				legacyTaskView = new TaskListViewLegacy(
						a);
				addView(legacyTaskView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	public void start() {
		if (viewType == 1) {
			taskView.initOnce();
		} else if (viewType == 2) {
			if (Build.VERSION.SDK_INT >= 14) {// 大于4
				icsTaskView.initOnce();
			} else {
				// Under 4.0
				legacyTaskView.initOnce();
			}
		}
	}

	public void setListener(TaskListCallback callback) {
		if (viewType == 1) {
			taskView.setListener(callback);
		}
	}

	/**
	 * Stays false for a viewType other than 1 or 2, since no child view exists to ask.
	 */
	public boolean hasInitialized() {
		boolean result = false;
		if (viewType == 1) {
			result = taskView.isInitialized();
		} else if (viewType == 2) {
			if (Build.VERSION.SDK_INT >= 14) {// 大于4
				result = icsTaskView.isInitialized();
			} else {
				// Under 4.0
				result = legacyTaskView.isInitialized();
			}
		}

		return result;
	}

	public void onTaskEdited() {
		if (viewType == 1) {
			taskView.onTaskEdited();
		}
	}

	public void reloadAfterDelete() {
		if (viewType == 1) {
			taskView.reloadAfterDelete();
		}
	}

	public void reloadAfterAdd() {
		if (viewType == 1) {
			taskView.reloadAfterAdd();
		}
	}

	/**
	 * This and the other methods testing SDK_INT < 14 act only on the legacy view of viewType 2;
	 * the ICS view and TaskListView receive no such calls here.
	 */
	public void resumeLegacyView() {
		if (viewType == 2
				&& Build.VERSION.SDK_INT < 14) {
			legacyTaskView.onResume();
		}
	}

	public void pauseLegacyView() {
		if (viewType == 2
				&& Build.VERSION.SDK_INT < 14) {
			legacyTaskView.onPause();
		}
	}

	public void notifyDataChanged() {
		if (viewType == 1) {
			taskView.notifyDataChanged();
		}
	}

	/**
	 * Maps to TaskListView.startBackgroundThread2, which starts the TaskExpander used for loading
	 * neighbouring months.
	 */
	public void startBackgroundThread() {
		if (viewType == 1) {
			taskView.startBackgroundThread2();
		}
	}

	public void stopBackgroundThread() {
		if (viewType == 1) {
			taskView.stopBackgroundThread2();
		}
	}

	/**
	 * Shows the system calendar page's events; only viewType 2 has them.
	 */
	public void show() {
		if (viewType == 2) {
			if (Build.VERSION.SDK_INT >= 14) {// 大于4
				icsTaskView.show();
			} else {
				// Under 4.0
				legacyTaskView.show();
			}
		}
	}

	public void reset() {
		if (viewType == 2
				&& Build.VERSION.SDK_INT < 14) {
			legacyTaskView.reset();
		}
	}

	public void refreshSystemView() {
		if (viewType == 2
				&& Build.VERSION.SDK_INT < 14) {
			legacyTaskView.refreshSystemView();
		}
	}

	public void destroyLegacyView() {
		if (viewType == 2
				&& Build.VERSION.SDK_INT < 14) {
			legacyTaskView.onDestroy();
		}
	}
}

/*
 * Receives load results on the list's thread and updates TaskListView; messages arriving once the
 * activity is finishing are dropped. Message 3 replaces the list, and message 1127 extends it by a
 * month.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.model.TaskAdapterConfig;

import java.util.ArrayList;

class TaskMessageHandler extends Handler {
	final TaskListView owner;

	TaskMessageHandler(TaskListView view) {
		this.owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 3:
			owner.pendingPosition = -1;

			ArrayList days = (ArrayList) msg.obj;
			if (days != null) {
				owner.tasks.clear();
				owner.tasks.addAll(days);
				// With system calendar display on, the cache is cleared once if the flag for this
				// SDK branch asks for it, and loadMonthFromCache then merges the cached entries
				// and shows the list; otherwise the loaded list is shown alone.
				if (AppPreferences.getInstance(
						owner.activity)
						.isNeedShowSystemCalendar()) {

					if (Build.VERSION.SDK_INT >= 14) {// 大于4
						if (TaskListViewIcs.needClearCache) {
							CalendarDataLoader
									.clearCache();
							TaskListViewIcs.needClearCache = false;
							CalendarUtils.logWarning("d", "MyTaskListView",
									"clearCache()");
						}
						owner.loadMonthFromCache();
					} else {
						// Under 4.0
						if (TaskAdapterConfig.needClearCache) {
							CalendarDataLoader
									.clearCache();
							TaskAdapterConfig.needClearCache = false;
							CalendarUtils.logWarning("d", "MyTaskListView",
									"clearCache()【Under4】");
						}
						owner.loadMonthFromCache();
					}
				} else {
					owner.showTasks(owner.tasks);
				}
			}
			break;
		case 1127:// 日程管理线程处理完成
			ArrayList loaded = (ArrayList) msg.obj;
			CalendarUtils.logWarning("d", "MyTaskListView",
					"队列单个任务处理完成！....");

			if (loaded != null && loaded.size() >= 1) {
				// arg1 4 is a later month and goes at the end, and 5 is an earlier month and goes
				// at the front; either way the pull refresh indicator is stopped, including for
				// empty results.
				if (msg.arg1 == 4) {
					owner.tasks.addAll(loaded);
				} else if (msg.arg1 == 5) {
					owner.tasks.addAll(0, loaded);
				}
				owner.showTasks(owner.tasks);
				owner.refreshListView.onRefreshComplete();

			} else {
				owner.refreshListView.onRefreshComplete();
			}
			break;
		
		}
	}

}

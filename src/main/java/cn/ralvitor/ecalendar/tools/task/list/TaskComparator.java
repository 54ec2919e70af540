/*
 * Orders TaskItem objects by start time for the sort in TaskListView.prepareTasks; compare casts
 * both arguments, so any non-TaskItem element throws ClassCastException.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import cn.ralvitor.ecalendar.model.TaskItem;

import java.util.Comparator;

class TaskComparator implements Comparator {
	TaskListView owner;

	TaskComparator(TaskListView view) {
		this.owner = view;
	}

	/**
	 * Decides at the first differing field of year, month, date, hour and minute, and returns 0
	 * only if all five match. Example: 9:30 against 10:05 on the same day gives -1.
	 */
	public int compareTasks(TaskItem j1, TaskItem j2) {
		if (j1.startYear > j2.startYear) {
			return 1;
		} else if (j1.startYear == j2.startYear) {
			if (j1.startMonth > j2.startMonth) {
				return 1;
			} else if (j1.startMonth == j2.startMonth) {
				if (j1.startDate > j2.startDate) {
					return 1;
				} else if (j1.startDate == j2.startDate) {
					if (j1.startHour > j2.startHour) {
						return 1;
					} else if (j1.startHour == j2.startHour) {
						if (j1.startMinute > j2.startMinute) {
							return 1;
						} else if (j1.startMinute == j2.startMinute) {
							return 0;
						} else {
							return -1;
						}
					} else {
						return -1;
					}
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTasks((TaskItem) lhs, (TaskItem) rhs);
	}
}

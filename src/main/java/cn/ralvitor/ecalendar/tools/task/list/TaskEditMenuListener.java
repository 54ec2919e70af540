/*
 * Dispatches a choice from a task's bottom menu to TaskListView, which owns the list, the edit
 * buffer editData and the activity used to start screens.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.content.Intent;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BottomMenuDialog;
import cn.ralvitor.ecalendar.common.MenuSelectListener;
import cn.ralvitor.ecalendar.common.MessageDialog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.AppointmentItem;
import cn.ralvitor.ecalendar.model.TaskItem;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAddActivity;

/**
 * Handles the long-click menu for one task. position is its index into tasks.
 */
class TaskEditMenuListener implements MenuSelectListener {
	final TaskListView owner;
	final TaskItem task;
	final BottomMenuDialog dialog;
	final int position;

	TaskEditMenuListener(TaskListView view, TaskItem taskItem,
			BottomMenuDialog dialog, int position) {
		owner = view;
		task = taskItem;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onMenuSelected(int which) {
		// Cases 1 and 2 create editData on first use, because fillSystemCalendarEvent and
		// loadEditData write into it without a null check.
		switch (which) {
		case 1:
			if (owner.editData == null) {
				owner.editData = new AppointmentItem();
			}

			// System calendar entries carry their event object and are copied directly; the app's
			// own tasks are re-read from the database by id.
			if (task.hasNotice) {
				owner.fillSystemCalendarEvent(task.systemEvent);
			} else {
				owner.loadEditData(task.eventId);
			}
			break;
		case 2:
			if (owner.editData == null) {
				owner.editData = new AppointmentItem();
			}
			Intent i = new Intent(owner.activity,
					TaskAddActivity.class);
			i.putExtra("id", task.eventId);
			// Request code 1989 identifies the result; editData is then loaded so it holds this
			// task's eventId when onTaskEdited reads it.
			owner.activity.startActivityForResult(i, 1989);
			CalendarUtils.logWarning("e", "MyTaskListView", "setEditButtonListener");
			owner.loadEditData(task.eventId);
			dialog.closeMenu();
			break;
		case 3:
			MessageDialog md = new MessageDialog(owner.activity);
			md.setTitle(R.string.notice);
			md.setMessage(owner.activity.getResources().getString(
					R.string.delete_notice));
			// Removal happens only on confirmation; the negative button gets no listener.
			md.setPositiveButton(R.string.yes, new TaskDeleteClickListener(
					this));
			md.setNegativeButton(R.string.cancle, null);
			md.show();
			dialog.closeMenu();
			break;
		case 4:
			owner.openTaskPreview(position);
			dialog.closeMenu();
			break;

		default:
			break;
		}
	}

}

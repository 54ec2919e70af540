/*
 * Positive-button handler of the delete confirmation: removes the chosen task from the owner's
 * in-memory list, then lets TaskListView.deleteTask flag it in the database and reload.
 */
package cn.ralvitor.ecalendar.tools.task.list;

import android.view.View;

class TaskDeleteClickListener implements View.OnClickListener {

	final TaskEditMenuListener menuListener;

	TaskDeleteClickListener(TaskEditMenuListener listener) {
		menuListener = listener;
	}

	@Override
	public void onClick(View view) {
		menuListener.owner.tasks.remove(menuListener.task);
		menuListener.owner.deleteTask(menuListener.task);
	}
}

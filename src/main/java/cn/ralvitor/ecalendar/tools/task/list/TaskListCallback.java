package cn.ralvitor.ecalendar.tools.task.list;

/**
 * TaskListView calls it each time it has shown its tasks.
 */
public interface TaskListCallback {
	void onTasksShown();
}

package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.list.TaskListCallback;

/**
 * Hides the screen's loading spinner, through message 1111, once the list has shown its tasks.
 */
class TaskListenerAdapter implements TaskListCallback {
    final MyTaskActivity activity;
    TaskListenerAdapter(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTasksShown() {
        activity.handler.sendEmptyMessage(1111);
    }
}

package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.list.TaskListCallback;

/**
 * Holds only the activity reference and declares no callback methods of its own.
 */
class TaskListenerAdapter implements TaskListCallback {
    final MyTaskActivity activity;
    TaskListenerAdapter(MyTaskActivity activity) {
        this.activity = activity;
    }
}

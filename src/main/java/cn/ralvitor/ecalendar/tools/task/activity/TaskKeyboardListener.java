/*
 * Turns layout changes into message 101. When the second argument is below the fourth it sends 2,
 * otherwise 1, and the handler logs 1 as the keyboard hidden.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ScrollListener;

class TaskKeyboardListener implements ScrollListener {
    TaskAddActivity activity;

    TaskKeyboardListener(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(int i, int j, int k, int l) {
        int keyboard = j < l ? 2 : 1;
        activity.handler.obtainMessage(101, keyboard, 0).sendToTarget();
    }
}

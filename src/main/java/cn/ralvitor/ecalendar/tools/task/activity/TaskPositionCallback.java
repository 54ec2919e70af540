/*
 * Applies the repeat picker's result. Result 1 stores the chosen position, defaulting to 1, in
 * repeatMode and posts 44 to recompute the cycle fields. Panel 15 closes either way.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.task.picker.ResultListener2;

class TaskPositionCallback implements ResultListener2 {
    TaskAddActivity activity;

    TaskPositionCallback(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == 1) {
            activity.repeatMode = data.getIntExtra("position", 1);
            activity.handler.sendEmptyMessage(44);
            activity.showPanel(15, false);
        } else {
            activity.showPanel(15, false);
        }
    }
}

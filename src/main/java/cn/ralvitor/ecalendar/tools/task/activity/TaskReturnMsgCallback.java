/*
 * Applies the date picker's result. Result 1 passes the returnMsg extra to applyDateData and
 * closes panel 11, result 0 only closes the panel, and any other code leaves it open.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.task.picker.ResultListener;

class TaskReturnMsgCallback implements ResultListener {
    TaskAddActivity activity;

    TaskReturnMsgCallback(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == 1) {
            String returnMsg = data.getStringExtra("returnMsg");
            activity.applyDateData(returnMsg);
            activity.showPanel(11, false);
        } else if (resultCode == 0) {
            activity.showPanel(11, false);
        }
    }
}

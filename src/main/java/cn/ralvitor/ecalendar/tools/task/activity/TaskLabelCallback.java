/*
 * Applies the category picker's result and closes panel 14 whatever the result is.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.task.picker.SelectionListener;

class TaskLabelCallback implements SelectionListener {
    TaskAddActivity activity;

    TaskLabelCallback(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == 1) {
            long cId = data.getLongExtra("c_id", -1);
            int id = data.getIntExtra("id", 1);
            // c_id -1 marks a local category: calendarId is set to -1 and privacyType takes the id
            // extra, defaulting to 1. Otherwise the system calendar's id and owner account are
            // stored.
            if (cId == -1) {
                activity.taskBean.calendarId = -1;
                activity.privacyType = id;
            } else {
                String ownerAccount = data.getStringExtra("ownerAccount");
                activity.taskBean.ownerAccount = ownerAccount;
                activity.taskBean.calendarId = cId;
            }
            // The label name is shown for both kinds of choice.
            activity.categoryName = data.getStringExtra("labelName");
            activity.categoryText.setText(activity.categoryName);
            activity.showPanel(14, false);
        } else {
            activity.showPanel(14, false);
        }
    }
}

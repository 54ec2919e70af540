package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.picker.AddressCallback;

class TaskLocationCallback implements AddressCallback {
    TaskAddActivity activity;

    TaskLocationCallback(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressResult(String address) {
        // The address must be stored before message 1 is sent, because that message splits
        // taskBean.address2 on '|' into the address views.
        activity.taskBean.parsePlaceWithAddress(address);
        activity.handler.sendEmptyMessage(1);
        CalendarUtils.logWarning("i", "TaskAddActivity", "接受location:" + address);
        activity.showPanel(12, false);
    }
}

/*
 * Applies the reminder picker's result. The chosen index goes to advanceIndex. Result 1 then posts
 * 4, result 2 posts 42, and result 0 stores a custom alarm time and posts 40. Panel 15 closes for
 * every result.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.picker.OnResultListener;

import java.util.Calendar;

class TaskDateCallback implements OnResultListener {
    TaskAddActivity activity;

    TaskDateCallback(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // data is read before resultCode is checked, so every result must carry an Intent. A
        // missing position defaults to 1.
        activity.advanceIndex = data.getIntExtra("position", 1);
        if (resultCode == 1) {
            activity.handler.sendEmptyMessage(4);
        } else if (resultCode == 2) {
            activity.handler.sendEmptyMessage(42);
        } else if (resultCode == 0) {
            String rNotice = data.getStringExtra("String");
            // advance -1 marks a custom reminder time held in the alarm* fields.
            activity.taskBean.remindAdvance = -1;
            Calendar c = Calendar.getInstance();
            int nyear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so one is added to match the 1-based month extra; in
            // March the default becomes 3.
            int nmonth = (c.get(Calendar.MONTH) + 1);
            int ndate = c.get(Calendar.DAY_OF_MONTH);
            int nhour = c.get(Calendar.HOUR_OF_DAY);
            int nminute = c.get(Calendar.MINUTE);
            // Each missing extra falls back to the matching field of the current time.
            activity.taskBean.alarmYear = data.getIntExtra("nyear", nyear);
            activity.taskBean.alarmMonth = data.getIntExtra("nmonth", nmonth);
            activity.taskBean.alarmDate = data.getIntExtra("ndate", ndate);
            activity.taskBean.alarmHour = data.getIntExtra("nhour", nhour);
            activity.taskBean.alarmMinute = data.getIntExtra("nminute", nminute);
            CalendarUtils.logWarning("e", "TaskAddActivity", "mBean.nyear:" + activity.taskBean.alarmYear + " mBean.nmonth"
                    + activity.taskBean.alarmMonth + " mBean.ndate" + activity.taskBean.alarmDate);
            CalendarUtils.logWarning("e", "TaskAddActivity",
                    "mBean.nhour:" + activity.taskBean.alarmHour + " mBean.nminute" + activity.taskBean.alarmMinute);
            // The handler only sets the label and advanceIndex 4, relying on the fields set just
            // above.
            activity.handler.obtainMessage(40, rNotice).sendToTarget();
        }
        activity.showPanel(15, false);
    }
}

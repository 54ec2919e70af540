/*
 * Applies results to the task-editing screen on the handler's thread, switching on msg.what.
 * Loader threads and picker callbacks write shared TaskAddActivity state (taskBean, advanceIndex,
 * repeatMode, privacyType, categoryName) before they post, and each case reads that state and
 * updates the matching views. Loading sends 2 to show the progress dialog, then 3 on success or 22
 * on failure. Case 3 may itself post 33, which is handled only after 3 returns.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.model.PeopleAdapter;
import cn.ralvitor.ecalendar.tools.task.util.SystemEventBean;

class TaskAddHandler extends Handler {
    TaskAddActivity activity;

    TaskAddHandler(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the screen has started finishing are dropped, so no dialog or
        // view of a closing activity is touched.
        if (activity.activity.isFinishing())
            return;
        switch (msg.what) {
        case 2:
            activity.progressDialog = new ProgressDialog(activity.activity);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog
                    .setMessage(activity.activity.getResources().getString(R.string.loading_schedule));
            activity.progressDialog.show();
            break;
        case 3:
            // This runs only when a system calendar event is edited on API 14 or later. The bean
            // takes the id and owner account of the calendar that matches its account, and 33 is
            // queued with arg1 1, which locks the category picker.
            if (Build.VERSION.SDK_INT >= 14 && activity.isEditSystem) {
                int categoryIndex = activity.findDefaultCalendarPosition(activity.categories,
                        activity.taskBean.calendarAccount);
                activity.taskBean.calendarId = activity.categories.get(categoryIndex).calendarId;
                activity.taskBean.ownerAccount = activity.categories.get(categoryIndex).ownerAccount;
                Message msg1 = activity.handler.obtainMessage(33, 1, 0,
                        activity.categories.get(categoryIndex).calendarName);
                msg1.sendToTarget();
                activity.originalEvent = new SystemEventBean(activity.activity);
                CalendarUtils.fillTaskFromEvent(activity.activity, activity.originalEvent, activity.taskBean,
                        activity.editFlag);
            }
            if (activity.progressDialog != null)
                activity.progressDialog.cancel();
            activity.bindBeanToViews();
            break;
        case 4:
            // Index 0 means no reminder and clears both fields. Any other index turns ringing on
            // (2) and sets the advance to that index's seconds. advanceIndex is then recomputed
            // from the bean so it matches what was stored.
            if (activity.advanceIndex == 0) {
                activity.taskBean.ringEnabled = 0;
                activity.taskBean.remindAdvance = 0;
            } else {
                activity.taskBean.ringEnabled = 2;
                activity.taskBean.remindAdvance = CalendarUtils.getReminderSeconds(activity.advanceIndex);
            }
            String alarm_text = CalendarUtils.getReminderText(activity.taskBean.ringEnabled != 0,
                    activity.taskBean.remindAdvance);
            activity.advanceText.setText(alarm_text);
            activity.advanceIndex = CalendarUtils.getReminderType(activity.taskBean.ringEnabled,
                    activity.taskBean.remindAdvance);
            break;
        // The system event could not be read: the dialog is closed if it is showing, a toast
        // appears and the screen finishes.
        case 6:
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.cancel();
            }
            CalendarUtils.showToast(activity.activity.getApplicationContext(), "读取系统活动失败！");
            activity.activity.finish();
            break;
        case 7:
            // Rebuilds the people adapter from activity.peoples, so the sender must fill that list
            // first.
            activity.taskHelper = new PeopleAdapter(activity.activity, activity.peoples, false);
            activity.pickerLayout.setAdapter(activity.taskHelper);
            break;
        // Load failure, sent by TaskBeanLoadThread when loadItemById returns -1.
        case 22:
            CalendarUtils.showToast(activity.activity, "读取数据异常！");
            activity.activity.finish();
            break;
        case 33:
            if (activity.progressDialog != null)
                activity.progressDialog.cancel();
            // arg1 0 leaves the category picker tappable; any other value, such as the 1 that case
            // 3 posts, locks it.
            if (msg.arg1 == 0) {
                activity.categoryText.setClickable(true);
            } else {
                activity.categoryText.setClickable(false);
            }

            // With no owner account, the text falls back to the no-account string and categoryId
            // is set to -1.
            if (!TextUtils.isEmpty(activity.taskBean.ownerAccount)) {
                activity.categoryText.setText(activity.taskBean.ownerAccount);
            } else {
                activity.categoryText.setText(activity.activity.getString(R.string.system_calendar_account_none));
                activity.taskBean.categoryId = -1;
            }
            break;
        case 4097:
            // Sent by TaskCursorLoadThread with the first visible group's id in arg1 and its label
            // in obj. An empty or null label resets privacyType to 1 and shows a fixed label.
            activity.privacyType = msg.arg1;
            activity.categoryName = (String) msg.obj;
            if (!TextUtils.isEmpty(activity.categoryName))
                activity.categoryText.setText(activity.categoryName);
            else {
                activity.privacyType = 1;
                activity.categoryText.setText("个人");
            }
            break;
        case 42:
            // Sets fixed defaults: start at 9:00, the nDate fields at 10:00, and ringing on. The
            // advance comes from the repeat table for advanceIndex, and advanceIndex is then
            // recomputed from that advance.
            activity.taskBean.ringEnabled = 2;
            activity.taskBean.startHour = 9;
            activity.taskBean.startMinute = 0;
            activity.taskBean.nDateHour = 10;
            activity.taskBean.nDateMinute = 0;
            activity.taskBean.remindAdvance = CalendarUtils.getRepeatSeconds(activity.advanceIndex);
            activity.advanceText.setText(CalendarUtils.getAlarmText(activity.taskBean.remindAdvance));
            activity.advanceIndex = CalendarUtils.getRepeatCode(activity.taskBean.remindAdvance);
            break;
        case 40:
            // Custom reminder from TaskDateCallback, which has already set remindAdvance to -1 and
            // the alarm fields; here only the label and advanceIndex 4 are set.
            String rNotice = (String) msg.obj;
            activity.taskBean.ringEnabled = 2;
            activity.advanceText.setText(rNotice);
            activity.advanceIndex = 4;
            break;
        case 44:
            // This label is only a fallback. Each repeatMode from 0 to 4 overwrites cycleText
            // below, and any other value keeps it.
            activity.cycleText.setText(CalendarUtils.getRepeatCountLabel(activity.repeatMode));
            CalendarUtils.logWarning("e", "TaskAddActivity", "handle-mTemp_cycle_Position:" + activity.repeatMode);
            switch (activity.repeatMode) {
            case 0:
                activity.taskBean.cycleType = 0;
                activity.taskBean.cycleWeek = 0;
                activity.cycleText.setText(CalendarUtils.getRepeatText(activity.taskBean.calendarType == 0,
                        activity.taskBean.cycleType, activity.taskBean.cycleWeek));
                break;
            case 1:
                activity.taskBean.cycleType = 5;
                activity.taskBean.cycleWeek = 1;
                activity.cycleText.setText(CalendarUtils.getRepeatText(false, activity.taskBean.cycleType,
                        activity.taskBean.cycleWeek));
                break;
            case 2:
                activity.taskBean.cycleType = 3;
                // cycleWeek becomes the weekday mask of the start date, so a start on a different
                // weekday gives a different mask.
                activity.taskBean.cycleWeek = CalendarUtils.getWeekMask(CalendarUtils.getWeekday(
                        activity.taskBean.startYear, activity.taskBean.startMonth, activity.taskBean.startDate));
                activity.cycleText.setText(CalendarUtils.getRepeatText(false, activity.taskBean.cycleType,
                        activity.taskBean.cycleWeek));
                break;
            case 3:
                // When calendarType is 1, this mode uses cycleType 4 with week 1 and leaves
                // through the inner break. Otherwise it uses cycleType 2 and keeps the existing
                // cycleWeek.
                if (activity.taskBean.calendarType == 1) {
                    activity.taskBean.cycleType = 4;
                    activity.taskBean.cycleWeek = 1;
                    activity.cycleText.setText(CalendarUtils.getRepeatText(false, activity.taskBean.cycleType,
                            activity.taskBean.cycleWeek));
                    break;
                }
                activity.taskBean.cycleType = 2;
                activity.cycleText.setText(CalendarUtils.getRepeatText(true, activity.taskBean.cycleType,
                        activity.taskBean.cycleWeek));
                break;
            case 4:
                activity.taskBean.cycleType = 1;
                activity.taskBean.cycleWeek = 0;
                activity.cycleText.setText(CalendarUtils.getRepeatText(activity.taskBean.calendarType == 0,
                        activity.taskBean.cycleType, activity.taskBean.cycleWeek));
                break;
            default:
                break;
            }
            break;

        case 1000:
            // The people row is shown only when the categories list is not empty.
            if (activity.categories.size() > 0)
                activity.peopleRow.setVisibility(View.VISIBLE);
            else
                activity.peopleRow.setVisibility(View.GONE);
            break;
        case 1:
            String address = activity.taskBean.address2;
            CalendarUtils.logWarning("e", "TaskAddActivity", "handle-address->" + address);
            // address2 holds "place|detail". One part fills the address and hides the switch; two
            // parts also fill the detail and show the switch. String.split drops trailing empty
            // parts, so "Park|" counts as one part, while "Park|Gate" shows Park and Gate. Three
            // or more parts leave the views unchanged.
            if (!TextUtils.isEmpty(address)) {
                String[] address_array = address.split("\\|");
                if (address_array.length == 1) {
                    activity.addressText.setText(address_array[0]);
                    activity.addressDetailText.setText("");
                    activity.systemSwitchLayout.setVisibility(View.GONE);
                } else if (address_array.length == 2) {
                    activity.addressText.setText(address_array[0]);
                    if (!TextUtils.isEmpty(address_array[1])) {
                        activity.addressDetailText.setText(address_array[1]);
                        activity.systemSwitchLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                activity.addressText.setText("");
                activity.addressDetailText.setText("");
                activity.systemSwitchLayout.setVisibility(View.GONE);
            }
            break;
        case 101:
            // arg1 comes from TaskKeyboardListener: 1 is logged as the keyboard hidden, anything
            // else as shown.
            if (msg.arg1 == 1) {
                CalendarUtils.logWarning("d", "TaskAddActivity", "键盘隐藏");
            } else {
                CalendarUtils.logWarning("d", "TaskAddActivity", "键盘显示");
            }
            break;
        case 102:
            // Focus moves to the title only when resizeLayout exists.
            if (activity.resizeLayout != null)
                activity.titleEdit.requestFocus();
            break;
        }
        // Hands the message on to Handler's default handling after the switch.
        super.handleMessage(msg);
    }
}

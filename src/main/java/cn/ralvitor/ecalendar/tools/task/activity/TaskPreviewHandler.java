/*
 * Updates the task preview screen on the handler's thread, switching on msg.what, and ignores
 * messages once the screen starts finishing. Cases 1 and 10 build their labels from taskBean's
 * ringEnabled and remindAdvance. For attendees, 4099 stores the viewer's email and starts an
 * attendee query. 4097 copies the returned organizer and attendee data and compares it with that
 * stored email, so 4099 must come first.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

class TaskPreviewHandler extends Handler {
    TaskPreviewActivity activity;

    TaskPreviewHandler(TaskPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.activity.isFinishing())
            return;
        switch (msg.what) {
        case 403:
            activity.extraLayout.setVisibility(View.GONE);
            break;
        case 2014:
            String rText = (String) msg.obj;
            // 2014 shows the reminder text carried in obj; 2013 hides it.
            activity.reminderText.setText(rText);
            activity.reminderText.setVisibility(View.VISIBLE);
            break;
        case 2013:
            activity.reminderText.setVisibility(View.GONE);
            break;
        case 1:
            // ringEnabled 0 shows the unchecked icon; any other value shows the checked one.
            if (activity.taskBean.ringEnabled == 0) {
                activity.statusIcon.setImageResource(R.drawable.to_do_un_check_over);
            } else {
                activity.statusIcon.setImageResource(R.drawable.to_do_check_over);
            }
            String notice_string = CalendarUtils
                    .getWeekLabel(CalendarUtils.getReminderType(activity.taskBean.ringEnabled, activity.taskBean.remindAdvance));
            activity.cycleText.setText(notice_string);
            activity.cycleSummaryText.setText(notice_string);
            // Sets the result to OK and asks RefreshManager to refresh with code 6 and this
            // eventId.
            activity.setResult(Activity.RESULT_OK);
            RefreshManager.getInstance(activity.getApplicationContext()).refreshAfterChange(6, activity.taskBean.eventId);
            break;
        case 10:
            // With ringEnabled 0, both cycle texts show the no-reminder string instead of a
            // computed label.
            if (activity.taskBean.ringEnabled == 0) {
                String noTask = activity.getResources().getString(R.string.loading_no_select_notice);
                activity.cycleText.setText(noTask);
                activity.cycleSummaryText.setText(noTask);
            } else {
                String notice_string1 = CalendarUtils
                        .getWeekLabel(CalendarUtils.getReminderType(activity.taskBean.ringEnabled, activity.taskBean.remindAdvance));
                activity.cycleText.setText(notice_string1);
                activity.cycleSummaryText.setText(notice_string1);
            }
            break;
        case 0:
            activity.refreshViews();
            break;
        case 4097:
            activity.attendeesLayout.setVisibility(View.VISIBLE);
            SystemCalendarEvent systemEvent = (SystemCalendarEvent) msg.obj;
            // Only the organizer and attendee fields are copied into the existing sysEvent, so its
            // id stays as 4099 uses it.
            activity.sysEvent.organizerId = systemEvent.organizerId;
            activity.sysEvent.attendeeId = systemEvent.attendeeId;
            activity.sysEvent.organizerEmail = systemEvent.organizerEmail;
            activity.sysEvent.organizerStatus = systemEvent.organizerStatus;
            activity.sysEvent.attendeeEmail = systemEvent.attendeeEmail;
            activity.sysEvent.attendeeStatus = systemEvent.attendeeStatus;
            activity.organizerText.setText(activity.sysEvent.organizerEmail);
            // attendeeEmail is set by 4099 and must not be null here. A case-insensitive match
            // means the viewer is the organizer, so the organizer's id and status are used and the
            // edit button is shown. Otherwise the attendee's id and status are used and the edit
            // button is hidden.
            activity.hasOriginal = activity.attendeeEmail.equalsIgnoreCase(activity.sysEvent.organizerEmail);
            int id;
            if (activity.hasOriginal) {
                id = TaskPreviewActivity.statusToRadioId(activity.sysEvent.organizerStatus);
                activity.attendeeId = activity.sysEvent.organizerId;
                activity.originalStatus = activity.sysEvent.organizerStatus;
                activity.editButton.setVisibility(View.VISIBLE);
            } else {
                id = TaskPreviewActivity.statusToRadioId(activity.sysEvent.attendeeStatus);
                activity.attendeeId = activity.sysEvent.attendeeId;
                activity.originalStatus = activity.sysEvent.attendeeStatus;
                activity.editButton.setVisibility(View.GONE);
            }
            RadioGroup group = (RadioGroup) activity.findViewById(R.id.attendee_status);
            // The saved status is checked before the activity is registered as the listener, so on
            // first delivery this programmatic check does not reach the activity.
            group.check(id);
            group.setOnCheckedChangeListener(activity);
            break;
        case 2:
            CalendarUtils.showToast(activity.activity, "读取数据异常！");
            activity.activity.finish();
            break;
        case 4099:
            activity.attendeeEmail = (String) msg.obj;
            // Without a loaded sysEvent, the email is stored but no attendee query starts.
            if (activity.sysEvent != null) {
                activity.sysCalendarQuery.queryAttendees(activity.queryListener, activity.sysEvent.id);
            }
            break;
        case 4098:
            activity.attendeesLayout.setVisibility(View.GONE);
            break;
        }
        super.handleMessage(msg);
    }
}

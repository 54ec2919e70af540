/*
 * Handles taps on day-list rows by looking the event up in MydayView.items at the tapped position.
 * An unchanged event with visibility 2 triggers the view's refresh listener. Otherwise an event
 * whose allDayFlag is 3 opens the task preview for a result, and system calendar details are added
 * when the event has an alarm.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.model.ScheduleEvent;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

class MydayItemClickListener implements AdapterView.OnItemClickListener {
	final MydayView mydayView;

	MydayItemClickListener(MydayView myday) {
		this.mydayView = myday;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// Negative positions are ignored and never reach items.get.
		if (index >= 0) {
			// The position indexes items directly, so items must be in the same order as the
			// adapter's rows.
			ScheduleEvent event = (ScheduleEvent) mydayView.items.get(index);
			if (!event.isChanged) {
				if (event.visibility == 2) {
					if (null != mydayView.refreshListener) {
						mydayView.refreshListener.refresh();
					}
				} else {
					switch (event.allDayFlag) {
					case 3:
						// The later cast needs context to be an Activity; request code 3
						// identifies this result when it returns.
						Intent i = new Intent(mydayView.context,
								TaskPreviewActivity.class);
						i.putExtra("dataId", event.eventKey);
						i.putExtra("isSysCalendar", event.hasAlarm);
						if (event.hasAlarm) {
							// The system event is also stored in the static
							// StoragePaths.systemCalendar, besides the extras below.
							StoragePaths.systemCalendar = event.systemEvent;
							i.putExtra("startMillis", event.systemEvent.startMillis);
							i.putExtra("id", event.systemEvent.id);
							i.putExtra("color", event.systemEvent.color);
							i.putExtra("endMillis", event.systemEvent.endMillis);
							i.putExtra("hasAlarm", event.systemEvent.hasAlarm);
							i.putExtra("calendarId",
									event.systemEvent.calendarId);
						}
						((Activity) mydayView.context)
								.startActivityForResult(i, 3);
						break;
					}
				}
			}
		}
	}
}

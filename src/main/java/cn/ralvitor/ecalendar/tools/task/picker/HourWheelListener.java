/*
 * Converts the hour wheel's item into a 0 to 23 hour in the fragment and stores it in the selected
 * side of the schedule. For the start side it also resets the end to one hour after the start,
 * unless suppressUpdate is raised during a tab switch.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

class HourWheelListener implements OnWheelChangedListener {
    final DateTimePickerFragment fragment;

    HourWheelListener(
            DateTimePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (fragment.hourWheel.use24Hour) {
            // In 24-hour mode the item index is the hour itself.
            fragment.hour = newValue;
        } else {
            // 12-hour items start at 1. Under amText, 12 becomes 0 and the others stay, so item 8
            // gives 9. Under any other label, 12 stays and the others get 12 added, so item 2
            // gives 3 and then 15.
            int displayHour = newValue + 1;
            if (fragment.hourWheel.isLabelShown()) {
                if (fragment.amText.equals(fragment.hourWheel
                        .getLabel())) {
                    if ((displayHour + 12) == 24) {
                        fragment.hour = 0;
                    } else {
                        fragment.hour = displayHour;
                    }
                } else {
                    if (displayHour == 12) {
                        fragment.hour = displayHour;
                    } else {
                        fragment.hour = displayHour + 12;
                    }
                }
            } else {
                if (fragment.amText.equals(fragment.hourWheel
                        .getLabel())) {
                    if ((displayHour + 12) == 24) {
                        fragment.hour = 0;
                    } else {
                        fragment.hour = displayHour;
                    }
                } else {
                    if (displayHour == 12) {
                        fragment.hour = displayHour;
                    } else {
                        fragment.hour = displayHour + 12;
                    }
                }
            }
        }
        if (!fragment.isStartSelected) {
            fragment.refreshTimeViews(false);
        } else {
            fragment.refreshTimeViews(false);
            // suppressUpdate is true while syncWheels moves the wheels after a tab switch, so the
            // stored end is kept then.
            if (!fragment.suppressUpdate) {
                fragment.rollToNextHour();
                // rollToNextHour leaves the minute alone, so the end copies the start's minute
                // here.
                fragment.timeBean.endMinute = fragment.timeBean.startMinute;
                fragment.endTimeText
                        .setText(fragment.formatTime(
                                fragment.timeBean.endHour,
                                fragment.timeBean.endMinute));
            }
        }
    }
}

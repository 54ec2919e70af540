/*
 * Handles a tap on a day cell of the month view's current page. It maps the 1-based cell index to
 * the page's entry, notifies the owner's listeners with from=1 and fromScan true, and stores the
 * tapped day in the owner. Indices beyond the event count are ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.OnIndexChangedListener;
import cn.ralvitor.ecalendar.model.EventInfo;

/**
 * 月视图日期点击监听器
 */
class MonthDayClickListener implements OnIndexChangedListener {
    final FlipMonthView owner;

    MonthDayClickListener(FlipMonthView owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(int calInfoIndex) {
        MyMonthView currentView = (MyMonthView) owner.flowView.getCurrentView();
        if (calInfoIndex <= currentView.getEvents().size()) {
            EventInfo eventInfo = currentView.getEvents().get(calInfoIndex - 1);
            if (owner.dateListener != null)
                owner.dateListener.onDateSelected(1, 1, eventInfo.year, eventInfo.month, eventInfo.day, eventInfo.content, eventInfo.summary, eventInfo.icon);
            owner.day = eventInfo.day;
            if (owner.monthListener != null) {
                owner.monthListener.onDaySelected(eventInfo, true);
            }
        }
    }
}

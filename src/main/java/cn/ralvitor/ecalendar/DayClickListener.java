/*
 * Maps a 1-based cell index from the current page of the owning FlipWeekView to that page's
 * EventInfo, then reports the date to the owner's date and day listeners and stores the day on the
 * owner.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.OnIndexChangedListener;
import cn.ralvitor.ecalendar.model.EventInfo;

/**
 * 月格子 点击选择监听器
 * 
 */
class DayClickListener implements OnIndexChangedListener{
	final FlipWeekView owner;
	
	DayClickListener(FlipWeekView view){
		this.owner=view;
	}
	
	@Override
	public void onIndexChanged(int index){
		MyMonthView monthView = (MyMonthView) owner.flowView.getCurrentView();
		// Index 1 reads element 0, and an index past the list size does nothing.
		if(index <= monthView.getEvents().size()){
			EventInfo info = (EventInfo) monthView.getEvents().get(index - 1);
			if(owner.dateListener != null){
				owner.dateListener.onDateSelected(1, 0, info.year, info.month, info.day, info.content, info.summary,info.icon);
			}
			owner.day = info.day;
			if(owner.listener != null)
				owner.listener.onDaySelected(info, true);
		}
	}
}

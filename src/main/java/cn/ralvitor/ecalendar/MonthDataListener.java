/*
 * Receives event lists loaded for one MyMonthView page of a FlipWeekView and hands each list to
 * that page with the owner's current day; single items are ignored.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.DataCallback;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;

/**
 * FlipWeekView 数据回调监听器
 * 
 */
class MonthDataListener implements DataCallback{
	final FlipWeekView parent;
	final MyMonthView monthView;
	MonthDataListener(FlipWeekView parent,MyMonthView view){
		this.monthView=view;
		this.parent=parent;
	}
	@Override
	public void onItem(EventInfo item){
	}
	
	@Override
	public void onList(ArrayList list){
		monthView.setEvents(list, parent.day);
	}
}

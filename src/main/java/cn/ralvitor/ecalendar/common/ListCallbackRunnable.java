/*
 * Delivers a prepared list to the WeekDataTask's resultCallback when run. If no callback is set at
 * that moment, the list is dropped.
 */
package cn.ralvitor.ecalendar.common;

import java.util.ArrayList;

class ListCallbackRunnable implements Runnable {
	final WeekDataTask outer;
	final ArrayList list;

	ListCallbackRunnable(WeekDataTask outer, ArrayList list) {
		this.outer = outer;
		this.list = list;
	}
	@Override
	public void run() {
		if (outer.resultCallback != null) {
			outer.resultCallback.onList(list);
		}
	}
}

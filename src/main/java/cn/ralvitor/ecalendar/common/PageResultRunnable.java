/*
 * Runs on the handler's thread and passes the day at 1-based position, list index position - 1, to
 * the DataCallback when one is set.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.model.EventInfo;

import java.util.ArrayList;

class PageResultRunnable implements Runnable {
	final PageLoadRunnable loader;
	final ArrayList list;

	PageResultRunnable(PageLoadRunnable loader, ArrayList list) {
		this.loader = loader;
		this.list = list;
	}
	@Override
	public void run() {
		if (loader.callback != null) {
			loader.callback.onItem((EventInfo) list.get(loader.position - 1));
		}
	}
}

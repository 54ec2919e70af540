/*
 * Click callback for the item adapter that keeps its MydayView reference.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.myday.adapter.ItemClickCallback;

class MydayAdapterCallbackB implements ItemClickCallback {
	final MydayView mydayView;

	MydayAdapterCallbackB(MydayView myday) {
		this.mydayView = myday;
	}

}

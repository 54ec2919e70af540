/*
 * State callback for the item adapter that keeps its MydayView reference.
 */
package cn.ralvitor.ecalendar.myday;

import cn.ralvitor.ecalendar.myday.adapter.ItemStateCallback;

class MydayAdapterCallbackC implements ItemStateCallback {
	final MydayView mydayView;

	MydayAdapterCallbackC(MydayView myday) {
		this.mydayView = myday;
	}

}

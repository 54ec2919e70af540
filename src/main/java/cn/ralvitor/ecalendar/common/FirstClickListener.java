/*
 * Handles the menu's first button by reporting index 1 to the dialog's MenuSelectListener, if one
 * is set, without dismissing.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class FirstClickListener implements View.OnClickListener {
	final BottomMenuDialog menu;

	FirstClickListener(BottomMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View source) {
		if (menu.listener != null) {
			menu.listener.onMenuSelected(1);
		}
	}
}

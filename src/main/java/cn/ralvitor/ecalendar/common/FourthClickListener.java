/*
 * Handles the menu's fourth button by reporting index 4 to the dialog's MenuSelectListener, if one
 * is set, without dismissing.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class FourthClickListener implements View.OnClickListener {
	final BottomMenuDialog menu;

	FourthClickListener(BottomMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View source) {
		if (menu.listener != null) {
			menu.listener.onMenuSelected(4);
		}
	}
}

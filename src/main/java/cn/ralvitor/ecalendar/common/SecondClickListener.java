/*
 * Handles the menu's second button by reporting index 2 to the dialog's MenuSelectListener, if one
 * is set, without dismissing.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class SecondClickListener implements View.OnClickListener {
	final BottomMenuDialog menu;

	SecondClickListener(BottomMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View source) {
		if (menu.listener != null) {
			menu.listener.onMenuSelected(2);
		}
	}
}

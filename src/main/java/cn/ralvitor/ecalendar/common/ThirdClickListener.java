/*
 * Handles the menu's third button by reporting index 3 to the dialog's MenuSelectListener, if one
 * is set, without dismissing.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class ThirdClickListener implements View.OnClickListener {
	final BottomMenuDialog menu;

	ThirdClickListener(BottomMenuDialog menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View source) {
		if (menu.listener != null) {
			menu.listener.onMenuSelected(3);
		}
	}
}

/*
 * Long-press listener for day-list rows that returns true for every long press, so the press is
 * consumed and no item click follows it.
 */
package cn.ralvitor.ecalendar.myday;

import android.view.View;
import android.widget.AdapterView;

class MydayItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MydayView mydayView;

	MydayItemLongClickListener(MydayView myday) {
		this.mydayView = myday;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}
}

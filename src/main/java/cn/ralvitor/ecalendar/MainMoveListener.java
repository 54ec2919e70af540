package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.common.OnDragListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 周月历移动View监听器
 * 
 */
class MainMoveListener implements OnDragListener{
	final MainMonthView owner;
	MainMoveListener(MainMonthView view){
		owner=view;
	}
	/**
	 * Called when the view settles collapsed into the week strip: the grid stays hidden until the
	 * next move starts (onDragEnd).
	 */
	@Override
	public void onDragStart() {
		owner.gridView.setVisibility(View.GONE);
		owner.moveView.setPagerRefreshing(true, true);
	}

	/**
	 * Called when the view settles under the whole month grid.
	 */
	@Override
	public void onDragMove() {
		owner.moveView.setPagerRefreshing(false, false);
	}

	/**
	 * Called when a move starts (MyMoveView's onTouchUp and notifyStateChange). Copies the date from
	 * the view being left into the other one, without notifying listeners, so both show the same
	 * day. Going back to the grid also restores its scroll position.
	 */
	@Override
	public void onDragEnd() {
		CalendarUtils.logDebug("MainMonthView", "onStartMove: "+owner.gridView.year+"/"+ owner.gridView.month+"/"+owner.gridView.day);
		if (!owner.moveView.isCollapsed())
			owner.weekView.setDate(owner.gridView.year, owner.gridView.month, owner.gridView.day, false);
		else {
			owner.gridView.setDate(owner.weekView.year, owner.weekView.month, owner.weekView.day, false);
			owner.gridView.restoreScrollPosition();
		}
		owner.gridView.setVisibility(View.VISIBLE);
	}
}

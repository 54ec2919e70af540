/*
 * Click listener bound to a MyMoveView; its onClick takes no action for any view.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

class MoveViewClickListener implements View.OnClickListener {

	final MyMoveView moveView;

	MoveViewClickListener(MyMoveView mymoveview) {
		super();
		moveView = mymoveview;
	}

	@Override
	public void onClick(View view) {
	}
}

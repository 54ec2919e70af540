/*
 * A ListView built around a horizontal flow view that records where each touch goes down and
 * measures vertical travel on later moves. Interception and touch handling still fall to
 * ListView's own behaviour; the flow view reference is kept from construction.
 */
package cn.ralvitor.ecalendar.myday;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;

public class FlowListView extends ListView {
	MyFlowViewHorizontal flowView;
	/**
	 * Y of the last ACTION_DOWN in view pixels, which both touch methods subtract from on later
	 * moves.
	 */
	private int downY;

	public FlowListView(Context context, MyFlowViewHorizontal flv) {
		super(context);
		flowView = flv;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x, y;
		int action = ev.getAction();
		x = (int) ev.getX();
		y = (int) ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = y - downY;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x, y;
		int action = ev.getAction();
		x = (int) ev.getX();
		y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int moveY = y - downY;
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}

package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.MyFlowViewHorizontal;

/**
 * The main screen's pager (categories, month, tasks). A sideways drag over one of the flip views
 * (month grid, week strip, day pager) is left to that view while it may flip to that side, so the
 * pager turns only from elsewhere.
 */
public class MainViewPager extends ViewPager {

	public MainViewPager(Context context) {
		super(context);
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (checkV && v instanceof MyFlowViewHorizontal) {
			MyFlowViewHorizontal flow = (MyFlowViewHorizontal) v;
			return dx > 0 ? flow.canScrollPrev : flow.canScrollNext;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}

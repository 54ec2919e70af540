package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view behind a MySlideViewDoorAbove: it follows each scroll of the door above it.
 */
public class MySlideViewDoorBehind extends FrameLayout {

	public MySlideViewDoorBehind(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void syncScroll(MySlideViewDoorAbove above, int x, int y) {
		scrollTo(x, y);
	}
}

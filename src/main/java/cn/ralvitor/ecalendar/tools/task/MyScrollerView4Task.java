package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The add-task form's ScrollView. c tells whether the user may scroll it; the form clears it while
 * a picker panel is open.
 */
public class MyScrollerView4Task extends ScrollView {
    public boolean c = true;

    public MyScrollerView4Task(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return c && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return c && super.onTouchEvent(ev);
    }
}

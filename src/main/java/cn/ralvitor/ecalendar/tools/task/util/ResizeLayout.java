/*
 * Forwards each size change to one ScrollListener after RelativeLayout has handled it, passing the
 * new and old width and height unchanged.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the add-task form; reports its size changes to the listener.
 */
public class ResizeLayout extends RelativeLayout {
    private ScrollListener listener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnResizeListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener, size changes reach only RelativeLayout.
        if (listener != null) {
            listener.onLayoutChange(w, h, oldw, oldh);
        }
    }
}

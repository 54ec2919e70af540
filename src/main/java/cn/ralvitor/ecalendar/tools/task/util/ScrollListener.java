package cn.ralvitor.ecalendar.tools.task.util;

/**
 * Told by ResizeLayout when its size changes, e.g. when the soft keyboard opens or closes.
 */
public interface ScrollListener {
    void onLayoutChange(int w, int h, int oldw, int oldh);
}

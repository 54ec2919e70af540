/*
 * Callback with three no-argument hooks for a drag's start, movement and end.
 */
package cn.ralvitor.ecalendar.common;

public interface OnDragListener {
    void onDragStart();
    void onDragMove();
    void onDragEnd();
}

/*
 * Callback that hands its implementer one boolean, the selection state.
 */
package cn.ralvitor.ecalendar.common;

public interface OnSelectListener {
    void onSelect(boolean selected);
}

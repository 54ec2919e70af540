/*
 * Callback that hands its implementer one boolean, the checked state.
 */
package cn.ralvitor.ecalendar.common;

public interface OnCheckListener {
    void onCheck(boolean checked);
}

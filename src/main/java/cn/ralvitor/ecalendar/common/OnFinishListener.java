/*
 * Callback with one no-argument hook, which GestureHandler calls on its finish message.
 */
package cn.ralvitor.ecalendar.common;

public interface OnFinishListener {
    void onFinish();
}

/*
 * A single-method callback that signals completion with no arguments.
 */
package cn.ralvitor.ecalendar.common;

public interface OnFinishListener2 {
	void onFinish();
}

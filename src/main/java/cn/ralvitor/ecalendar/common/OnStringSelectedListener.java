/*
 * A callback that receives one selected string value per call.
 */
package cn.ralvitor.ecalendar.common;

public interface OnStringSelectedListener {
	void onStringSelected(String value);
}

/*
 * Callback that hands its implementer one boolean, the enabled state.
 */
package cn.ralvitor.ecalendar.common;

public interface OnToggleListener {

	void onToggle(boolean enabled);

}

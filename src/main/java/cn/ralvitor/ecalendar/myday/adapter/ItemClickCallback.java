/*
 * Callback type that MydayEventAdapter takes for item clicks; it declares no methods.
 */
package cn.ralvitor.ecalendar.myday.adapter;

public interface ItemClickCallback {
}

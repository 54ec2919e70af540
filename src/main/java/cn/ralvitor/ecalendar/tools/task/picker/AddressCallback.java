/*
 * Receives the picked address as the JSON string that AddressClickListener builds.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

public interface AddressCallback {
    void onAddressResult(String str);
}

/*
 * Single-method callback that receives a result as a string, such as the JSON array text built by
 * SubmitClickListener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

public interface ResultCallback {
    void onResult(String result);
}

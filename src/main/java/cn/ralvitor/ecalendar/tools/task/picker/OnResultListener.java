/*
 * Receives AdvanceFragment results: code 0 for a confirmed date, and 1 or 2 for a tapped option.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;

public interface OnResultListener {
    void onResult(int i, Intent intent);
}

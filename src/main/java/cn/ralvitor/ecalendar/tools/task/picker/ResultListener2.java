/*
 * Callback that receives a result code and an Intent of extras; the cycle list and the date-time
 * confirm button both send code 1.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;

public interface ResultListener2 {
    void onResult(int resultCode, Intent data);
}

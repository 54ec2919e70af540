/*
 * Callback that receives a code and an Intent carrying the result.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;

public interface ResultListener {

    void onResult(int what, Intent data);

}

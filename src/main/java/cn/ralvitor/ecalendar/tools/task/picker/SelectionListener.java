/*
 * Callback for a pick; CategoryFragment calls it with code 1 and the chosen category.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;

public interface SelectionListener {

    void onResult(int resultCode, Intent data);

}

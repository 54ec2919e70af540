/*
 * Posts through ViewCompatPost.postOnAnimation on API 17 and above, otherwise via postDelayed
 * after 16 ms.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.os.Build;
import android.view.View;

public class ViewPostUtil {
    public static void postOnFrame(View view, Runnable run) {
        if (Build.VERSION.SDK_INT >= 17) {
            ViewCompatPost.postOnAnimation(view, run);
        } else {
            view.postDelayed(run, 16);
        }
    }
}

package cn.ralvitor.ecalendar.tools.imagescroll;

import android.view.View;

/**
 * Runs an action on the next animation frame (API 16 and up).
 */
class ViewCompatPost {
    static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}

/*
 * Forwards a detected long press to the owner's long-click listener, passing the owner's image
 * view.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LongPressListener extends GestureDetector.SimpleOnGestureListener {

    final ImageZoomAttacher owner;

    LongPressListener(ImageZoomAttacher owner) {
        this.owner = owner;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Nothing happens when no long-click listener is set.
        if (owner.longClickListener != null) {
            owner.longClickListener.onLongClick((View) owner.imageViewRef.get());
        }
    }

}

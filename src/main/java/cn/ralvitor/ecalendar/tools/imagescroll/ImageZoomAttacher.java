package cn.ralvitor.ecalendar.tools.imagescroll;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Attaches to an ImageView and watches its touches; a long press goes to longClickListener with
 * the image view (LongPressListener). The view is held weakly, so the attacher does not keep it.
 */
public class ImageZoomAttacher implements View.OnTouchListener {
    View.OnLongClickListener longClickListener;
    WeakReference<ImageView> imageViewRef;
    private final GestureDetector gestureDetector;

    public ImageZoomAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
        gestureDetector = new GestureDetector(imageView.getContext(), new LongPressListener(this));
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}

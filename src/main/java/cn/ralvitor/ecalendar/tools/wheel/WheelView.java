/*
 * The selected index is kept in currentItem and the part of a row not yet dragged is kept in
 * dragged. A touch move turns whole rows of that offset into steps through setCurrentItem, which
 * ignores or wraps the index, tells the listeners and redraws. onDraw then paints the rows around
 * currentItem, shifted by the leftover offset. onMeasure sizes the view from the adapter's longest
 * text plus the label. Without an adapter the wheel draws only its highlight band.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of texts: the current item sits in the middle between visibleItems - 1
 * neighbours, a drag moves it one item per row height, and each change is told to the changing
 * listeners. A cyclic wheel wraps around at its ends.
 */
public class WheelView extends View {
    public boolean use24Hour;
    private WheelAdapter adapter;
    private boolean cyclic;
    private int visibleItems = 5;
    private int currentItem;
    private String label;
    private boolean labelShown;
    /**
     * setCurrentItem copies this list before telling the listeners, so a listener may add
     * listeners while it is being told of a change.
     */
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The row height in pixels, fixed at construction to 36 dp.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * The pixels dragged since the last whole-row step. During a drag it stays between -itemHeight
     * and itemHeight, and it is reset on down, up and cancel.
     */
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // At density 2, text is 36 px high and each row is 72 px.
        itemHeight = (int) (36 * density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Only the measured height depends on this count, so a new layout is needed, not just a
        // redraw.
        requestLayout();
    }

    /**
     * An index outside the items wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // This wraps negative indexes too: with 12 items, -1 becomes (-1 % 12 + 12) % 12 = 11,
            // and 12 becomes 0.
            index = (index % count + count) % count;
        }
        // Listeners hear only real changes; setting the same index again does nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void showLabel() {
        labelShown = true;
        invalidate();
    }

    public boolean isLabelShown() {
        return labelShown;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is counted in characters: the longest item plus the label, or 2 when no
        // adapter is set.
        int length = (adapter == null ? 2 : adapter.getMaximumLength()) + (label == null ? 0 : label.length());
        // The width of "0" serves as the width of each character, plus two spare: if "0" measures
        // 10 px and the length is 4, the view asks for 60 px.
        int width = (int) (paint.measureText("0") * (length + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        paint.setColor(Color.rgb(0xE0, 0xE8, 0xF0));
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // The loop covers visibleItems / 2 rows on each side of the middle; with 5 that is i = -2
        // to 2. The count check skips the loop when there are no items, so getItem is never called
        // on an empty adapter.
        for (int i = -visibleItems / 2; i <= visibleItems / 2 && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            // Only the middle row carries the label.
            if (i == 0 && label != null && label.length() > 0) {
                text = text + " " + label;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Each row moves with the leftover drag, and subtracting half of ascent plus descent
            // centres the glyphs on the row.
            float y = centerY + i * itemHeight + dragged - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text == null ? "" : text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            dragged = 0;
            // This keeps a scrolling parent from taking over the gesture once the wheel has it.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            dragged += event.getY() - lastY;
            lastY = event.getY();
            // Dragging down by a row brings the previous item to the middle.
            while (Math.abs(dragged) >= itemHeight) {
                // Each full row of travel moves one item, and the loop handles a move longer than
                // a row in one event. With itemHeight 72, dragged 150 gives two steps back and
                // leaves 6.
                int step = dragged > 0 ? -1 : 1;
                dragged += step * itemHeight;
                setCurrentItem(currentItem + step);
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Releasing drops the partial offset, so the wheel snaps to the current item without
            // animation.
            dragged = 0;
            invalidate();
            return true;
        default:
            return true;
        }
    }
}

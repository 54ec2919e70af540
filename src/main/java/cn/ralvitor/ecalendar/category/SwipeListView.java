package cn.ralvitor.ecalendar.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List whose pager control is told when the data changes (see SwipeListDataObserver).
 */
public class SwipeListView extends ListView {
    PagerControl adapter;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshLayout() {
        requestLayout();
    }
}

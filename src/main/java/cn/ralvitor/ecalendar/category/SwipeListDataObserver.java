/*
 * Relays data-set changes to a SwipeListView. After the base callback it refreshes the list's
 * layout, then tells the list's adapter that the data changed.
 */
package cn.ralvitor.ecalendar.category;

import android.database.DataSetObserver;

class SwipeListDataObserver extends DataSetObserver {
    final SwipeListView listView;

    SwipeListDataObserver(SwipeListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.listView.refreshLayout();
        this.listView.adapter.notifyDataChanged();
    }
}

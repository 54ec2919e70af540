/*
 * Opens the owning page's option menu for the clicked row, passing its position and the row's
 * enabled value as read at click time.
 */
package cn.ralvitor.ecalendar.category;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    OptionClickListener(CategoryAdapter _adapter, int pos){
        adapter = _adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.showOptionMenu(position, adapter.items.get(position).enabled);
    }
}

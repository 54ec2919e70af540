/*
 * Sends a divider row's delete-icon click to the owning page's removal confirmation for the
 * position captured when the row was bound.
 */
package cn.ralvitor.ecalendar.category;

import android.view.View;

class ItemDeleteListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    ItemDeleteListener(CategoryAdapter ad, int p){
        adapter = ad;
        position = p;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.showRemoveConfirm(position);
    }
}

/*
 * Deletes a notebook group from the database by its id. If at least one row was deleted, the entry
 * at the stored position is removed from both the page's list and the adapter's list, the list is
 * redrawn, and a success toast is shown; otherwise a failure toast is shown.
 */
package cn.ralvitor.ecalendar.category;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class DeleteClickListener implements View.OnClickListener {
    final CategoryPage owner;
    final int itemId;
    final int position;

    DeleteClickListener(CategoryPage _owner, int id, int pos){
        owner = _owner;
        itemId = id;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        CalendarDbManager dbMgr = CalendarDbManager.getInstance(owner.activity.getApplicationContext());
        int ret = dbMgr.deleteNoteBookGroup(itemId);
        if(ret > 0)
        {
            owner.items.remove(position);
            owner.adapter.removeItem(position);
            owner.adapter.notifyDataSetChanged();
            CalendarUtils.showToast(owner.activity, "删除成功");
        }
        else
            CalendarUtils.showToast(owner.activity, "删除失败");
        // The confirmation dialog closes whether or not the delete succeeded.
        owner.dialog.cancel();
    }
}

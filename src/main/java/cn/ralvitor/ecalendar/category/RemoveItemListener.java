/*
 * Takes a row off the category page without touching the database. The entry's switchState is set
 * to 0 and its enabled value is stored in removedStates under its position. The entry is then
 * dropped from the page's and the adapter's lists, the list is redrawn, and a preference flag
 * named by the row's displayName is set to true.
 */
package cn.ralvitor.ecalendar.category;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class RemoveItemListener implements View.OnClickListener {
    final CategoryPage owner;
    final int position;

    RemoveItemListener(CategoryPage _owner, int pos){
        owner = _owner;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        owner.items.get(position).switchState = 0;
        owner.removedStates.put(position, owner.items.get(position).enabled);
        // The name is read before the removal below, because the entry can't be reached
        // afterwards.
        String accountName = owner.items.get(position).displayName;
        owner.items.remove(position);
        owner.adapter.removeItem(position);
        owner.adapter.notifyDataSetChanged();
        // An empty or null name skips the preference write, but the row is still removed.
        if(!TextUtils.isEmpty(accountName))
            AppPreferences.getInstance(owner.activity.getApplicationContext()).putBoolean(accountName, true);
        CalendarUtils.showToast(owner.activity, "删除成功");
    }
}

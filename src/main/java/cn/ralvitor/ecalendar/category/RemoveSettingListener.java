/*
 * Removes one of the built-in rows. An enabled value of 0 marks the lunar entry as deleted and not
 * shown in AppPreferences, and -1 does the same for the festival entry. Any other value changes no
 * preference. In every case the row is then dropped from the page's and the adapter's lists, the
 * list is redrawn, and a success toast is shown.
 */
package cn.ralvitor.ecalendar.category;

import android.view.View;

import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class RemoveSettingListener implements View.OnClickListener {
    final CategoryPage owner;
    final int position;

    RemoveSettingListener(CategoryPage _owner, int pos){
        owner = _owner;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // enabled is read while the entry is still in the list; the removal below must come after
        // both checks.
        if(owner.items.get(position).enabled == 0)
        {
            AppPreferences.getInstance(owner.activity.getApplicationContext()).setLunarDeleted(true);
            AppPreferences.getInstance(owner.activity.getApplicationContext()).setLunarShowed(false);
        }
        else if(owner.items.get(position).enabled == -1)
        {
            AppPreferences.getInstance(owner.activity.getApplicationContext()).setFestivalDeleted(true);
            AppPreferences.getInstance(owner.activity.getApplicationContext()).setFestivalShowed(false);
        }
        owner.items.remove(position);
        owner.adapter.removeItem(position);
        owner.adapter.notifyDataSetChanged();
        CalendarUtils.showToast(owner.activity, "删除成功");
    }
}

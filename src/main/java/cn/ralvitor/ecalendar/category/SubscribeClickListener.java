/*
 * Toggles a row's on/off state. For default entries, it only records the row's enabled value in
 * the page's removedStates under its position. For other entries, it passes the enabled value and
 * the new on/off state to the database's updateGroupVisibility. Both paths then redraw the list so
 * the action button's icon follows the new state.
 */
package cn.ralvitor.ecalendar.category;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;

class SubscribeClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    SubscribeClickListener(CategoryAdapter _adapter, int pos){
        adapter = _adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // The toggle runs first, so isOn below reads the new state.
        adapter.items.get(position).toggle();
        if(adapter.items.get(position).isDefault){
            adapter.owner.removedStates.put(position, adapter.items.get(position).enabled);
        }
        else
        {
            CalendarDbManager dbMgr = CalendarDbManager.getInstance(adapter.owner.activity);
            if(adapter.items.get(position).isOn())
                dbMgr.updateGroupVisibility(adapter.items.get(position).enabled, true);
            else
                dbMgr.updateGroupVisibility(adapter.items.get(position).enabled, false);
        }
        adapter.owner.adapter.notifyDataSetChanged();
    }
}

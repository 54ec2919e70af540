/*
 * Handles a tap in the category list. It stores the tapped position in the activity, shows the
 * icon for that item's code and marks only that item as selected. It then redraws the list through
 * the activity's adapter, so those activity fields must be set before the list can be clicked.
 */
package cn.ralvitor.ecalendar.category;

import android.view.View;
import android.widget.AdapterView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.SelectableItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final AddCategoryActivity activity;

    CategoryItemClickListener(AddCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectedPosition = position;
        activity.iconView.setImageResource(CalendarUtils.getIconRes(((SelectableItem) activity.items.get(position)).code));
        int count = activity.items.size();
        // Every item is rewritten on each tap, so exactly one stays selected, even when the same
        // row is tapped again.
        for (int i = 0; i < count; i++) {
            if (i == position) {
                ((SelectableItem) activity.items.get(i)).setSelected(true);
            } else {
                ((SelectableItem) activity.items.get(i)).setSelected(false);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}

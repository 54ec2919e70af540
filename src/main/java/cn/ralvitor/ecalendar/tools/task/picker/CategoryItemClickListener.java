/*
 * Handles a tap in the category list: the tapped row becomes the fragment's selectedCategory, and
 * the title and the ticks are refreshed. If a listener is set, the pick is also reported with
 * result code 1 and an Intent describing it.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryFragment owner;

    CategoryItemClickListener(CategoryFragment cf) {
        owner = cf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CalendarBean picked = (CalendarBean) owner.displayList.get(position);
        // calendarName wins, and label is the fallback.
        owner.selectedCategory = TextUtils.isEmpty(picked.calendarName) ? picked.label : picked.calendarName;
        owner.titleText.setText(owner.selectedCategory);
        owner.adapter.notifyDataSetChanged();

        if (owner.listener != null) {
            Intent data = new Intent();
            CalendarBean calendar = (CalendarBean) owner.displayList.get(position);
            // Rows with an accountSid are reported by "c_id", calendar name and "ownerAccount",
            // others by "id" and label; both put the name under "labelName".
            if (!TextUtils.isEmpty(calendar.accountSid)) {
                long cid = calendar.calendarId;
                String cName = calendar.calendarName;
                data.putExtra("c_id", cid);
                data.putExtra("labelName", cName);
                data.putExtra("ownerAccount", calendar.ownerAccount);
            } else {
                data.putExtra("id", calendar.id);
                data.putExtra("labelName", calendar.label);
            }
            owner.listener.onResult(1, data);
        }
    }

}

/*
 * Makes the notice list single-choice. A tap stores the position in advancePosition, checks only
 * that item, unchecks all the others and then redraws the list. For example, tapping position 1 of
 * three items leaves only item 1 checked.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

    TaskNoticeActivity activity;

    NoticeItemClickListener(TaskNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.advancePosition = position;
        int count = activity.advanceItems.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                ((NoticeItem) activity.advanceItems.get(i)).setChecked(true);
            } else {
                ((NoticeItem) activity.advanceItems.get(i)).setChecked(false);
            }
        }
        activity.advanceAdapter.notifyDataSetChanged();
    }
}

/*
 * Binds the activity's advanceItems list to the notice list, one row per item showing its title
 * and checked flag. getView inflates list_item_notice for a new row, keeps its views in a
 * NoticeViewHolder set as the row's tag, and rebinds when a row is reused. The count and items are
 * read from advanceItems each time, so after that list changes the caller must call
 * notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

class NoticeAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it, so it only
     * means something during that call.
     */
    NoticeViewHolder holder;
    TaskNoticeActivity activity;

    NoticeAdapter(TaskNoticeActivity activity) {
        this.activity = activity;
    }

    public String getTitle(int position) {
        return activity.advanceItems.get(position).title;
    }

    public boolean isChecked(int position) {
        return activity.advanceItems.get(position).checked;
    }

    @Override
    public int getCount() {
        return activity.advanceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.advanceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_notice, null);
            holder = new NoticeViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.notice_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        holder.titleView.setText(getTitle(position));
        holder.checkBox.setChecked(isChecked(position));
        // The new listener is attached after setChecked, so the check set above goes to whatever
        // listener a reused row already had, not to this one.
        holder.checkBox.setOnCheckedChangeListener(new NoticeCheckListener(this));
        return convertView;
    }

}

/*
 * Lists the repeat-cycle choices for RepeatPickerFragment, one mark_item row per CycleItem, taking
 * the label from the item's name and the checkbox from its selected flag. The item list starts
 * empty and is replaced wholesale by setItems, which RepeatHandler calls when CycleLoader's data
 * arrives; notifyDataSetChanged must follow for the list to redraw. Rows are recycled through a
 * CycleViewHolder stored as the view tag.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.R;

class CycleAdapter extends BaseAdapter {
    final RepeatPickerFragment fragment;
    /**
     * Raw list whose entries getView casts to CycleItem, so any other element type fails when its
     * row is bound.
     */
    private ArrayList items = new ArrayList();
    /**
     * Rewritten on each getView call and only meaningful for the row being bound.
     */
    private CycleViewHolder holder;

    CycleAdapter(RepeatPickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in this adapter.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mark_item, null);
            holder = new CycleViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
            convertView.setTag(holder);
        } else {
            holder = (CycleViewHolder) convertView.getTag();
        }

        CycleItem item = (CycleItem) items.get(i);
        holder.label.setText(item.name);
        // Both states are set explicitly because a recycled row otherwise keeps the checkbox state
        // of the item it showed before.
        if (item.selected)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
        return convertView;
    }
}

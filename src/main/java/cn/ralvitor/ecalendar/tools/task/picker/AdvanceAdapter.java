/*
 * Lists AdvanceItem rows for AdvanceFragment's options from the advance_item layout, reusing views
 * through an AdvanceViewHolder stored in each row's tag. Each row shows the item's text and a
 * check box ticked according to its selected flag. The item flagged as the all-day entry shows an
 * icon in place of the check box.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

class AdvanceAdapter extends BaseAdapter {
    private AdvanceViewHolder mHolder;
    /**
     * Starts empty, so getCount returns 0 until AdvanceHandler supplies the loaded list through
     * setItems.
     */
    private ArrayList mItems = new ArrayList();
    final AdvanceFragment mFragment;

    AdvanceAdapter(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }

    public void setItems(ArrayList items) {
        // Keeps a reference to the caller's list itself, so later changes to that list appear
        // after notifyDataSetChanged.
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.mFragment.getActivity()).inflate(R.layout.advance_item, null);
            this.mHolder = new AdvanceViewHolder(this);
            this.mHolder.mIcon = (ImageView) view.findViewById(2131165231);
            this.mHolder.mText = (TextView) view.findViewById(R.id.text);
            this.mHolder.mCheckBox = (CheckBox) view.findViewById(R.id.check);
            view.setTag(this.mHolder);
        } else {
            this.mHolder = (AdvanceViewHolder) view.getTag();
        }
        // The list is raw-typed, so each element must be an AdvanceItem or this cast fails.
        AdvanceItem item = (AdvanceItem) this.mItems.get(position);
        this.mHolder.mText.setText(item.mText);
        // Both states are written because a recycled row would otherwise keep the previous row's
        // tick.
        if (item.mSelected) {
            this.mHolder.mCheckBox.setChecked(true);
        } else {
            this.mHolder.mCheckBox.setChecked(false);
        }
        // Exactly one of the icon and the check box is visible: the all-day entry shows the icon
        // (0, VISIBLE) and hides the box (8, GONE), and every other row does the reverse.
        if (item.mAllDayItem) {
            this.mHolder.mIcon.setVisibility(0);
            this.mHolder.mCheckBox.setVisibility(8);
        } else {
            this.mHolder.mIcon.setVisibility(8);
            this.mHolder.mCheckBox.setVisibility(0);
        }
        return view;
    }
}

/*
 * Binds CalendarBean rows to the category list of CategoryFragment, and each row shows a name, an
 * icon and a checkbox ticked when the row's name equals the fragment's selectedCategory. Rows with
 * a calendarName show that name and a fixed icon type; the others show their label and their own
 * iconType. The list is replaced through setItems, and the caller triggers the redraw.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

import java.util.ArrayList;

class CategoryAdapter extends BaseAdapter {

    final CategoryFragment owner;

    /**
     * Raw list of CalendarBean; it starts empty, so getCount is 0 before setItems.
     */
    private ArrayList items = new ArrayList();

    private CategoryViewHolder holder;

    CategoryAdapter(CategoryFragment cf) {
        super();
        owner = cf;
    }

    /**
     * Casts the item to CalendarBean; position must be below getCount.
     */
    public int getIconType(int position) {
        return ((CalendarBean) items.get(position)).iconType;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows get a holder stored as the view tag and recycled rows reuse it, so the
        // findViewById calls run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.category_item_layout, null);
            holder = new CategoryViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_category_select);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        CalendarBean mCalendarBean = (CalendarBean) items.get(position);
        // owner.selectedCategory must not be null, since equals is called on it.
        if (!TextUtils.isEmpty(mCalendarBean.calendarName)) {
            holder.name.setText(mCalendarBean.calendarName);
            if (owner.selectedCategory.equals(mCalendarBean.calendarName)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Every calendar row uses icon type 4, whatever its own iconType.
            int resourceId = CalendarUtils.getIconRes(4);
            holder.icon.setImageResource(resourceId);
        } else {
            String label = mCalendarBean.label;
            holder.name.setText(label);
            if (owner.selectedCategory.equals(label)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            int resourceId = CalendarUtils.getIconRes(getIconType(position));
            // A resource of 0 clears the icon, so a recycled row does not keep its earlier image.
            if (resourceId != 0) {
                holder.icon.setImageResource(resourceId);
            } else {
                holder.icon.setImageDrawable(null);
            }
        }
        return convertView;
    }

}

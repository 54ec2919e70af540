/*
 * A list adapter over CalendarSetting entries that draws two kinds of row, chosen by each entry's
 * weekStart. Type 0 is a divider row with a title and a delete icon. Type 1 is a setting row with
 * a type icon, a title, an on/off action button and an option button. Every clickable view gets a
 * listener holding this adapter and the row position, and those listeners call back into the
 * owning CategoryPage for confirmations and menus. Callers that change the backing list through
 * removeItem or setItems must then call notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.CalendarSetting;

class CategoryAdapter extends BaseAdapter {

    final CategoryPage owner;
    /**
     * Holders of the row last bound for each row kind; getView reassigns them on every call, so
     * they carry no state from one call to the next.
     */
    private ViewHolder textHolder;
    private ViewHolder checkHolder;
    ArrayList<CalendarSetting> items = new ArrayList<CalendarSetting>();

    /**
     * Removes only from this adapter's list; callers follow it with notifyDataSetChanged, as the
     * click listeners do.
     */
    public void removeItem(int i){
        items.remove(i);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * up here.
     */
    public void setItems(ArrayList<CalendarSetting> list){
        items = list;
    }

    CategoryAdapter(CategoryPage act) {
        owner = act;
    }

    public boolean isItemChecked(int pos){
        return items.get(pos).isOn();
    }

    /**
     * color, the group's icon index, picks the row's icon through CalendarUtils.getIconRes.
     */
    public int getItemKey(int pos)
    {
        return items.get(pos).color;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int arg0) {
        // Row ids are the positions, so every id after a removed row shifts down by one.
        return arg0;
    }

    @Override
    public int getItemViewType(int position){
        // weekStart picks the row layout: 0 gives a divider row and 1 a setting row.
        // getViewTypeCount must stay larger than any value returned here.
        return items.get(position).weekStart;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // ListView only hands back a convertView built for the same view type, so each branch's
        // getTag cast matches the holder that branch created.
        if(type == 0)
        {
            if (convertView == null) {
                convertView = LayoutInflater.from(owner.activity).inflate(
                        R.layout.category_item_divider, null);
                textHolder = new ViewHolder(this);
                textHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                textHolder.icon = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(textHolder);
            } else {
                textHolder = (ViewHolder)convertView
                        .getTag();
            }
            textHolder.title.setText(items.get(position).displayName);
            // A new listener is set on every bind because a recycled view may now show a different
            // position.
            textHolder.icon.setOnClickListener(new ItemDeleteListener(this, position));
        }
        else if(type == 1){
            if (convertView == null) {
                convertView = LayoutInflater.from(owner.activity).inflate(
                        R.layout.category_item, null);
                checkHolder = new ViewHolder(this);
                checkHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
                checkHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                checkHolder.subscribeButton = (Button) convertView.findViewById(R.id.btn_option);
                checkHolder.actionButton = (Button) convertView.findViewById(R.id.tv_text);
                convertView.setTag(checkHolder);
            } else {
                checkHolder = (ViewHolder)convertView
                        .getTag();
            }

            checkHolder.title.setText(items.get(position).displayName);
            // The action button's top drawable shows whether the setting is on or off.
            if(isItemChecked(position)){
                checkHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.category_btn_open, 0, 0);
            }else{
                checkHolder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.category_btn_close, 0, 0);
            }
            checkHolder.actionButton.setOnClickListener(new SubscribeClickListener(this, position));
            checkHolder.subscribeButton.setOnClickListener(new OptionClickListener(this, position));
            // Rows of this account pick a built-in icon from enabled: 0 shows the lunar icon and
            // -1 the festival icon.
            if(items.get(position).accountName == "公共日历")
            {
                if(items.get(position).enabled == 0)
                    checkHolder.typeIcon.setImageResource(R.drawable.calendar_icon_lunar);
                else if(items.get(position).enabled == -1)
                    checkHolder.typeIcon.setImageResource(R.drawable.calendar_icon_festival);
            }
            else
            {
                // A zero resource id clears the image, so a recycled view drops the icon it showed
                // before.
                int ico = CalendarUtils.getIconRes(getItemKey(position));
                if(ico != 0)
                    checkHolder.typeIcon.setImageResource(ico);
                else
                    checkHolder.typeIcon.setImageDrawable(null);
            }
        }
        // For any type other than 0 or 1, convertView is returned as given.
        return convertView;
    }

    @Override
    public int getViewTypeCount(){
        return 3;
    }

    @Override
    public boolean isEnabled(int position){
        // Only setting rows are clickable as list items; divider rows respond only through their
        // delete icon.
        if(items.get(position).weekStart == 1)
            return true;
        else
            return false;
    }
}

/*
 * Holds the views of one inflated contacts_item row, so ContactsAdapter can get them back from the
 * row's tag instead of looking them up again on each bind.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

class ContactViewHolder {
    RelativeLayout layout;
    ImageView icon;
    TextView nameView;
    TextView phoneView;
    TextView emailView;
    ImageViewCustom avatar;
    final ContactsAdapter adapter;
    ContactViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}

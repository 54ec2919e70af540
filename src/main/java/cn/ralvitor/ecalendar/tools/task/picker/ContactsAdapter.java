/*
 * Feeds the fragment's current contacts list into a list view, one contacts_item row per attendee.
 * Each row shows the name, the phone (hidden when empty), the email, a round avatar from the
 * fragment's photo cache or a default image, and a checkbox icon taken from the attendee's
 * selected flag. Row views are recycled: the first bind of a new view creates a ContactViewHolder
 * and stores it as the tag, and later binds read it back. getCount, getItem and getView all read
 * fragment.contacts, which ContactsFilter replaces, so positions follow whichever list is there at
 * bind time.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

class ContactsAdapter extends BaseAdapter implements Filterable {
    final ContactsFragment fragment;
    LayoutInflater inflater;
    /**
     * Shared and rewritten on every getView call, so it only refers to the row being bound in the
     * current call.
     */
    ContactViewHolder holder;

    ContactsAdapter(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(fragment.context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_item, null);
            holder = new ContactViewHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phoneView);
            holder.emailView = (TextView) convertView.findViewById(R.id.emailView);
            holder.avatar = (ImageViewCustom) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        Attendee contact = fragment.contacts.get(position);

        holder.nameView.setText(contact.name);
        // An empty phone collapses the phone view, and a non-empty one must set it back to
        // VISIBLE, because a recycled row may have been hidden while showing an earlier contact.
        if (TextUtils.isEmpty(contact.phone))
            holder.phoneView.setVisibility(View.GONE);
        else {
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText(contact.phone);
        }
        holder.emailView.setText(contact.email);
        // A photo is looked up only when a contact id exists. With no id, or on a cache miss, the
        // default avatar is shown instead; every path applies 22dp rounded corners.
        if (!TextUtils.isEmpty(contact.contactId)) {
            Bitmap bmp = fragment.photoCache.getPhoto(contact.contactId);
            if (bmp != null) {
                holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(fragment.context, 22));
                holder.avatar.setImageBitmap(bmp);
            } else {
                holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(fragment.context, 22));
                holder.avatar.setImageResource(R.drawable.default_contact_avatar);
            }
        } else {
            holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(fragment.context, 22));
            holder.avatar.setImageResource(R.drawable.default_contact_avatar);
        }

        // The checkbox image mirrors contact.selected, which ContactItemClickListener flips.
        if (contact.selected)
            holder.icon.setImageResource(R.drawable.checkbox_on);
        else
            holder.icon.setImageResource(R.drawable.checkbox_off);
        // A new listener on each bind ties the row to the attendee now at this position, replacing
        // the listener left from the recycled view's previous contact.
        holder.layout.setOnClickListener(new ContactItemClickListener(this, contact));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new ContactsFilter bound to this adapter.
        return new ContactsFilter(this);
    }
}

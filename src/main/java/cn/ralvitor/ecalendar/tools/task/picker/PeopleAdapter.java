/*
 * Shows the fragment's selected attendees from the id-keyed selectedById map as contact_item cells
 * with a name and an avatar. A position is mapped to an entry through keyAt, so the cells follow
 * the map's key order, not the order in which contacts were picked. Tapping a cell hands its
 * attendee to PeopleItemClickListener. ContactsHandler message 102 creates this adapter once and
 * reattaches it to refresh the strip.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

class PeopleAdapter extends BaseAdapter {
    final ContactsFragment fragment;
    PeopleViewHolder holder;
    LayoutInflater inflater;

    PeopleAdapter(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.selectedById.size();
    }

    @Override
    public Object getItem(int position) {
        // Looks up the key at position and then its value, so position must be below the map's
        // size.
        return fragment.selectedById.get(fragment.selectedById.keyAt(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater is created once on the first new cell and reused after that.
            if (inflater == null) {
                inflater = LayoutInflater.from(fragment.context);
            }
            convertView = inflater.inflate(R.layout.contact_item, null);
            holder = new PeopleViewHolder(this);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.people_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.people_name);
            holder.avatar = (ImageViewCustom) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (PeopleViewHolder) convertView.getTag();
        }

        Attendee contact = fragment.selectedById.get(fragment.selectedById.keyAt(position));
        holder.nameView.setText(contact.name);
        // Rounded 22dp corners are applied only along with a cached photo; the default-image paths
        // leave the view's corner setting as it already was.
        if (!TextUtils.isEmpty(contact.contactId)) {
            Bitmap bmp = fragment.photoCache.getPhoto(contact.contactId);
            if (bmp != null) {
                holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(fragment.context, 22));
                holder.avatar.setImageBitmap(bmp);
            } else {
                holder.avatar.setImageResource(R.drawable.default_contact_avatar);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.default_contact_avatar);
        }

        // A new listener on each bind ties the recycled cell to the attendee it now shows.
        holder.layout.setOnClickListener(new PeopleItemClickListener(this, contact));
        return convertView;
    }
}

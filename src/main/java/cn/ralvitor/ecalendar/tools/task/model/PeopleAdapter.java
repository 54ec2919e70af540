/*
 * Adapts a list of Attendee objects to rows showing a name and a round avatar. getView reuses rows
 * through a ViewHolder kept in the view tag. It fetches each photo from the contacts provider and
 * keeps decoded ones in an ImageCache keyed by contact id, falling back to a default icon. Each
 * bind attaches a fresh ContactClickListener, which reads context back from this adapter.
 */
package cn.ralvitor.ecalendar.tools.task.model;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageCache;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

import java.io.InputStream;
import java.util.List;

public class PeopleAdapter extends BaseAdapter {
    /**
     * Raw list whose elements must all be Attendee, since getView casts each one.
     */
    private List contacts;
    Context context;
    private PopupWindow popupWindow = null;
    private final boolean showAvatars;
    private LayoutInflater inflater;
    ImageCache imageCache;
    DisplayMetrics displayMetrics;

    public PeopleAdapter(Context context, List contacts, boolean showAvatars) {
        this.context = context;
        this.contacts = contacts;
        this.showAvatars = showAvatars;
        // Only photos that decode are stored, so a contact without a photo is queried again on
        // every bind.
        this.imageCache = new ImageCache();

        displayMetrics = new DisplayMetrics();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row must have come from this adapter, because its tag is cast to ViewHolder.
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            convertView = inflater.inflate(R.layout.people_list_item, null);
            holder = new ViewHolder(this);
            holder.container = (LinearLayout)convertView.findViewById(R.id.contacts_item);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.avatar = (ImageViewCustom)convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        Attendee bean = (Attendee)contacts.get(position);
        holder.title.setText(bean.name);

        // Rows without a contact id skip the provider and show the default icon.
        if (bean.contactId != null && !"".equals(bean.contactId)) {
            try {
                // Use the cached photo, otherwise load it from the contacts provider
                Bitmap b = imageCache.get(bean.contactId);
                if (b == null) {
                    Uri u = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(bean.contactId));
                    InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(
                            this.context.getContentResolver(), u);
                    try {
                        b = BitmapFactory.decodeStream(stream);
                    } finally {
                        // The stream is closed even if decoding throws;
                        // openContactPhotoInputStream returns null for a contact without a photo.
                        if (stream != null) {
                            stream.close();
                        }
                    }
                    if (b != null) {
                        imageCache.put(bean.contactId, b);
                    }
                }
                holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(context, 50));
                if (b != null) {
                    holder.avatar.setImageBitmap(b);
                } else {
                    holder.avatar.setImageResource(R.drawable.icon_default_contact);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(context, 50));
                holder.avatar.setImageResource(R.drawable.icon_default_contact);
            }
        } else {
            holder.avatar.setRoundCorners(true, CalendarUtils.dipToPx(context, 50));
            holder.avatar.setImageResource(R.drawable.icon_default_contact);
        }

        // A new listener is set on every bind because a recycled row may now show a different
        // attendee.
        View.OnClickListener listener = createClickListener(holder.container, bean);
        holder.container.setOnClickListener(listener);

        return convertView;
    }

    private View.OnClickListener createClickListener(View v, final Attendee bean) {
        return new ContactClickListener(this, bean);
    }
}

/*
 * Acts on a tap on a selected person. When the attendee has both an email and a contact id, it
 * opens that contact with an ACTION_VIEW intent on Contacts.People.CONTENT_URI with the id
 * appended. When the email is empty but the name itself passes CalendarUtils.isValidEmail, it
 * passes that name and a fixed message text to CalendarUtils.sendEmail. In every other case
 * nothing happens.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

class PeopleItemClickListener implements View.OnClickListener {
    final PeopleAdapter adapter;
    final Attendee contact;

    PeopleItemClickListener(PeopleAdapter adapter, Attendee contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        CalendarUtils.logDebug("PeopleAdapter", "bean.email：" + contact.email + " ,id: " + contact.contactId);
        if (!TextUtils.isEmpty(contact.email)) {
            if (!TextUtils.isEmpty(contact.contactId)) {
                Intent shortCut = new Intent();
                shortCut.setAction(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from the fragment's context even
                // when that context is not an activity.
                shortCut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri.Builder builder = Contacts.People.CONTENT_URI.buildUpon();
                // The id must parse as a long; a non-numeric contactId throws
                // NumberFormatException.
                ContentUris.appendId(builder, Long.parseLong(contact.contactId));
                shortCut.setData(builder.build());
                adapter.fragment.context.startActivity(shortCut);
            }
        } else if (CalendarUtils.isValidEmail(contact.name)) {
            CalendarUtils.sendEmail(adapter.fragment.context, contact.name, "Sorry, I'm late.", "");
        }
    }
}

/*
 * Handles a tap on an attendee row. It opens the contact in the contacts app when the attendee has
 * both an email and a contact id, or composes an email to the name when there is no email and the
 * name is a valid address.
 */
package cn.ralvitor.ecalendar.tools.task.model;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

class ContactClickListener implements View.OnClickListener {
    final PeopleAdapter adapter;
    final Attendee contact;

    ContactClickListener(PeopleAdapter adapter, Attendee contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        CalendarUtils.logDebug("PeopleAdapter", "bean.email：" + contact.email);

        // An attendee with an email but an empty contactId gets no action.
        if (!TextUtils.isEmpty(contact.email)) {
            if (!TextUtils.isEmpty(contact.contactId)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                Uri.Builder builder = Contacts.People.CONTENT_URI.buildUpon();
                ContentUris.appendId(builder, Long.parseLong(contact.contactId));
                intent.setData(builder.build());

                adapter.context.startActivity(intent);
            }
        } else {
            // With no email, the name itself is used as the address; the two strings after it go
            // to sendEmail as its further arguments.
            if (CalendarUtils.isValidEmail(contact.name)) {
                CalendarUtils.sendEmail(adapter.context, contact.name, "Sorry, I'm late.", "");
            }
        }
    }
}

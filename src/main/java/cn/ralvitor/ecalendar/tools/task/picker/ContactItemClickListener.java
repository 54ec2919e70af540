/*
 * Toggles one contact's selection when its row is tapped. It keeps the attendee's selected flag
 * and the fragment's id-keyed selectedById map in step, then asks the fragment's handler to redraw
 * the contact list (message 101) and the selected-people strip (message 102).
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

class ContactItemClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    final Attendee contact;
    ContactItemClickListener(ContactsAdapter adapter, Attendee contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        CalendarUtils.logMessage("click:" + contact.name + ", id:" + contact.contactId);
        if (contact.selected) {
            contact.selected = false;
            // The contactId string is parsed with Integer.parseInt to form the map key, so an id
            // that is not a decimal int throws NumberFormatException here.
            adapter.fragment.selectedById.remove(Integer.parseInt(contact.contactId));
        } else {
            contact.selected = true;
            adapter.fragment.selectedById.put(Integer.parseInt(contact.contactId), contact);
        }
        // Both messages are queued so the checkbox in the list and the row of selected avatars
        // update together.
        adapter.fragment.handler.sendEmptyMessage(101);
        adapter.fragment.handler.sendEmptyMessage(102);
    }
}

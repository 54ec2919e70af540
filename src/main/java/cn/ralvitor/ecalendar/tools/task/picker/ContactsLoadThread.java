/*
 * Loads contacts off the main thread. It signals the handler with what 0 and runs loadContacts.
 * Then it posts the list to the UI thread through ContactsUiUpdater, or signals what 6 when none
 * were found. A detached fragment, with no activity, drops the result.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.app.Activity;

import java.util.ArrayList;

class ContactsLoadThread extends Thread {

    final ContactsFragment owner;

    ContactsLoadThread(ContactsFragment cf) {
        super();
        owner = cf;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(0);
        final ArrayList _contacts = owner.loadContacts();
        if (_contacts != null && _contacts.size() > 0) {
            final Activity activity = owner.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ContactsUiUpdater(this, _contacts));
            }
        } else {
            owner.handler.sendEmptyMessage(6);
        }
    }

}

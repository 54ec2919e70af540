/*
 * Runs on the UI thread with the loaded contacts, storing them as both contacts and selectedList,
 * one shared list. It then sends what 101 and, when the arguments held earlier picks, what 102.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import java.util.ArrayList;

class ContactsUiUpdater implements Runnable {

    final ContactsLoadThread owner;

    final ArrayList contacts;

    ContactsUiUpdater(ContactsLoadThread clt, ArrayList c) {
        owner = clt;
        contacts = c;
    }

    @Override
    public void run() {
        owner.owner.contacts = contacts;
        owner.owner.selectedList = owner.owner.contacts;
        owner.owner.handler.sendEmptyMessage(101);
        if (owner.owner.selectedCount > 0)
            owner.owner.handler
                    .sendEmptyMessage(102);
    }

}

/*
 * Runs UI updates for the contacts picker on the handler's thread and drops every message once the
 * host activity is gone or finishing. Message 101 creates the contacts list adapter on first use
 * and refreshes it afterwards. Message 102 creates the selected-people adapter on first use and
 * reattaches it to contactLayout every time, so it redraws. Messages 2 and 6 show toasts from
 * fixed resource ids.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

class ContactsHandler extends Handler {
    final ContactsFragment fragment;
    ContactsHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Queued messages can arrive after the activity has gone, and this check keeps them from
        // touching its views.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 101:
                if (fragment.adapter == null) {
                    fragment.adapter = new ContactsAdapter(fragment);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 102:
                if (fragment.pickerAdapter == null) {
                    fragment.pickerAdapter = new PeopleAdapter(fragment);
                    fragment.contactLayout.setAdapter(fragment.pickerAdapter);
                } else {
                    // Setting the same adapter again makes contactLayout rebuild its children from
                    // the current selectedById.
                    fragment.contactLayout.setAdapter(fragment.pickerAdapter);
                }
                break;
            case 2:
                CalendarUtils.showToast(fragment.context, 2131034586);
                break;
            case 6:
                CalendarUtils.showToast(fragment.context, 2131034587);
                break;
        }
    }
}

/*
 * Passes each edit of the search box to the filter of the fragment's adapter; only
 * afterTextChanged acts.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contact list by the text typed into the search box.
 */
class ContactsTextWatcher implements TextWatcher {
    final ContactsFragment fragment;

    ContactsTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is passed each time, so deleting characters widens the list
        // again.
        fragment.adapter.getFilter().filter(s);
    }
}

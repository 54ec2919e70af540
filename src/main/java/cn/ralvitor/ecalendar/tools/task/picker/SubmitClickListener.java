/*
 * Turns the contact picker's selection into JSON array text for the fragment's ResultCallback,
 * then hides the keyboard; the clear button only empties the search box. Each selected attendee
 * becomes an object whose icon key holds the contact id, next to name, phone and email, in the
 * map's key order.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.R;

/**
 * Handles the clear button (iv_contacts_clear) and the submit button (iv_search) of the contact picker.
 */
class SubmitClickListener implements View.OnClickListener {
    final ContactsFragment fragment;
    SubmitClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contacts_clear:
                fragment.searchEdit.setText("");
                break;
            case R.id.iv_search:
                JSONArray array = new JSONArray();
                try {
                    int size = fragment.selectedById.size();
                    for (int i=0; i<size; i++) {
                        JSONObject obj = new JSONObject();
                        obj.put("icon", fragment.selectedById.get(fragment.selectedById.keyAt(i)).contactId);
                        obj.put("name", fragment.selectedById.get(fragment.selectedById.keyAt(i)).name);
                        obj.put("phone", fragment.selectedById.get(fragment.selectedById.keyAt(i)).phone);
                        obj.put("email", fragment.selectedById.get(fragment.selectedById.keyAt(i)).email);
                        array.put(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Concatenating with an empty string gives the array's JSON text; with nothing
                // selected the callback receives "[]". The fragment's listener must be set, since
                // it is called without a check.
                fragment.listener.onResult(array + "");
                fragment.hideKeyboard();
                break;
        }
	}
}

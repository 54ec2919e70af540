/*
 * Starts an address search from the fragment's search box when the Enter key is released, or shows
 * an error for an empty query.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AddressFragment fragment;

    SearchEditorActionListener(AddressFragment addressFragment) {
        fragment = addressFragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only key events are handled; a call with a null event returns false and is left to the
        // default handling.
        if (event != null) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Both the press and the release of Enter are consumed, but only the release
                // searches, so one keystroke starts one search.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    CalendarUtils.logWarning("e", "AddressFragment", "onKey:"
                            + event.getAction());
                    String key = fragment.searchEdit.getText()
                            .toString().trim();
                    // A query of only spaces is empty after trim and gets the address_search_null
                    // error with focus back on the box.
                    if (key.equals("")) {
                        fragment.searchEdit
                                .setError(CalendarUtils
                                        .getColoredHtml(
                                                fragment.context,
                                                R.string.address_search_null));
                        fragment.searchEdit.requestFocus();
                    } else {
                        // A new search from the keyboard always asks for page 1.
                        fragment.searchAddressByKey(key, fragment.cityCode, 1);
                    }
                }
                handled = true;
            }
        }
        return handled;
    }
}

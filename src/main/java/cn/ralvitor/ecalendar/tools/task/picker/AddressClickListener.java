/*
 * Turns the fragment's selected coordinates, address and city into a JSON string and hands it to
 * the fragment's callback, or empties the search box. On the OK path the keyboard is hidden
 * whether or not building the JSON succeeded.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the address screen's OK button (iv_search) and its clear button (iv_clear).
 */
class AddressClickListener implements View.OnClickListener {
    final AddressFragment mFragment;

    AddressClickListener(AddressFragment addressFragment) {
        this.mFragment = addressFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                try {
                    // In this JSON, x holds the longitude, y the latitude and address1 the city;
                    // mapPicPath is always sent empty.
                    JSONObject json = new JSONObject();
                    json.put("x", this.mFragment.selectedLongitude);
                    json.put("y", this.mFragment.selectedLatitude);
                    json.put("address", this.mFragment.selectedAddress);
                    json.put("mapPicPath", "");
                    json.put("address1", this.mFragment.selectedCity);
                    // callback is dereferenced without a null check, so it must be set before the
                    // first tap.
                    this.mFragment.callback.onAddressResult(json.toString());
                    CalendarUtils.logWarning("e", "AddressFragment", "发送mClickEvent.click->" + json.toString());
                } catch (JSONException e) {
                    // If a JSONException is thrown, the callback and the log are skipped, but
                    // control still reaches hideKeyboard.
                    e.printStackTrace();
                }
                this.mFragment.hideKeyboard();
                return;
            case R.id.iv_clear:
                // The clear button clears the search text.
                this.mFragment.searchEdit.setText("");
                return;
            default:
                return;
        }
    }
}

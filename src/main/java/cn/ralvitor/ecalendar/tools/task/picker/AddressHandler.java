/*
 * Runs on the thread that owns this Handler and merges place lists posted by a loader into the
 * fragment's addressCache. Message 4 appends the results, then creates and attaches the
 * AddressAdapter on first use or refreshes it afterwards. Message 5 only appends and refreshes an
 * adapter that already exists. Both hide the keyboard afterwards, and other message codes are
 * ignored.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.Place;

import java.util.ArrayList;

class AddressHandler extends Handler {
    final AddressFragment mFragment;

    AddressHandler(AddressFragment addressFragment) {
        this.mFragment = addressFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ArrayList<Place> addressData;
        switch (msg.what) {
            case 4:
                // msg.obj must be an ArrayList of Place; any other type fails the cast.
                addressData = (ArrayList) msg.obj;
                // Appends instead of replacing, so repeated results pile up; duplicates are not
                // filtered.
                this.mFragment.addressCache.places.addAll(addressData);
                CalendarUtils.logWarning("e", "AddressFragment", "mHandler-4");
                if (this.mFragment.adapter == null) {
                    this.mFragment.adapter = new AddressAdapter(this.mFragment);
                    this.mFragment.listView.setAdapter(this.mFragment.adapter);
                } else {
                    this.mFragment.adapter.notifyDataSetChanged();
                }
                this.mFragment.hideKeyboard();
                return;
            case 5:
                addressData = (ArrayList) msg.obj;
                this.mFragment.addressCache.places.addAll(addressData);
                CalendarUtils.logWarning("e", "AddressFragment", "mHandler-5");
                // If no adapter exists yet, the data is still stored and appears once a later
                // message 4 creates the adapter.
                if (this.mFragment.adapter != null) {
                    this.mFragment.adapter.notifyDataSetChanged();
                }
                this.mFragment.hideKeyboard();
                return;
            default:
                return;
        }
    }
}

/*
 * Applies a tapped search result as the chosen address. The place at the tapped row goes to
 * setSelectedAddress, and the fragment's address and city texts are then refreshed from
 * selectedAddress and selectedCity. Next it marks the tapped place as the one selected place in
 * addressCache.places. Finally it asks the adapter, if there is one, to redraw its rows.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.Place;

import java.util.Iterator;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressFragment fragment;

    AddressItemClickListener(AddressFragment addressFragment) {
        fragment = addressFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int index,
            long id) {
        // The row index is used directly on addressCache.places, so the list order must match the
        // adapter's rows.
        Place currentPlace = (Place) fragment.addressCache.places
                .get(index);
        fragment.setSelectedAddress(true, currentPlace.longitude,
                currentPlace.latitude, currentPlace.name,
                currentPlace.phone);
        fragment.addressText.setText(fragment.selectedAddress);
        // An empty or null selectedCity hides the whole city row rather than showing blank text.
        if (TextUtils.isEmpty(fragment.selectedCity)) {
            fragment.cityLayout.setVisibility(View.GONE);
        } else {
            fragment.cityText.setText(fragment.selectedCity);
            fragment.cityLayout.setVisibility(View.VISIBLE);
        }
        Iterator iterator = fragment.addressCache.places
                .iterator();
        // Every flag is cleared before the tapped place is set, so exactly one place ends up
        // selected.
        while (iterator.hasNext()) {
            Place place = (Place) iterator.next();
            place.selected = false;
        }
        currentPlace.selected = true;
        if (null != fragment.adapter) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

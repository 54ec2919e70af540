package cn.ralvitor.ecalendar.tools.task.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.Place;

import java.util.Iterator;

/**
 * Marks a tapped search result as the selected address.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressFragment fragment;

    AddressItemClickListener(AddressFragment addressFragment) {
        fragment = addressFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int index,
            long id) {
        // The row index is used directly on searchResult.places, so the list order must match the
        // adapter's rows.
        Place currentPlace = (Place) fragment.searchResult.places
                .get(index);
        fragment.setSelectedAddress(true, currentPlace.latitude,
                currentPlace.longitude, currentPlace.name,
                currentPlace.phone);
        fragment.addressText.setText(fragment.selectedAddress);
        // The city row is hidden when selectedCity is empty.
        if (TextUtils.isEmpty(fragment.selectedCity)) {
            fragment.cityLayout.setVisibility(View.GONE);
        } else {
            fragment.cityText.setText(fragment.selectedCity);
            fragment.cityLayout.setVisibility(View.VISIBLE);
        }
        // All flags are cleared before one is set, so at most one place is selected.
        Iterator iterator = fragment.searchResult.places
                .iterator();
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

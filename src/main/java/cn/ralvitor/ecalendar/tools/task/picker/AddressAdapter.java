/*
 * Feeds a ListView with the places held in the fragment's addressCache, inflating each row from
 * place_item and keeping an AddressViewHolder in the row's tag so recycled rows skip the view
 * lookups. Each row shows a letter from cityNames chosen by position modulo 26, the place name,
 * the phone as a subtitle that is hidden when empty, and a checked or unchecked box drawable taken
 * from the place's selected flag.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.model.Place;

public class AddressAdapter extends BaseAdapter {
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * is not tied to any one row.
     */
    AddressViewHolder mHolder;
    final AddressFragment mFragment;

    public AddressAdapter(AddressFragment addressFragment) {
        this.mFragment = addressFragment;
    }

    @Override
    public int getCount() {
        // Reads the live list on every call, so AddressHandler must call notifyDataSetChanged
        // after it appends places.
        return this.mFragment.addressCache.places.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Place; code that needs the Place indexes
        // addressCache.places itself.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = this.mFragment.getActivity().getLayoutInflater().inflate(R.layout.place_item, null);
            this.mHolder = new AddressViewHolder(this.mFragment);
            this.mHolder.mLetter = (TextView) view.findViewById(R.id.letter);
            this.mHolder.mName = (TextView) view.findViewById(R.id.name);
            this.mHolder.mSubtitle = (TextView) view.findViewById(R.id.subtitle);
            this.mHolder.mIcon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(this.mHolder);
        } else {
            this.mHolder = (AddressViewHolder) view.getTag();
        }
        Place place = (Place) this.mFragment.addressCache.places.get(position);
        // The letter wraps every 26 rows, so index 26 reuses cityNames[0] and index 27 reuses
        // cityNames[1]; cityNames therefore needs at least 26 entries.
        this.mHolder.mLetter.setText(this.mFragment.cityNames[position % 26]);
        this.mHolder.mName.setText(place.name);
        // Only the exact empty string hides the subtitle (8 is GONE, 0 is VISIBLE). Both branches
        // set visibility because a recycled row keeps the state of the row it showed before.
        if ("".equals(place.phone)) {
            this.mHolder.mSubtitle.setVisibility(8);
        } else {
            this.mHolder.mSubtitle.setVisibility(0);
            this.mHolder.mSubtitle.setText(place.phone);
        }
        if (place.selected) {
            this.mHolder.mIcon.setImageDrawable(this.mFragment.getActivity().getResources().getDrawable(R.drawable.address_checkbox_true));
        } else {
            this.mHolder.mIcon.setImageDrawable(this.mFragment.getActivity().getResources().getDrawable(R.drawable.address_checkbox_false));
        }
        return view;
    }
}

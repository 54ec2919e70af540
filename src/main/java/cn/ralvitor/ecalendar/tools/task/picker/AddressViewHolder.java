/*
 * Caches the four child views of a place_item row, so AddressAdapter looks them up once per
 * inflated row and reuses them when the row is recycled.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.ImageView;
import android.widget.TextView;

class AddressViewHolder {
    final AddressFragment mFragment;

    TextView mLetter;
    TextView mName;
    TextView mSubtitle;
    ImageView mIcon;

    AddressViewHolder(AddressFragment addressFragment) {
        this.mFragment = addressFragment;
    }
}

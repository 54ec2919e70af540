/*
 * Caches the icon, text and check box of an advance_item row, so AdvanceAdapter looks them up once
 * per inflated row.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AdvanceViewHolder {
    final AdvanceAdapter mAdapter;

    CheckBox mCheckBox;
    ImageView mIcon;
    TextView mText;

    AdvanceViewHolder(AdvanceAdapter advanceAdapter) {
        this.mAdapter = advanceAdapter;
    }
}

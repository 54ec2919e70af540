/*
 * Caches one row's child views so a recycled view needs no fresh lookups; divider rows fill title
 * and icon, setting rows fill the other four.
 */
package cn.ralvitor.ecalendar.category;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView title;
    ImageView typeIcon;
    Button subscribeButton;
    Button actionButton;
    ImageView icon;
    final CategoryAdapter owner;

    ViewHolder(CategoryAdapter adapter)
    {
        owner = adapter;
    }
}

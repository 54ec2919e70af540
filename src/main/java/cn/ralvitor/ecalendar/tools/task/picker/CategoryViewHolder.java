/*
 * Holds the icon, name and checkbox of one category row, kept as the row view's tag so
 * CategoryAdapter finds them once.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

    final CategoryAdapter owner;

    ImageView icon;
    TextView name;
    CheckBox checkBox;

    CategoryViewHolder(CategoryAdapter ca) {
        owner = ca;
    }

}

/*
 * Caches a row's child views so a recycled row can be refilled without repeated lookups; the
 * extras list starts out empty.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * item视图容器对象
 *
 */
public class ItemViewHolder {
	ImageView iconView;
	TextView timeText;
	TextView tagText;
	TextView subtitleText;
	TextView firstLabel;
	TextView secondLabel;
	ArrayList extras = new ArrayList();
}

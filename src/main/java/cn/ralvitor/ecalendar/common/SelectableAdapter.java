/*
 * A base list adapter that adds a public selectable flag, false by default, for subclasses to
 * read.
 */
package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

public abstract class SelectableAdapter extends BaseAdapter {
	public boolean selectable = false;
	
	public void setSelectable(boolean option){
		this.selectable = option;
	}
	
	
}

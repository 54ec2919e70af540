/*
 * A code and label pair with a selected flag that stays false until setSelected is called.
 */
package cn.ralvitor.ecalendar.model;

public class SelectableItem {
	public int code;
	public String label;
	public boolean selected;

	public SelectableItem(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}
}

/*
 * Relays a selection change from OnSelectListener to the activity's swipeListener as a toggle.
 * Nothing happens while no swipe listener is set.
 */
package cn.ralvitor.ecalendar.common;

class EFragmentToggleCallback implements OnSelectListener {
	final EFragmentActivity outer;

	EFragmentToggleCallback(EFragmentActivity outer) {
		this.outer = outer;
	}

	@Override
	public void onSelect(boolean selected) {
		if (((EFragmentActivity) outer).swipeListener != null) {
			((EFragmentActivity) outer).swipeListener.onToggle(selected);
		}
	}
}

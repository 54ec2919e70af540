/*
 * Callback that MydayView.refreshListener holds and that a row tap invokes to ask for a refresh.
 */
package cn.ralvitor.ecalendar.myday;

public interface OnMydayRefreshListener{
	public void refresh(); 
}

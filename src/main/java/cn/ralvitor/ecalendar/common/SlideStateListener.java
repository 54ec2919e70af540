/*
 * Receives the four phases of a slide view opening and closing, each as a start and end pair.
 */
package cn.ralvitor.ecalendar.common;

public interface SlideStateListener {
	void onOpenStart();
	void onOpenEnd();
	void onCloseStart();
	void onCloseEnd();
}

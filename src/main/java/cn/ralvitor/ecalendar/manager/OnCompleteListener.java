/*
 * Single-method callback; implementers supply onComplete, which takes and returns nothing.
 */
package cn.ralvitor.ecalendar.manager;

public interface OnCompleteListener {
	
	public void onComplete();

}

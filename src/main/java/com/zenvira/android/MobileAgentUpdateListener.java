/*
 * Callback that receives an update result code and the update response.
 */
package com.zenvira.android;

public abstract interface MobileAgentUpdateListener {
	public abstract void onUpdateReturned(int i, UpdateResponse updateRespData);
}

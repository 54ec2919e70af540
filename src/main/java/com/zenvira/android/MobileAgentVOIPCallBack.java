/*
 * Callback told the outcome of a VOIP log upload from uploadLog.
 */
package com.zenvira.android;

public abstract interface MobileAgentVOIPCallBack {
    void onSendVOIPFinished(VOIPSendResult result);
}

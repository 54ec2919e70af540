/*
 * Callback that receives a report policy string together with a flag saying whether getting it
 * succeeded.
 */
package com.zenvira.android;

public interface GetReportStrategyCallback {
    public void onReportStrategyGet(String policy, boolean success);
}

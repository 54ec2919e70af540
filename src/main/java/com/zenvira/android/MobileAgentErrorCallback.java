package com.zenvira.android;

/**
 * Told of the crash that the last run left, by its record id and stack trace.
 */
public interface MobileAgentErrorCallback {
    void onErrorDetected(long errorId, String errorMessage);
}

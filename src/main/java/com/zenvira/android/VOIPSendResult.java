/*
 * The outcomes of a VOIP send: success, an app key error, or any other failure.
 */
package com.zenvira.android;

public enum VOIPSendResult {
    VOIPSendSuccess, VOIPSendAppkeyError, VOIPSendOtherError
}

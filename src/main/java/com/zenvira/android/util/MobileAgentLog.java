/*
 * Wraps android.util.Log at four levels. MobileAgent.printLogEnabled is checked on every call, so
 * turning it on or off takes effect from the next message.
 */
package com.zenvira.android.util;

import android.util.Log;

import com.zenvira.android.MobileAgent;

/**
 * The SDK's log, written only while MobileAgent's log printing is enabled.
 */
public class MobileAgentLog {
    public static void d(String tag, String msg) {
        // The caller still builds the message string even while logging is off.
        if (MobileAgent.printLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (MobileAgent.printLogEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (MobileAgent.printLogEnabled()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (MobileAgent.printLogEnabled()) {
            Log.e(tag, msg);
        }
    }
}

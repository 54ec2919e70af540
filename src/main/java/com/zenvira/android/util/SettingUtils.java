package com.zenvira.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SettingUtils {
    /**
     * The name of the network operator, the carrier of the session header.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }
}

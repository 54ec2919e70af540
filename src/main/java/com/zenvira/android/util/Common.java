package com.zenvira.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvira.android.MobileAgent;

import java.util.Locale;

/**
 * What every part of the SDK shares: the app key and channel from the manifest's meta-data, the
 * background handler the uploads run on, the server's URL, the network type.
 */
public class Common {
    /** A pause longer than this ends the session. */
    public static final long SESSION_TIME = 30000L;

    public static final Locale DEFALUT_LOCALE = Locale.ENGLISH;

    private static Handler handler;

    public static String getAppkey(Context context) {
        return getMetaData(context, "MOBILEAGENT_APPKEY");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "MOBILEAGENT_CHANNEL");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            MobileAgentLog.e("MobileAgent", "no meta-data " + name);
            return "";
        }
    }

    /** A handler on the SDK's own background thread, since what is posted to it does network I/O. */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("MobileAgent");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /**
     * The server's base URL with a trailing "/". The setting ecalendar.server, where it is set,
     * takes the place of the server's address.
     */
    public static String getURL() {
        String server = System.getProperty("ecalendar.server");
        if (server != null && server.length() > 0) {
            return server.endsWith("/") ? server : server + "/";
        }
        return "http://" + MobileAgent.getServerAddress() + "/";
    }

    /** {type, subtype}: type is "WiFi", the mobile network's type name, or "Unknown" without a network. */
    public static String[] getNetworkType(Context context) {
        String[] type = { "Unknown", "Unknown" };
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return type;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type[0] = "WiFi";
        } else {
            type[0] = info.getTypeName();
            type[1] = info.getSubtypeName();
        }
        return type;
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

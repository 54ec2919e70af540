/*
 * Lists the installed packages that are not flagged as system apps, and looks up an app's display
 * label through the PackageManager.
 */
package com.zenvira.android.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user installed, for the session's app list.
 */
public class PackageInfoManager {
    public static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        // Flags 0 asks only for basic package info, without activities, permissions or signatures.
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            // Packages with no applicationInfo are skipped, and so are those whose FLAG_SYSTEM bit
            // is set.
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(pi);
            }
        }
        return apps;
    }

    public static String getAppLabel(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(info).toString();
    }
}

/*
 * On a background thread, decides whether the bundled archive must be extracted and whether
 * first-run setup is pending. It brackets that work with messages -2 and -1 to the activity's
 * handler, so a progress dialog shows meanwhile. Extraction is needed when external storage is
 * mounted and the database is missing or its version differs from the database_version resource.
 * First-run setup loads festivals, may import all calendar data, records the version in use and
 * clears the first-run flag.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.ralvitor.ecalendar.common.AccountInfo;
import cn.ralvitor.ecalendar.common.CalendarDataLoader2;
import cn.ralvitor.ecalendar.common.FestivalLoader;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.ZipUtil;
import cn.ralvitor.ecalendar.manager.DatabaseVersionHelper;
import cn.ralvitor.ecalendar.manager.SettingsDb;
import cn.ralvitor.ecalendar.manager.StorageUtil2;

import java.io.InputStream;

/**
 * 后台启动线程，负责解压数据文件和首次启动的初始化
 */
class StartupThread extends Thread {
    final ECalendarActivity activity;

    StartupThread(ECalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity;
        boolean databaseUpgrade = false;
        try {
            if (StorageUtil2.isExternalStorageMounted()) {
                if (ZipUtil.isDatabaseExists()) {
                    DatabaseVersionHelper helper = new DatabaseVersionHelper(activity.getApplicationContext());
                    int databaseVersion = helper.getVersion();
                    helper.close();

                    String storedVersion = activity.getResources().getString(R.string.database_version);
                    // A non-numeric resource throws here, which lands in the catch below and sends
                    // -1.
                    int storedVersionInt = Integer.valueOf(storedVersion).intValue();
                    if (databaseVersion == storedVersionInt)
                        databaseUpgrade = false;
                    else
                        databaseUpgrade = true;
                } else {
                    databaseUpgrade = true;
                }
            } else {
                // Without mounted storage nothing is extracted, but first-run setup can still run.
                databaseUpgrade = false;
            }

            SharedPreferences prefs = activity.getSharedPreferences("mySP", 0);
            // The default is true, so a missing key counts as a first boot.
            boolean firstBoot = prefs.getBoolean("isEcalendar4.2.0FirstIn", true);
            boolean needBackgroundWork = false;
            if (databaseUpgrade || firstBoot)
                needBackgroundWork = true;
            else
                needBackgroundWork = false;

            if (needBackgroundWork) {
                // -2 is sent only when there is work to do, so a plain startup shows no dialog.
                activity.uiHandler.sendEmptyMessage(-2);

                if (databaseUpgrade) {
                    String assetFile = "etouch_ecalendar.zip";
                    InputStream is = context.getResources().getAssets().open(assetFile);
                    ZipUtil.unzip(is, StoragePaths.baseDir);
                }

                if (firstBoot) {
                    AccountInfo account = AccountInfo.getInstance(context);
                    boolean isFreshInstall = account.isFirstRun();

                    FestivalLoader festivalLoader = new FestivalLoader();
                    festivalLoader.loadFestivals(context);

                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    SettingsDb settingsDb = SettingsDb.getInstance(context);
                    int lastVersion = settingsDb.getLastVersionCode();

                    // The full import runs only for a fresh install whose recorded last version
                    // code is below 220.
                    if (isFreshInstall && lastVersion < 220) {
                        CalendarDataLoader2 loader = new CalendarDataLoader2(context);
                        loader.importAll();
                    }

                    settingsDb.recordUseHistory(pkgInfo.versionName, String.valueOf(pkgInfo.versionCode));

                    SharedPreferences.Editor editor = prefs.edit();
                    // The flag is cleared only after every earlier step succeeds; an exception
                    // leaves it set, so the next launch runs the setup again.
                    editor.putBoolean("isEcalendar4.2.0FirstIn", false);
                    editor.commit();
                }

                activity.uiHandler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            // This also sends -1 when -2 was never sent, so the activity refreshes page 0 in any
            // case.
            activity.uiHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

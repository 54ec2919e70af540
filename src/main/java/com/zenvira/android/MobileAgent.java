/*
 * Serves as the static entry point of the SDK: public methods check their inputs and feature
 * switches, then hand work to a new thread (EventThread, SessionThread, CrashInfoTask,
 * FeedbackSaveRunnable) or post a Runnable to Common.getHandler(). The statistics, crash and
 * location switches are cached in volatile ints that start UNSET. They are filled from
 * MobileAgentDBHelper on the first query, then overwritten and persisted by their setters. Timed
 * events work in pairs: a begin call stores a start time under the event ID, and the matching end
 * call reads it back and emits one event. The reportdata flag string is edited by the setSendData
 * methods and handed to the session thread by onResume.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.Intent;

import com.zenvira.android.manager.UserInfoManager;
import com.zenvira.android.util.Common;
import com.zenvira.android.util.Constants;
import com.zenvira.android.util.MobileAgentLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileAgent {
    public final static int ONESECOND = 1000;
    /**
     * Works out to 60 * 1000 = 60000 milliseconds.
     */
    public final static int TIMEINTERVAL = 60 * ONESECOND;

    /**
     * These are the three states of each cached feature switch; UNSET means the database has not
     * yet been read for that switch since the class loaded.
     */
    private static int UNSET = 1;
    private static int ON = 2;
    private static int OFF = 3;

    private static MobileAgentFeedbackListener feedbackListener;

    private static MobileAgentUpdateListener onCliklistener;
    /**
     * volatile, so a value written on one thread is seen by the worker threads that read it.
     */
    private static volatile boolean mPrintLogEnabled = false;
    /**
     * Each starts UNSET and is resolved lazily by statisticFunctionEnable, crashFunctionEnable or
     * locationFunctionEnable; the matching set...Enable method overwrites it directly.
     */
    private static volatile int statisticsFunctionState = UNSET;
    private static volatile int crashFunctionState = UNSET;
    private static volatile int locationFunctionState = UNSET;

    private static String remotServerAddress = "analytics.example";

    // The data returned from update response
    public static String terminateData = "";
    // Terminal configuration data
    public static String reportdata = "111111111111";
    /**
     * Read by UpdateCheckRunnable: when this is false and a Wi-Fi-only check is skipped, the
     * update listener receives NO_WIFI.
     */
    public static boolean updateAutoPopup = true;
    public static boolean mandatoryUpdate = true;
    /**
     * Written by setOnlyWifi; true limits update checks in UpdateCheckRunnable to a network whose
     * type is reported as "WiFi".
     */
    public static boolean setWifiState = false;

    public static boolean customFeedback = false;

    public static boolean getWifiState = false;

    public static Timer timer = null;

    // The return value of listening method
    public static int UNFORCED_UPDATE = 0;
    /**
     * These codes reach MobileAgentUpdateListener.onUpdateReturned as its first argument through
     * onUpdate.
     */
    public static int FORCED_UPDATE = 1;
    public static int NO_UPDATE = 2;
    public static int NO_WIFI = 3;
    public static int OTHER_ERROR = 4;


    private MobileAgent() {

    }

    /**
     * Returns whether crash auto catch function is enabled.
     */
    public static boolean crashFunctionEnable(Context context) {
        // The first call reads the persisted switch from the database; later calls answer from the
        // cached state until setCrashFunctionEnable changes it.
        if (crashFunctionState == UNSET) {
            MobileAgentDBHelper dbHelper = MobileAgentDBHelper.getInstance(context);
            if (dbHelper.enableCollectCrashInfo()) {
                crashFunctionState = ON;
            } else {
                crashFunctionState = OFF;
            }
        }
        return (crashFunctionState == ON);
    }

    /*
     * Get Conversation
     */
    public static String getConversation(Context context) {
        // Stays null when the database helper throws JSONException, which is only logged.
        String strData = null;
        try {
            strData = MobileAgentDBHelper.getInstance(context).getConversation();
        } catch (JSONException e) {
            MobileAgentLog.w("MobileAgent", "getConversation exception:" + e.toString());
            e.printStackTrace();
        }
        return strData;
    }

    public static MobileAgentFeedbackListener getFeedbackListener() {
        return feedbackListener;
    }

    /**
     * Returns the stored report policy.
     */
    public static int getReportPolicy(Context context) {
        return MobileAgentDBHelper.getInstance(context).getReportPolicy();
    }

    public static String getServerAddress() {
        return remotServerAddress;
    }

    /**
     * Runs CrashInfoTask on its own thread; with updateState true it also queues the crash upload.
     */
    public static void handleErrorLog(Context context, long id, boolean updateState) {
        new Thread(new CrashInfoTask(id, updateState, context)).start();
    }

    public static boolean locationFunctionEnable(Context context) {
        boolean ret = false;
        // Uses the same lazy caching as crashFunctionEnable; ret is recomputed from the cached
        // state below, so the value set in this branch does not change the result.
        if (locationFunctionState == UNSET) {
            MobileAgentDBHelper dbHelper = MobileAgentDBHelper.getInstance(context);
            if (dbHelper.enableCollectLocationInfo()) {
                locationFunctionState = ON;
                ret = true;
            } else {
                locationFunctionState = OFF;
            }
        }
        ret = (locationFunctionState == ON);
        return ret;
    }

    /**
     * Handles both halves of a timed event. Begin calls pass eventDuringTime 0 and stop after the
     * statistics check. End calls pass the current time as eventDuringTime, so the stored start
     * time is looked up and the pair is sent.
     */
    public static void onBEEvent(
            Context context, String eventID, Map<String, String> m, long eventTime,
            long eventDuringTime, String type
    ) {
        if (!statisticFunctionEnable(context)) {
            MobileAgentLog.w("MobileAgent", "ignore common event, statistics funtion off");
            return;
        }

        long value = 0L;
        // A zero eventDuringTime marks a begin call, and nothing is sent for it.
        if (eventDuringTime != 0) {
            // Either way eventID is looked up through Constants.getData, the key the begin methods
            // pass to Constants.putData with their start time. A missing entry (unboxing null) or
            // a non-Long one throws and leaves value at 0, as for an end call with no prior begin.
            if (m == null) {
                try {
                    value = (Long) Constants.getData(eventID);
                } catch (Exception exc) {
                    MobileAgentLog.w("MobileAgent", "startTime is null ");
                    value = 0L;
                }
            } else if (m != null) {
                try {
                    value = (Long) Constants.getData(eventID);
                } catch (Exception exc) {
                    MobileAgentLog.w("MobileAgent", "startTime is null ");
                    value = 0L;
                }
            }
            try {
                String appkey = Common.getAppkey(context);
                if ((appkey == null) || appkey.length() == 0) {
                    MobileAgentLog.e("MobileAgent", "unexpected empty appkey");
                } else if (context == null) {
                    MobileAgentLog.e("MobileAgent", "unexpected null context");
                } else if (eventID == null || eventID.length() == 0) {
                    MobileAgentLog.e("MobileAgent", "tag is null or empty");
                } else if (value < 0 || eventDuringTime < 0) {
                    MobileAgentLog.e("MobileAgent", "Illegal value of duration");
                } else {
                    // Example: a begin stored 1000 and the end call passes 5000, so EventThread
                    // gets start 1000 and end 5000; a negative stored start or end time is
                    // rejected above.
                    new EventThread(context, eventID, m, value, eventDuringTime, type).start();
                }
            } catch (Exception e) {
                MobileAgentLog.e("MobileAgent", "Exception occurred in Mobclick.onEvent(),detail:  " + e);
            }
        }
    }

    public static void onError(Context context, MobileAgentErrorCallback callback) {
        // Crash collection that is off ends the call; otherwise ErrorHandler.getErrorLogToShow
        // runs on the calling thread with the given callback.
        if (!crashFunctionEnable(context)) {
            MobileAgentLog.w("MobileAgent", "do not catch crash info , crash funtion off");
            return;
        }

        try {
            String appkey = Common.getAppkey(context);
            if ((appkey == null) || appkey.length() == 0) {
                MobileAgentLog.e("MobileAgent", "unexpected empty appkey");
            } else if (context == null) {
                MobileAgentLog.e("MobileAgent", "unexpected null context");
            } else {
                ErrorHandler handler = new ErrorHandler(context, callback);
                handler.getErrorLogToShow();
            }

        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", "Exception occurred in MobileAgent.onError()");
        }
    }

    /**
     * Don't include event data
     */
    public static void onEvent(Context context, String eventID) {
        // Both times are 0, so the duration passed on is 0.
        long startTime = 0;
        long endTime = 0;
        onEventDuration(context, eventID, (Map<String, String>) null, endTime - startTime);
    }

    /**
     * One key-value data
     */
    public static void onEvent(Context context, String eventID, String label) {
        Map<String, String> m = new HashMap<String, String>();
        // The label is stored in the map under the event ID itself as key.
        m.put(eventID, label);
        long startTime = 0;
        long endTime = 0;
        onEventDuration(context, eventID, m, endTime - startTime);
    }

    /**
     * Mulptiple key-value data
     */
    public static void onEvent(Context context, String eventID, Map<String, String> m) {
        long startTime = 0;
        long endTime = 0;
        onEventDuration(context, eventID, m, endTime - startTime);
    }

    /**
     * Event duration data
     */
    public static void onEventDuration(Context context, String eventID, long duration) {
        onEventDuration(context, eventID, (Map<String, String>) null, duration);
    }

    /**
     * Event duration data
     */
    public static void onEventDuration(Context context, String eventID, String label, long duration) {
        Map<String, String> m = new HashMap<String, String>();
        m.put(eventID, label);
        onEventDuration(context, eventID, m, duration);
    }

    /**
     * Event duration data
     */
    public static void onEventDuration(Context context, String eventID, Map<String, String> m, long duration) {
        // Example: at time 1000 with duration 250, onEvent receives startTime 1000 and endTime
        // 1250. A duration below -1000 would give a negative endTime, which onEvent rejects.
        long endTime = System.currentTimeMillis();
        long startTime = endTime + duration;
        onEvent(context, eventID, m, endTime, startTime, null);
    }

    /**
     * Normal Event data
     */
    public static void onEvent(Context context, String eventID, Map<String, String> m, long startTime, long endTime, String type) {

        if (!statisticFunctionEnable(context)) {
            MobileAgentLog.w("MobileAgent", "ignore common event, statistics funtion off");
            return;
        }

        // The checks run in order and only the first failing one is logged before the event is
        // dropped. Common.getAppkey runs before the null-context check, and anything it throws is
        // caught and logged below.
        try {
            String appkey = Common.getAppkey(context);
            if ((appkey == null) || appkey.length() == 0) {
                MobileAgentLog.e("MobileAgent", "unexpected empty appkey");
            } else if (context == null) {
                MobileAgentLog.e("MobileAgent", "unexpected null context");
            } else if (eventID == null || eventID.length() == 0) {
                MobileAgentLog.e("MobileAgent", "tag is null or empty");
            } else if (startTime < 0 || endTime < 0) {
                MobileAgentLog.e("MobileAgent", "Illegal value of duration");
            } else {
                new EventThread(context, eventID, m, startTime, endTime, type).start();
            }

        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", "Exception occurred in Mobclick.onEvent(),detail:  " + e);
        }
    }

    /**
     * Stores the start time under eventID, then calls onBEEvent with eventDuringTime 0, which
     * sends nothing; the event is emitted by a later end call with the same eventID.
     */
    public static void onEventBegin(Context context, String eventID) {
        Constants.putData(eventID, System.currentTimeMillis());
        onBEEvent(context, eventID, (Map<String, String>) null, System.currentTimeMillis(), 0, null);
    }

    public static void onEventBegin(Context context, String eventID, String label) {
        // A null or empty label is logged and no start time is stored by this call.
        if (label == null || label.length() < 1) {
            MobileAgentLog.e("MobileAgent", "KVEventBegin label is null");
        } else {
            Map<String, String> x = new HashMap<String, String>();
            x.put(eventID, label);
            Constants.putData(eventID, System.currentTimeMillis());
            onBEEvent(context, eventID, (Map<String, String>) x, System.currentTimeMillis(), 0, null);
        }
    }

    public static void onEventEnd(Context context, String eventID) {
        long startTime = 0;
        // The current time passed as eventDuringTime makes onBEEvent read the stored start time
        // and send the pair.
        long endTime = System.currentTimeMillis();
        onBEEvent(context, eventID, null, startTime, endTime, null);
    }

    public static void onEventEnd(Context context, String eventID, String label) {
        // An end call without a prior begin is still sent, with its start time falling back to 0.
        if (label == null || label.length() < 1) {
            MobileAgentLog.e("MobileAgent", "KVEventEnd label is null");
        } else {
            Map<String, String> x = new HashMap<String, String>();
            x.put(eventID, label);
            long startTime = 0;
            long endTime = System.currentTimeMillis();

            onBEEvent(context, eventID, x, startTime, endTime, null);
        }
    }


    /**
     * Normal Event data
     */
    public static void onKVEventBegin(Context context, String eventID, Map<String, String> m, String type) {
        // type is required here, unlike the label overloads, which pass null; m may be null.
        if (type == null) {
            MobileAgentLog.e("MobileAgent", "KVEventBegin eventFlag is null");
        } else {
            Constants.putData(eventID, System.currentTimeMillis());
            onBEEvent(context, eventID, m, System.currentTimeMillis(), 0, type);
        }
    }

    public static void onKVEventEnd(Context context, String eventID, Map<String, String> m, String type) {
        if (type == null) {
            MobileAgentLog.e("MobileAgent", "KVEventEnd eventFlag is null");
        } else {
            long startTime = 0;
            long endTime = System.currentTimeMillis();
            onBEEvent(context, eventID, m, startTime, endTime, type);
        }
    }

    public static void onKillProcess() {
        // Cancels the shared timer and clears the field, so a repeated call does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void onPause(Context context) {
        try {
            if (context == null) {
                MobileAgentLog.e("MobileAgent", "unexpected null contextext");
            } else {
                // Starts a session thread with type 0; onResume uses 1 and
                // setStatisticFunctionEnable uses 3.
                new SessionThread(context, 0).start();
            }
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", "Exception occurred in Mobclick.onRause(). ");
        }
    }

    public static void onResume(Context context) {
        // Reads appkey and channel through Common and passes the current reportdata, so
        // setSendData calls made before this point are included.
        onResume(
                context, Common.getAppkey(context),
                Common.getChannel(context), reportdata
        );
    }

    public static void onResume(Context context, String appkey, String channel, String reportedData) {
        try {
            if (context == null) {
                MobileAgentLog.e("MobileAgent", "unexpected null contextext");
            } else if ((appkey == null) || appkey.length() == 0) {
                MobileAgentLog.e("MobileAgent", "unexpected empty appkey");
            } else {
                new SessionThread(context, appkey, channel, 1, reportedData).start();
            }
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent", "Exception occurred in Mobclick.onResume().");
        }
    }

    public static void onUpdate(int returnValue, UpdateResponse updateRespData) {
        // Forwards the result code and response to the listener registered with setUpdateListener.
        onCliklistener.onUpdateReturned(returnValue, updateRespData);
    }

    public static void openFeedbackActivity(Context context) {
        // The context is handed to FeedbackActivity statically before the activity is started.
        FeedbackActivity.setContext(context);
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static boolean printLogEnabled() {
        return mPrintLogEnabled;
    }

    public static String replaceIndex(int startIndex, String strReportData, String strLabel) {
        // Replaces the single character at startIndex with strLabel, e.g. replaceIndex(4,
        // "111111111111", "0") gives "111101111111". startIndex must be below the string length or
        // substring throws, and a label longer than one character lengthens the result.
        String strFinal = strReportData.substring(0, startIndex) + strLabel + strReportData.substring(startIndex + 1);
        return strFinal;
    }

    public static void sendFeedback(Context context, String strFeedback, int age, int gender, boolean startNow) {
        // Age and gender are swapped into FeedbackSaveRunnable's order, which takes gender first;
        // saving runs on a new thread, and startNow asks for an immediate send.
        new Thread(new FeedbackSaveRunnable(context, strFeedback, gender, age, startNow)).start();
    }

    public static void setCrashFunctionEnable(Context context, boolean isEnable) {
        // The cached state is set first, then persisted, so later crashFunctionEnable calls skip
        // the database.
        if (isEnable) {
            crashFunctionState = ON;
        } else {
            crashFunctionState = OFF;
        }
        MobileAgentDBHelper.getInstance(context).setCollectCrashInfoEnable(isEnable);
    }

    public static void setCustomFeedback(boolean isCustom) {
        customFeedback = isCustom;
    }

    public static void setFeedbackListener(MobileAgentFeedbackListener liListener) {
        feedbackListener = liListener;
    }

    public static void setLocationFunctionEnable(Context context, boolean isEnable) {
        if (isEnable) {
            locationFunctionState = ON;
        } else {
            locationFunctionState = OFF;
        }
        MobileAgentDBHelper.getInstance(context).setCollectLocationInfoEnable(isEnable);
    }

    /**
     * Sets whether update checks only run over Wi-Fi.
     */
    public static void setOnlyWifi(boolean data) {
        setWifiState = data;
    }

    /**
     * Enables or disables log output.
     *
     * @param flag: true to turn on debug mode;
     *              false to turn off debug mode.
     */
    public static void setPrintLogEnabled(boolean flag) {
        mPrintLogEnabled = flag;
    }

    public static void setReportedDataform(Context context, String strReportValue) {
        // Prefixes "1" before storing, e.g. "0101" is saved as "10101"; setreportStrategy does the
        // same.
        String strVersionNum = "1" + strReportValue;
        MobileAgentDBHelper.getInstance(context).setreportStrategy(strVersionNum);
    }

    public static void setSendDataAccessMethod(boolean isTrue) {
        // Each setSendData method rewrites one position of the 12-character reportdata string: 0
        // channel, 1 resolution, 2 phone type, 3 carrier, 4 access method, 5 time zone, 6
        // location, 7 traffic, 8 CPU rate, 9 memory used, 10 activities, 11 device ID. False
        // writes "0", while true leaves the position unchanged, so a cleared flag stays cleared
        // unless reportdata is reassigned.
        if (!isTrue) {
            reportdata = replaceIndex(4, reportdata, "0");
        }
    }

    public static void setSendDataActivities(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(10, reportdata, "0");
        }
    }

    public static void setSendDataCarrier(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(3, reportdata, "0");
        }
    }

    public static void setSendDataChannel(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(0, reportdata, "0");
        }
    }

    public static void setSendDataCpurate(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(8, reportdata, "0");
        }
    }

    public static void setSendDataDeviceID(boolean isTrue) {
        // Unlike the other flags, index 11 is written either way: "1" for true and "2" for false.
        if (isTrue) {
            reportdata = replaceIndex(11, reportdata, "1");
        } else {
            reportdata = replaceIndex(11, reportdata, "2");
        }
    }

    public static void setSendDataLocation(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(6, reportdata, "0");
        }
    }

    public static void setSendDataMemused(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(9, reportdata, "0");
        }
    }

    public static void setSendDataPhonetype(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(2, reportdata, "0");
        }
    }

    public static void setSendDataResolution(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(1, reportdata, "0");
        }
    }

    public static void setSendDataTimezone(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(5, reportdata, "0");
        }
    }

    public static void setSendDataTraffic(boolean isTrue) {
        if (!isTrue) {
            reportdata = replaceIndex(7, reportdata, "0");
        }
    }

    public static void setServerAddress(String strServerAddress) {
        remotServerAddress = strServerAddress;
    }

    public static void setStatisticFunctionEnable(Context context, boolean isEnable) {

        // Turning it off while the cached state is ON first starts a session thread with type 3;
        // from UNSET or OFF no thread is started, and the new choice is persisted in every case.
        if (isEnable) {
            statisticsFunctionState = ON;
        } else {
            if (statisticsFunctionState == ON) {
                new SessionThread(context, Common.getAppkey(context), Common.getChannel(context), 3, reportdata).start();
            }
            statisticsFunctionState = OFF;
        }
        MobileAgentDBHelper.getInstance(context).setStatisticsEnable(isEnable);
    }

    public static void setUpdateListener(MobileAgentUpdateListener listener) {
        onCliklistener = listener;
    }

    public static void setreportStrategy(Context context, String strReportValue) {
        String strVersionNum = "1" + strReportValue;
        MobileAgentDBHelper.getInstance(context).setreportStrategy(strVersionNum);
    }

    public static void showUpdateDialog(Context context) {
        // The dialog is built from terminateData as it stands at call time.
        new MessageThread(context).showUpdateDialog(terminateData, context);
    }

    /**
     * Returns whether statistics function is enabled.
     */
    public static boolean statisticFunctionEnable(Context context) {
        // Uses the same lazy caching as crashFunctionEnable, backed by the database's statistics
        // switch.
        if (statisticsFunctionState == UNSET) {
            MobileAgentDBHelper dbHelper = MobileAgentDBHelper.getInstance(context);
            if (dbHelper.enableStatistics()) {
                statisticsFunctionState = ON;
            } else {
                statisticsFunctionState = OFF;
            }
        }
        return (statisticsFunctionState == ON);
    }

    public static void update(Context context) {
        try {
            if (context == null) {
                MobileAgentLog.e("MobileAgent", "unexpected null context");
            } else {
                // The check is posted to Common.getHandler() through UpdateCheckRunnable rather
                // than run inline.
                Common.getHandler().post(new UpdateCheckRunnable(context));
            }
        } catch (Exception e) {
            MobileAgentLog.e("MobileAgent",
                    "Exception occurred in Mobclick.update(). " + e.getMessage()
            );
        }
    }

    public static void uploadLog(
            Context context, String caller, String logtype,
            String messagetype, String content, MobileAgentVOIPCallBack callback
    ) {
        // Wraps one entry as {"logs":[{caller, logtype, messagetype, content, nodename, time}]},
        // with null strings turned into "". nodename is "client-" plus caller, so it reads
        // "client-null" when caller is null. The JSON goes out through a MessageThread on
        // Common.getHandler(), and on a JSONException a non-null callback gets VOIPSendOtherError.
        JSONObject subroot = new JSONObject();
        JSONArray logs = new JSONArray();
        JSONObject root = new JSONObject();
        String date = UserInfoManager.getGMT8String("yyyy-MM-dd HH:mm:ss");
        String nodeName = "client-" + caller;

        try {
            subroot.put("caller", (caller == null) ? "" : caller);
            subroot.put("logtype", (logtype == null) ? "" : logtype);
            subroot.put("messagetype", (messagetype == null) ? "" : messagetype);
            subroot.put("content", (content == null) ? "" : content);
            subroot.put("nodename", nodeName);
            subroot.put("time", date);
            logs.put(subroot);
            root.put("logs", logs);
            MessageThread messageThread = new MessageThread(
                    context, MessageThread.OperationType.sendVOIPLog, root, callback
            );
            Common.getHandler().post(messageThread);
        } catch (JSONException exception) {
            if (callback != null) {
                callback.onSendVOIPFinished(VOIPSendResult.VOIPSendOtherError);
            }
            exception.printStackTrace();
        }
    }
}

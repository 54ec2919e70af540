/*
 * Called by the error-reporting agent when it detects an error. It hands the error id to the
 * agent's log handler with this activity as context.
 */
package cn.ralvitor.ecalendar;

import com.zenvira.android.MobileAgent;
import com.zenvira.android.MobileAgentErrorCallback;

class ErrorReportCallback implements MobileAgentErrorCallback {

    final ECalendarActivity activity;
    ErrorReportCallback(ECalendarActivity activity){
        this.activity = activity;
    }
  @Override
  public void onErrorDetected(long errorId, String errorMessage) {
    MobileAgent.handleErrorLog(activity, errorId, true);
  }
}

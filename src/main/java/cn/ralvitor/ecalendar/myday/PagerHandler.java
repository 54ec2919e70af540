/*
 * Handler that loads both neighbour pages of the pager's selected date once those pages are ready;
 * DayPagerView.loadDay sends it message 1 300 ms after each new selection.
 */
package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {
    final DayPagerView pager;

    PagerHandler(DayPagerView daypagerview) {
        super();
        pager = daypagerview;
    }

    @Override
    public void handleMessage(Message message) {
        MydayView myday1;
        MydayView myday2;
        // Only what 1 is handled; every code then goes on to the base handleMessage.
        switch (message.what) {
            case 1:
                myday1 = (MydayView) pager.getPreviousView();
                myday2 = (MydayView) pager.getNextView();
                // If either neighbour page is null, the message is dropped and never retried.
                // Pages that exist but are not ready cause a retry every 100 ms, which repeats
                // until both are ready.
                if (myday1 != null && myday2 != null) {
                    if (myday1.ready && myday2.ready) {
                        // The selection is read when the message runs, not when it was sent, so a
                        // loadDay that happens in between changes which days are fetched.
                        pager.loadNextDay(pager.selectedYear, pager.selectedMonth,
                                pager.selectedDay, false);
                        pager.loadPrevDay(pager.selectedYear, pager.selectedMonth,
                                pager.selectedDay, false);
                        break;
                    }
                    // Neighbouring pages not built yet; retry shortly
                    sendEmptyMessageDelayed(1, 100L);
                }
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}

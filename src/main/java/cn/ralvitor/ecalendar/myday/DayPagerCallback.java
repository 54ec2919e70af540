/*
 * Marker object that holds the pager and adds no methods of its own; DayPagerView hands it to each
 * MydayView.
 */
package cn.ralvitor.ecalendar.myday;

class DayPagerCallback
        implements MydayItemMarker {
    final DayPagerView pager;

    DayPagerCallback(DayPagerView daypagerview) {
        super();
        pager = daypagerview;
    }
}

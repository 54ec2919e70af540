/*
 * One option row: its label, whether it is the selected index, and whether it is the all-day date
 * entry.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

class AdvanceItem {
    public boolean mAllDayItem;
    public boolean mSelected;
    public String mText;
    final AdvanceFragment mFragment;

    AdvanceItem(AdvanceFragment advanceFragment) {
        this.mFragment = advanceFragment;
    }
}

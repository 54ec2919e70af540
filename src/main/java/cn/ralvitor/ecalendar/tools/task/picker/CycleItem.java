/*
 * One repeat-cycle choice: its display name and whether it is the fragment's current cycle.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

class CycleItem {
    String name;
    public boolean selected;
    final RepeatPickerFragment fragment;
    CycleItem(RepeatPickerFragment fragment) {
        this.fragment = fragment;
    }
}

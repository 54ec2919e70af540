/*
 * One selectable notice row: a title and a checked flag, which NoticeItemClickListener rewrites
 * and NoticeAdapter displays.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

class NoticeItem {
    public String title;
    public boolean checked;
    TaskNoticeActivity activity;

    NoticeItem(TaskNoticeActivity activity, String title, boolean checked) {
        this.activity = activity;
        this.title = title;
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

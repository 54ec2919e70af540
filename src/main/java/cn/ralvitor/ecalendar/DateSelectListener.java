/*
 * Callback that receives a selected date together with its content and festival strings.
 */
package cn.ralvitor.ecalendar;

public interface DateSelectListener
{

    void onDateSelected(int type, int from, int yy, int mm, int dd,
            String con, String festival, String festivalstar);
}

package cn.ralvitor.ecalendar.tools.task.util;

import java.util.ArrayList;

/**
 * A contact picked as attendee. contactId is the ContactsContract contact id as text; it travels
 * in the attendee JSON under "icon".
 */
public class Attendee {
    public String name = "";
    public String phone = "";
    public String icon = "";
    public String email = "";
    public String contactId = "";
    public ArrayList<String> emails = new ArrayList<String>();
    public boolean selected;
}

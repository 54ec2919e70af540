package cn.ralvitor.ecalendar.tools.task.util;

/**
 * One category choice: a calendar of the system calendar (calendarId, calendarName, ownerAccount,
 * accountSid) or a local notebook group (id, label, iconType).
 */
public class CalendarBean {
    public int id;
    public long calendarId = -1;
    public String calendarName = "";
    public String ownerAccount = "";
    public String accountName = "";
    public String accountSid = "";
    public String label = "";
    public String ownerName = "";
    public int color;
    public int accountType;
    public int flag;
    public int iconType;
    public boolean visible;
}

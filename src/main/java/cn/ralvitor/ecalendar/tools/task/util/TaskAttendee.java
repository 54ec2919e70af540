package cn.ralvitor.ecalendar.tools.task.util;

/**
 * An attendee written to CalendarContract.Attendees by SysCalendarQuery.saveEvent.
 */
public class TaskAttendee {
    public String mName;
    public String mEmail;

    public TaskAttendee(String name, String email) {
        this.mName = name;
        this.mEmail = email;
    }
}

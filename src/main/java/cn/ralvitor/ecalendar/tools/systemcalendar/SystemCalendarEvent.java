package cn.ralvitor.ecalendar.tools.systemcalendar;

/**
 * One instance of a system calendar event (CalendarContract.Instances row), with the organizer
 * and attendee fields the preview fills in.
 */
public class SystemCalendarEvent {
	/** The event's id in CalendarContract.Events. */
	public long id;
	public long calendarId;
	public long startMillis, endMillis;
	/** Julian days of the instance's start and end. */
	public int startDay, endDay;
	public int color;
	public boolean hasAlarm, allDay;
	public String title, location;
	/** The event's description. */
	public String eventInfo;
	/** The calendar's display name. */
	public String displayName;
	public long attendeeId, organizerId;
	public int attendeeStatus, organizerStatus;
	public String attendeeEmail, organizerEmail;
}

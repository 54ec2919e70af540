/*
 * Holds the values that saveEvent reads into Events columns, reminder rows and attendee rows. The
 * constructor calls reset, so a new bean starts with defaults and empty, non-null lists, and reset
 * can clear a bean for reuse.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * One event of the system calendar as SysCalendarQuery.saveEvent writes it. Times are millis;
 * mUri is the event's content uri, null for a new event.
 */
public class SystemEventBean {
    public String mUri;
    public long mCalendarId;
    public String mTitle;
    public String mLocation;
    public String mDescription;
    public String mRrule;
    public String mTimezone;
    public long mStart;
    public long mEnd;
    public boolean mAllDay;
    public boolean mHasAlarm;
    public int mAvailability;
    public boolean mGuestsCanModify;
    public String mSyncId;
    public String mOriginalSyncId;
    public long mOriginalId;
    public long mOriginalStart;
    public long mOriginalEnd;
    public int mAccessLevel;
    public int mEventStatus;
    public boolean mHasAttendeeData;
    public int mCalendarAccessLevel;
    public int mCalendarColor;
    public ArrayList<TaskReminder> mReminders;
    public ArrayList<TaskAttendee> mAttendees;

    public SystemEventBean(Context context) {
        reset();
    }

    /**
     * Sets ids and times to -1 and text fields to null, except mTimezone, which takes the device's
     * default zone id. The reminder and attendee lists are replaced by new empty lists, so items
     * added before a reset stay in the old list objects.
     */
    public void reset() {
        mUri = null;
        mCalendarId = -1;
        mTitle = null;
        mLocation = null;
        mDescription = null;
        mRrule = null;
        mTimezone = TimeZone.getDefault().getID();
        mStart = -1;
        mEnd = -1;
        mAllDay = false;
        mHasAlarm = false;
        mAvailability = 0;
        mGuestsCanModify = false;
        mSyncId = null;
        mOriginalSyncId = null;
        mOriginalId = -1;
        mOriginalStart = -1;
        mOriginalEnd = -1;
        mAccessLevel = 0;
        mEventStatus = 1;
        mHasAttendeeData = true;
        mCalendarAccessLevel = 500;
        mCalendarColor = 0;
        mReminders = new ArrayList<TaskReminder>();
        mAttendees = new ArrayList<TaskAttendee>();
    }

    /**
     * There is no duplicate check: two attendees with the same email are both kept, and saveEvent
     * inserts each of them on a new event.
     */
    public void addAttendee(TaskAttendee attendee) {
        mAttendees.add(attendee);
    }
}

package cn.ralvitor.ecalendar.tools.task.util;

/**
 * One reminder of a system calendar event: minutes before the start and the
 * CalendarContract.Reminders method (1 = alert).
 */
public class TaskReminder {
    private final int minutes;
    private final int method;

    private TaskReminder(int minutes, int method) {
        this.minutes = minutes;
        this.method = method;
    }

    public static TaskReminder createReminder(int minutes, int method) {
        return new TaskReminder(minutes, method);
    }

    public static TaskReminder create(int minutes, int method) {
        return createReminder(minutes, method);
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMethod() {
        return method;
    }
}

package cn.ralvitor.ecalendar.common;

/**
 * Whether this app turned on the system's master sync; ApplicationManager turns it off again when
 * the last activity closes.
 */
public class SyncController {
	public static boolean syncEnabled = false;
}

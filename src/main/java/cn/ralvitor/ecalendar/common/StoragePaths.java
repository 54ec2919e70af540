/*
 * Fixed file locations under the external storage root, plus two static fields that hold system
 * calendar state shared across the process. baseDir is resolved once when the class loads, and
 * every other path is built by appending to it, so each directory constant ends with a slash.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Environment;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/**
 * Storage path constants.
 */
public class StoragePaths {

	public static final String baseDir = Environment.getExternalStorageDirectory().getPath()
			+ "/etouch/.HuaWeiCalendar/";
	public static final String iconDir = baseDir + ".icon/";
	public static final String recordDir = baseDir + ".record/";
	public static final String fengImagePath = baseDir + "feng.jpg";
	public static final String defaultBgPath = baseDir + "defaultbg.jpg";
	public static final String tempDir = baseDir + ".temp/";
	public static final String skinDir = baseDir + "skin/";
	public static final String themeDir = baseDir + "theme/";
	public static final String exitPageDir = baseDir + "exitpage/";
	public static final String delayDir = baseDir + ".delay/";

	public static SystemCalendarEvent systemCalendar = null;
	public static boolean systemCalendarEnabled = false;
}

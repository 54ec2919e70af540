/*
 * Builds the device and app descriptors the agent reports: loadUserInfo assembles a static header
 * (device id, app key, channel, build, locale, resolution, Android id) and loadSessionInfo a
 * dynamic one (phone type, carrier, network access, timezone, location). Both read a 13-character
 * report strategy string whose characters switch single fields on. loadUserInfo compares its
 * header with the copy held by MobileAgentDBHelper, stores it with a new staticTS only when it
 * differs, and records app key, device id and staticTS in the shared keyBean, which
 * loadSessionInfo copies into its session, so loadUserInfo should run first. loadUserInfo also
 * sets the shared config that getUTCString reads for its locale.
 */
package com.zenvira.android.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zenvira.android.MobileAgent;
import com.zenvira.android.MobileAgentDBHelper;
import com.zenvira.android.util.Common;
import com.zenvira.android.util.Constants;
import com.zenvira.android.util.MobileAgentLog;
import com.zenvira.android.util.SettingUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

	/** Identifier for a non-phone device. */
	public final static String PHONE_NONE = "NONE";
	/** Identifier for GSM type phones. */
	public final static String PHONE_GSM = "GSM";
	/** Identifier for CDMA type phones. */
	public final static String PHONE_CDMA = "CDMA";
	/** Static and dynamic log. */
	public static final String STATIC_LOG = "1";
	public static final String DYNAMIC_LOG = "2";
	/**
	 * Set by loadUserInfo from the app resources; while it is null getUTCString falls back to the
	 * default locale.
	 */
	private static Configuration config = null;

	/**
	 * Carries the app key, device id and static timestamp of the header last loaded; written by
	 * loadUserInfo and read by loadSessionInfo.
	 */
	static class KeyBean {
		private String appkey;
		private String device_id;
		private String static_ts;

		public KeyBean() {

		}

		public String getAppkey() {
			return appkey;
		}

		public String getDevice_id() {
			return device_id;
		}

		public String getStatic_ts() {
			return static_ts;
		}

		public void setAppkey(String appkey) {
			this.appkey = appkey;
		}

		public void setDevice_id(String device_id) {
			this.device_id = device_id;
		}

		public void setStatic_ts(String static_ts) {
			this.static_ts = static_ts;
		}

	}

	/**
	 * Its fields are null until loadUserInfo runs; org.json drops a key whose put value is null,
	 * so a session built earlier has no appKey, deviceId or staticTS.
	 */
	private static KeyBean keyBean = new KeyBean();

	/**
	 * Returns false only when all fourteen compared fields are equal as strings in both headers;
	 * any difference, or a field missing from either so that getString throws, leaves true,
	 * meaning the header changed. Keys outside the list, such as apppkg, staticTS or changed, are
	 * ignored.
	 */
	private static boolean comparePublicHeader(JSONObject publicHeader,
			JSONObject publicHeaderToDel) {
		boolean notSame = true;
		try {
			if (publicHeaderToDel.getString("appKey").equals(
					publicHeader.getString("appKey"))) {
				if (publicHeaderToDel.getString("deviceId").equals(
						publicHeader.getString("deviceId"))) {
					if (publicHeaderToDel.getString("channel").equals(
							publicHeader.getString("channel"))) {
						if (publicHeaderToDel.getString("sdkVersion").equals(
								publicHeader.getString("sdkVersion"))) {
							if (publicHeaderToDel.getString("appVersion")
									.equals(publicHeader
											.getString("appVersion"))) {
								if (publicHeaderToDel.getString("os").equals(
										publicHeader.getString("os"))) {
									if (publicHeaderToDel.getString(
											"resolution").equals(
											publicHeader
													.getString("resolution"))) {
										if (publicHeaderToDel.getString(
												"osVersion").equals(
												publicHeader
														.getString("osVersion"))) {
											if (publicHeaderToDel
													.getString("manufacturer")
													.equals(publicHeader
															.getString("manufacturer"))) {
												if (publicHeaderToDel
														.getString(
																"deviceModel")
														.equals(publicHeader
																.getString("deviceModel"))) {
													if (publicHeaderToDel
															.getString(
																	"sdkType")
															.equals(publicHeader
																	.getString("sdkType"))) {
														if (publicHeaderToDel
																.getString(
																		"romVersion")
																.equals(publicHeader
																		.getString("romVersion"))) {
															if (publicHeaderToDel
																	.getString(
																			"language")
																	.equals(publicHeader
																			.getString("language"))) {
																if (publicHeaderToDel
																		.getString(
																				"androidId")
																		.equals(publicHeader
																				.getString("androidId"))) {
																	notSame = false;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occured comparePublicHeaer :" + e.toString());
			e.printStackTrace();
		}
		return notSame;
	}

	public static Configuration getConfig() {
		return config;
	}

	/**
	 * Formats the current time with the given pattern in the fixed GMT+08:00 zone and the default
	 * locale, never config; for example "yyyyMMddHHmmss" gives a 14-digit stamp. Each call builds
	 * its own formatter.
	 */
	public synchronized static String getGMT8String(String dataformat) {
		Locale locale = Common.DEFALUT_LOCALE;

		SimpleDateFormat format = new SimpleDateFormat(dataformat, locale);
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return format.format(new Date());
	}

	/**
	 * Returns the MAC that WifiManager reports, or null if any step throws, such as a missing
	 * permission or a null service.
	 */
	private static String getMAC(Context context) {
		String macAddress = null;
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			macAddress = null;
			MobileAgentLog
					.e("MobileAgent",
							"Could not read MAC, forget to include ACCESS_WIFI_STATE permission?"
									+ e);
		}
		return macAddress;
	}

	/**
	 * Used for getting the sub type of device
	 * 
	 * The string return format: <br/>
	 * 其它 netWorkType <br/>
	 * WiFi netWorkType <br/>
	 * 2g type <br/>
	 * 3g type
	 */
	private static String[] getSubtype(Context context) {
		// Index 0 holds the access method: "WiFi", "2G", "3G", "Unknown" when nothing is
		// connected, or the fallback label when the permission or service is missing; index 1
		// holds the mobile subtype name only when a mobile network is connected.
		String[] netWorkWays = { "Unknown", "Unknown" };
		if (Common.checkPermission(context,
				"android.permission.ACCESS_NETWORK_STATE")) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				netWorkWays[0] = "其它";
			} else {
				NetworkInfo networkInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					netWorkWays[0] = "WiFi";
					// Also records Wi-Fi connectivity in the shared MobileAgent.getWifiState flag,
					// a side effect of every call that reaches this point.
					MobileAgent.getWifiState = true;
				} else {
					MobileAgent.getWifiState = false;
					networkInfo = cm
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						netWorkWays[0] = "Unknown";
						netWorkWays[1] = networkInfo.getSubtypeName();
						String str = netWorkWays[1];

						// Only these five subtype names count as 2G; every other connected subtype
						// is reported as 3G, so "UMTS" gives {"3G", "UMTS"}.
						if (str.equalsIgnoreCase("EDGE")
								|| str.equalsIgnoreCase("CDMA")
								|| str.equalsIgnoreCase("GPRS")
								|| str.equalsIgnoreCase("1X_RTT")
								|| str.equalsIgnoreCase("IDEN")) {
							netWorkWays[0] = "2G";
						} else {
							netWorkWays[0] = "3G";
						}
					}
				}
			}
		} else {
			netWorkWays[0] = "其它";
		}
		return netWorkWays;
	}

	/**
	 * Formats the current time in GMT using the locale loadUserInfo captured, or the default
	 * locale before that has run.
	 */
	public synchronized static String getUTCString(String dataformat) {
		Locale locale;
		if (config == null || config.locale == null) {
			locale = Common.DEFALUT_LOCALE;
		} else {
			locale = config.locale;
		}

		SimpleDateFormat format = new SimpleDateFormat(dataformat, locale);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	/**
	 * Marks whether loadUserInfo found the header new (1) or equal to the stored copy (0); a null
	 * header is left alone.
	 */
	private static void insertChangeAttrToHeader(JSONObject publicHeader,
			boolean info) {
		if (publicHeader != null) {
			try {
				publicHeader.put("changed", info ? 1 : 0);
			} catch (JSONException e) {
				MobileAgentLog.e("MobileAgent",
						"Exception occured insertChangeAttrToHeader :"
								+ e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns the dynamic session object, or null when TelephonyManager is unavailable or a JSON
	 * put fails; each optional field below is gated by one strategy flag.
	 */
	public static JSONObject loadSessionInfo(Context context) {
		String reportSet = (String) Constants.getData("reportStrategy");
		if (reportSet == null) {
			reportSet = MobileAgentDBHelper.getInstance(context)
					.getReportSet();
		}
		// This method reads flags 3 to 7 and loadUserInfo reads 1, 2 and 12, so the all-'1'
		// fallback for a wrongly sized string switches every one of them on.
		if (reportSet.length() != 13) {
			reportSet = "1111111111111";
		}
		JSONObject session = new JSONObject();
		try {

			// "2" equals DYNAMIC_LOG and marks a session record; loadUserInfo writes "1" for the
			// static header.
			session.put("staticDynamic", "2");
			session.put("staticTS", keyBean.getStatic_ts());
			session.put("appKey", keyBean.getAppkey());
			session.put("deviceId", keyBean.getDevice_id());
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				MobileAgentLog.w("MobileAgent", "TelephonyManager is null");
				session = null;
				return session;
			} else {

				// Any phone type other than CDMA or GSM, including SIP or no radio, is reported as
				// NONE.
				if (reportSet.charAt(3) == '1') {
					int phoneType = telephonyManager.getPhoneType();
					if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
						session.put("phoneType", PHONE_CDMA);
					} else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
						session.put("phoneType", PHONE_GSM);
					} else {
						session.put("phoneType", PHONE_NONE);
					}
				} else {
					MobileAgentLog.e("MobileAgent",
							"reportStrategy cannot get phone type");
				}

				if (reportSet.charAt(4) == '1') {
					try {
						// A failing operator lookup is reported as "Unknown" instead of ending the
						// session.
						session.put("carrier", SettingUtils.getOperator(context));
					} catch (Exception e) {
						session.put("carrier", "Unknown");
					}
				} else {
					MobileAgentLog.e("MobileAgent",
							"reportStrategy cannot get carrier");
				}

				if (reportSet.charAt(5) == '1') {
					try {
						String[] net = getSubtype(context);
						MobileAgentLog.i("MobileAgent", "subtype is :" + net[0]);
						session.put("accessMethod", net[0]);
						// The subtype name is sent only for mobile connections.
						if (net[0].equals("2G") || net[0].equals("3G")) {
							session.put("accessSubType", net[1]);
						}
					} catch (Exception e) {
						session.put("accessMethod", "Unknown");
					}

				} else {
					MobileAgentLog.e("MobileAgent",
							"reportStrategy cannot get access_method");
				}
				if (reportSet.charAt(6) == '1') {
					// Whole hours of the raw offset, truncated toward zero and ignoring daylight
					// saving: +05:30 is 19,800,000 ms and gives 5, while -03:30 gives -3.
					long timezone = TimeZone.getDefault().getRawOffset()
							/ (1000 * 60 * 60);
					session.put("timezone", timezone);
				} else {
					MobileAgentLog.e("MobileAgent",
							"reportStrategy cannot get timezone");
				}

				if (reportSet.charAt(7) == '1') {
					// Runs the full location lookup, which may briefly register for location
					// updates; a null fix just leaves the coordinates out.
					Location location = LocationInfoManager
							.getLocation(context);
					if (location != null) {
						double latidude = location.getLatitude();
						double longitude = location.getLongitude();
						session.put("latitude", latidude);
						session.put("longitude", longitude);
					} else {
						MobileAgentLog.e("MobileAgent",
								"Could not get location Info");
					}
				} else {
					MobileAgentLog.e("MobileAgent",
							"reportStrategy cannot get location");
				}
			}

		} catch (JSONException e) {
			// Any JSON failure discards the whole session.
			session = null;
			return session;
		}

		return session;
	}

	/**
	 * load the user info according current exist info and the newly created.
	 */

	public static JSONObject loadUserInfo(Context context) {
		// Same strategy loading as loadSessionInfo; here flag 12 picks the device id form, flag 1
		// the channel and flag 2 the resolution.
		String reportSet = (String) Constants.getData("reportStrategy");
		if (reportSet == null) {
			reportSet = MobileAgentDBHelper.getInstance(context)
					.getReportSet();
		}
		if (reportSet.length() != 13) {
			reportSet = "1111111111111";
		}
		JSONObject userInfo = new JSONObject();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				MobileAgentLog.w("MobileAgent", "TelephonyManager is null");
				userInfo = null;
				return userInfo;
			} else {
				String deviceInfo = "";
				// '1' sends the raw IMEI, falling back to the Wi-Fi MAC and then a string of 32
				// zeros; '0' or '2' send the MD5 hex of the same chain; any other value adds no
				// deviceId.
				if (reportSet.charAt(12) == '1') {
					try {
						if (Common.checkPermission(context,
								"android.permission.READ_PHONE_STATE")) {
							deviceInfo = telephonyManager.getDeviceId();
						}
					} catch (Exception e) {
					}

					// An empty id, whether from a missing permission, a thrown error or a device
					// without one, switches to the MAC address.
					if (TextUtils.isEmpty(deviceInfo)) {
						MobileAgentLog.w("MobileAgent",
								"deviceId is null, get mac address");
						deviceInfo = getMAC(context);
						if (deviceInfo == null) {
							MobileAgentLog
									.w("MobileAgent",
											"Failed to take mac as IMEI.");
							deviceInfo = "00000000000000000000000000000000";
						}
					}
					userInfo.put("deviceId", deviceInfo);
				} else if (reportSet.charAt(12) == '0'
						|| reportSet.charAt(12) == '2') {
					try {
						if (Common.checkPermission(context,
								"android.permission.READ_PHONE_STATE")) {
							deviceInfo = telephonyManager.getDeviceId();
							// A null id makes md5 throw, which the empty catch absorbs, leaving
							// deviceInfo null so the MAC fallback below runs.
							deviceInfo = md5(deviceInfo);
						}
					} catch (Exception e) {
					}

					if (TextUtils.isEmpty(deviceInfo)) {
						MobileAgentLog.w("MobileAgent",
								"deviceId is null, get mac address");
						deviceInfo = getMAC(context);
						if (deviceInfo != null) {
							deviceInfo = md5(deviceInfo);
						}
						if (deviceInfo == null) {
							MobileAgentLog
									.w("MobileAgent",
											"Failed to take mac as IMEI.");
							// Hashing the zero string keeps the last fallback in the same
							// 32-character hex form as the other ids.
							deviceInfo = md5("00000000000000000000000000000000");
						}
					}
					userInfo.put("deviceId", deviceInfo);
				}

				// Without an app key the method returns null before any header is compared or
				// stored.
				String appkey = Common.getAppkey(context);
				if (appkey == null) {
					MobileAgentLog.e("MobileAgent", "No appkey");
					userInfo = null;
					return userInfo;
				}
				userInfo.put("appKey", appkey);
				userInfo.put("staticDynamic", "1");

				// Channel appears only when flag 1 is set and a channel is found.
				if (reportSet != null
						&& reportSet.charAt(1) == '1') {
					String metaChannel = Common.getChannel(context);
					if (metaChannel != null) {
						userInfo.put("channel", metaChannel);
					}
				}

				userInfo.put("manufacturer", android.os.Build.MANUFACTURER);

				userInfo.put("deviceModel", android.os.Build.MODEL);

				// app version
				PackageInfo pInfo = null;
				try {
					pInfo = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);
					userInfo.put("apppkg", pInfo.packageName);
					// Joins versionName and versionCode, so name "1.4" with code 12 gives
					// "1.4.12".
					String app_version = pInfo.versionName + "."
							+ pInfo.versionCode;
					userInfo.put("appVersion", app_version);
				} catch (PackageManager.NameNotFoundException e) {
					userInfo.put("appVersion", "unknown");
				}

				userInfo.put("sdkType", "Android");
				// These constants take part in the header comparison, so changing one makes every
				// stored header count as changed on the next load.
				userInfo.put("sdkVersion", "2.0");
				userInfo.put("os", "Android");
				userInfo.put("osVersion", android.os.Build.VERSION.RELEASE);
				// rom version
				userInfo.put("romVersion", android.os.Build.ID);

				// Also fills the shared config field that getUTCString reads.
				config = context.getResources().getConfiguration();
				if (config == null || config.locale == null) {
					userInfo.put("language", "Unknown");
				} else {

					userInfo.put("language", config.locale.toString());
				}

				// resolution需要异常
				if (reportSet.charAt(2) == '1') {
					DisplayMetrics dm = new DisplayMetrics();
					WindowManager wmManager = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wmManager.getDefaultDisplay();
					display.getMetrics(dm);
					int width = dm.widthPixels;
					int height = dm.heightPixels;

					try {
						// Below API 13 and above 16 the size comes from getMetrics; from 13 to 16
						// getRawWidth and getRawHeight are called by reflection. Any failure,
						// including a missing method, gives "Unknown"; otherwise the form is
						// "width*height", such as "1080*1920".
						if (Build.VERSION.SDK_INT < 13) {
							DisplayMetrics legacyMetrics = new DisplayMetrics();
							wmManager.getDefaultDisplay().getMetrics(legacyMetrics);
							int legacyWidth = legacyMetrics.widthPixels;
							int legacyHeight = legacyMetrics.heightPixels;
							userInfo.put("resolution", String.valueOf(legacyWidth)
									+ "*" + String.valueOf(legacyHeight));

						} else if (Build.VERSION.SDK_INT > 16) {
							display.getMetrics(dm);
							width = dm.widthPixels;
							height = dm.heightPixels;
							userInfo.put("resolution", String.valueOf(width) + "*"
									+ String.valueOf(height));
						} else {
							// Raw size includes the system decorations
							Method mGetRawH = Display.class
									.getMethod("getRawHeight");
							Method mGetRawW = Display.class
									.getMethod("getRawWidth");
							try {
								int rawWidth = (Integer) mGetRawW.invoke(display);
								int rawHeight = (Integer) mGetRawH.invoke(display);
								userInfo.put("resolution", String.valueOf(rawWidth)
										+ "*" + String.valueOf(rawHeight));

							} catch (IllegalArgumentException e) {
								userInfo.put("resolution", "Unknown");
							} catch (IllegalAccessException e) {
								userInfo.put("resolution", "Unknown");
							} catch (InvocationTargetException e) {
								userInfo.put("resolution", "Unknown");
							}
						}
					} catch (Exception e) {
						userInfo.put("resolution", "Unknown");
					}
				} else {
					MobileAgentLog.i("MobileAgent",
							"set cannot get resoluton ");
				}
				String apppkg = (String) Constants.getData("apppkg");

				// androidId is one of the compared fields, so a new ANDROID_ID value makes the
				// header count as changed.
				userInfo.put("androidId", android.provider.Settings.Secure
						.getString(context.getContentResolver(),
								android.provider.Settings.Secure.ANDROID_ID));
				JSONObject temp = null;
				temp = MobileAgentDBHelper.getInstance(context)
						.getPublicHeader();

				// A header counts as new when none is stored or any compared field differs.
				// staticTS is set before inertPublicHeader, so it is part of the header handed to
				// the database, which the else branch later reads back.
				if (temp == null
						|| comparePublicHeader(userInfo, temp)) {

					MobileAgentLog.i("MobileAgent", "header changed...");
					String stamp = getGMT8String("yyyyMMddHHmmss");
					userInfo.put("staticTS", stamp);

					try {
						MobileAgentDBHelper.getInstance(context)
								.inertPublicHeader(userInfo);
						// If storing throws, changed is not added, but keyBean is still updated
						// below.
						insertChangeAttrToHeader(userInfo, true);
					} catch (Exception e) {
						MobileAgentLog.e("MobileAgent",
								"inertPublicHeader failed");
					}
					keyBean.setAppkey(appkey);
					// deviceInfo stays "" when flag 12 is outside '0' to '2', and keyBean then
					// keeps any earlier device id.
					if (!deviceInfo.isEmpty()) {
						keyBean.setDevice_id(deviceInfo);
					}

					keyBean.setStatic_ts(stamp);
				} else {
					MobileAgentLog.i("MobileAgent", "header not changed...");
					insertChangeAttrToHeader(userInfo, false);
					// For an unchanged header, keyBean and staticTS come from the stored copy, so
					// sessions keep the timestamp from when this header was first stored; a stored
					// copy lacking one of these keys throws and the method returns null.
					keyBean.setAppkey(temp.getString("appKey"));
					keyBean.setDevice_id(temp.getString("deviceId"));
					keyBean.setStatic_ts(temp.getString("staticTS"));
					userInfo.put("staticTS", keyBean.getStatic_ts());
				}

			}
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent",
					"loadUserInfo construct JSON Oject fails " + e);
			userInfo = null;
		} catch (SecurityException e) {
			MobileAgentLog
					.e("MobileAgent",
							"Failed to get IMEI. Forget to add permission READ_PHONE_STATE? "
									+ e);
			// A SecurityException from outside the guarded device-id calls ends the load with
			// null.
			userInfo = null;
		}
		return userInfo;
	}

	// Lowercase hex MD5 of the UTF-8 bytes
	public static String md5(final String s) {
		final String MD5 = "MD5";

		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5);
			// A null argument throws NullPointerException here, which the device-id path in
			// loadUserInfo absorbs.
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
			for (byte aMessageDigest : messageDigest) {
				// Masking turns a signed byte such as -1 into 255 ("ff"); values below 0x10 get a
				// leading zero, as 0x0a gives "0a", so each byte yields two digits and the result
				// is always 32 characters.
				int byteValue = (int) aMessageDigest & 0xff;
				if (byteValue < 0x10)
					hexString.append("0");
				hexString.append(Integer.toHexString(byteValue));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
}

/*
 * Reads a last known device position, first from the GPS provider when fine-location permission is
 * granted, then from the network provider when coarse-location permission is granted. The latitude
 * and longitude of whichever fix is found are kept in two static fields. getLocationJSON calls
 * getLocation and builds its JSON from those fields, so the pair it reports is the one just
 * stored.
 */
package com.zenvira.android.manager;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoManager {
	/**
	 * Shared across calls, these hold the coordinates of the most recent non-null fix and stay 0
	 * until one is found; a failed lookup leaves earlier values in place.
	 */
	private static double latitude = 0;
	private static double longitude = 0;
	/**
	 * Returns the first non-null last known fix in the order GPS, then network, or null when
	 * neither yields one or an exception is thrown; exceptions are logged, not rethrown.
	 */
	public static Location getLocation(Context context) {
		Location location = null;
		LocationManager locationManager = null;
		Criteria criteria = null;
		Locationlistener locationListener = new Locationlistener();
		try {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (Common.checkPermission(context,
					"android.permission.ACCESS_FINE_LOCATION")) {
				// Only the cached fix is read and no new GPS fix is requested, so a device without
				// a cached GPS fix falls through to the network branch.
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					MobileAgentLog.d("MobileAgent", "Get location from gps:"
							+ latitude + "," + longitude);
					return location;
				}
			}
			if (Common.checkPermission(context,
					"android.permission.ACCESS_COARSE_LOCATION")) {
				// Asks for a fine, low-power provider that may cost money and needs no altitude or
				// bearing; passing true to getBestProvider limits the choice to enabled providers.
				criteria = new Criteria();

				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setCostAllowed(true);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				final String provider = locationManager.getBestProvider(
						criteria, true);
				locationManager.getLastKnownLocation(provider);
				// Asks the best enabled provider for updates every 2000 ms or 10 m until the
				// fix below is read; that fix is still the network provider's last known one.
				locationManager.requestLocationUpdates(provider, 2000, 10,
						locationListener);
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// Removed right after the read so the listener stays registered only for the span
				// of this call.
				locationManager.removeUpdates(locationListener);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					MobileAgentLog.d("MobileAgent",
							"get location from network:" + latitude + ","
									+ longitude);
					return location;
				}
			}
			MobileAgentLog
					.w("MobileAgent",
							"Could not get location from GPS or Cell-id, lack ACCESS_COARSE_LOCATION or ACCESS_COARSE_LOCATION permission?");
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent", e.getMessage());
			location = null;
		}
		return location;

	}

	public static JSONObject getLocationJSON(Context context) {
		JSONObject locationJson = new JSONObject();
		Location location = getLocation(context);
		// A missing fix gives a null result rather than an empty object, so callers must
		// null-check.
		if (location == null) {
			MobileAgentLog.e("MobileAgent",
					"location manager get location null");
			locationJson = null;

		} else {
			try {
				// Reads the static fields, which getLocation has just set from the location it
				// returned.
				locationJson.put("latitude", latitude);
				locationJson.put("longitude", longitude);
			} catch (JSONException e) {
				MobileAgentLog.e("MobileAgent",
						"location manager generator JSONObject fails");
				locationJson = null;
			}
		}
		return locationJson;
	}
}

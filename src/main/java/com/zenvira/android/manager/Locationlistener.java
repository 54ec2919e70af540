package com.zenvira.android.manager;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The listener LocationInfoManager registers for its one location request; the location itself is
 * read back from the LocationManager.
 */
public class Locationlistener implements LocationListener {
    public void onLocationChanged(Location location) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}

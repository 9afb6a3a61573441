/*
 * Finds the device position by registering this tracker with each enabled provider and taking the
 * last fix the provider holds. Later fixes arrive through onLocationChanged and overwrite the same
 * static field. getLatitude and getLongitude read that field and return 0.0 while no fix exists.
 * canGetLocation reports whether any provider was enabled at the last lookup.
 */
package com.telnono.local.live.forecast.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the device position through the GPS and network providers. The last fix is kept in the
 * static location, so every tracker shares it.
 */
public class GPSTracker implements LocationListener {
    /**
     * Updates come at most once every 60000 ms and only after 10 metres of movement; both limits
     * go to requestLocationUpdates.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    public static Location location;
    private final Context mContext;
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Asks the enabled providers for updates and takes their last known fix, GPS before network.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Reset before each lookup, so the flag reflects only the provider state seen now.
        canGetLocation = false;
        try {
            // Network is asked first and GPS second, so when both hold a last fix the GPS fix is
            // written last and wins.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    // Repeated on every lookup with this as listener; this overload delivers
                    // updates on the calling thread's Looper, which must exist.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    // A null last fix leaves the earlier value in place, which may have been set
                    // by another tracker.
                    if (lastKnown != null) {
                        location = lastKnown;
                    }
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing; the trace is printed and the previous
            // static location is returned.
            e.printStackTrace();
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Any registered provider can call this, so the newest fix replaces the old one whatever
        // its accuracy.
        location = newLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

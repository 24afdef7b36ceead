/*
 * Keeps one cached best location fed by the GPS and network providers for registered observers. A
 * provider counts as usable when its permission is granted and the device has it. The first
 * observer registers this object with the usable providers, and removing the last observer
 * unregisters it. updateLocation chooses between fixes by age, provider and accuracy.
 * getBestLocation drops a stale cache and can refill it from the providers' last known fixes.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class LocationTracker implements LocationListener {

    public static interface LocationObserver {
    }


    public static LocationTracker instance = null;

    private final ArrayList<LocationObserver> listeners
            = new ArrayList<LocationObserver>();

    private LocationManager locationManager = null;

    private boolean gpsEnabled = false, networkEnabled = false;

    /**
     * 300000 ms, which is five minutes; isFresh reads it only through the static instance.
     */
    private int maxAgeMillis = 5 * 60 * 1000;


    public LocationTracker(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        this.updateProviders(context);
    }

    /**
     * GPS needs the fine permission and network the coarse one; a missing provider disables it
     * even when permission is granted.
     */
    private void updateProviders(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) { //if gps feature on device at all

            this.gpsEnabled = true;
        } else {
            this.gpsEnabled = false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {

            this.networkEnabled = true;
        } else {
            this.networkEnabled = false;
        }

    }

    /** @param minTime one second = 1000
     * @param minDistance 0 for immediate
     */
    public final void requestUpdates(LocationObserver listener, long minTime, float minDistance) {
        // Duplicate observers are ignored, so the providers are not registered twice.
        if(this.listeners.contains(listener)) {
            return;
        }

        boolean isFirst = this.listeners.isEmpty();
        // Only the first observer registers the providers, so later minTime and minDistance values
        // have no effect until every observer is removed.
        if(isFirst) {
            // re-check the providers if none was usable before
            if ( !this.gpsEnabled && !this.networkEnabled
                   && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    // On API 23 and later, permissions may have been granted since construction,
                    // so usability is re-checked with the application context.
                    this.updateProviders(App.instance);
            }

            if(this.gpsEnabled)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);

            if(this.networkEnabled)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this);
        }

        this.listeners.add(listener);

        // Seeds the cache from the last known fixes when it is empty or stale.
        Location loc = getBestLocation(true);
        if(loc != null) {
            loc.getLatitude();
            loc.getLongitude();
            loc.getAccuracy();
        }
    }

    public final void removeUpdates(LocationObserver listener) {
        this.listeners.remove(listener);

        // removeUpdates(this) drops every provider registration at once, so it waits for the last
        // observer.
        if(this.listeners.isEmpty()) {
            if (this.locationManager != null) {
                this.locationManager.removeUpdates(this);
            }
        }
    }

    private Location lastLocation = null;

    /** Returns the cached location, dropping it once it is too old.

     @param allowGetLast whether the last known locations of the providers may be fetched when nothing is cached
     @return the cached location, or null if there is none
     */
    private Location getBestLocation(boolean allowGetLast) {
        if(this.lastLocation != null) {
            if(!isFresh(this.lastLocation)) {
                this.lastLocation = null;
            }
        }

        // The network fix is applied first and overwrites the cache unconditionally. The GPS fix
        // then goes through the normal comparison, so a GPS fix older than a fresh network fix is
        // discarded.
        if(allowGetLast && this.lastLocation == null) {
            Location loc;

            if(this.networkEnabled && (loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null) {
                updateLocation(loc, true);
            }

            if(this.gpsEnabled && (loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)) != null) {
                updateLocation(loc, false);
            }
        }
        return this.lastLocation;
    }

    /**
     * Replaces the cached location with the given one if it is considered better.
     *
     * @param location The new Location that you want to evaluate
     */
    private Location updateLocation(Location location, boolean lastFromNetwork) {
        if(lastFromNetwork) {
            this.lastLocation = location;
        } else if (location != null) {
            if(this.lastLocation == null) {
                this.lastLocation = location;
            } else {
                if (!isFresh(this.lastLocation)) {
                    // A stale cache is replaced by any fix that is not older. If the fix is older
                    // and the stale cache came from GPS, the cache is cleared; a stale network
                    // cache is kept.
                    if (location.getTime() >= this.lastLocation.getTime()) {
                        this.lastLocation = location;
                    } else if (LocationManager.GPS_PROVIDER.equals(this.lastLocation.getProvider())) {
                        this.lastLocation = null;
                    }
                } else if ( location.getTime() >= this.lastLocation.getTime()) {
                    // GPS fixes win outright. A non-GPS fix replaces a non-GPS cache when its
                    // accuracy is under 40 m, or replaces any cache when it is more accurate. For
                    // example, a cached GPS fix at 10 m is kept against a network fix at 30 m.
                    if(this.lastLocation.hasAccuracy() && location.hasAccuracy()) {
                        // Prefer GPS fixes, otherwise take the more accurate one
                        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                            this.lastLocation = location;
                        } else if ((!LocationManager.GPS_PROVIDER.equals(this.lastLocation.getProvider()) && location.getAccuracy() < 40)
                                || location.getAccuracy() < this.lastLocation.getAccuracy()) {
                            this.lastLocation = location;
                        }
                    } else if(location.hasAccuracy()) this.lastLocation = location;
                }
            }
        }
        // Callers compare this result by identity with their argument to see whether the fix was
        // accepted.
        return this.lastLocation;
    }

    private static boolean isFresh(Location fix) {
        int maxAge = LocationTracker.instance == null ? 5 * 60 * 1000 : LocationTracker.instance.maxAgeMillis;
        // A fix taken 301 s ago fails the 300 s default.
        return System.currentTimeMillis() - fix.getTime() <= maxAge;
    }

    @Override
    public final void onLocationChanged(Location location) {
        synchronized(this) {
            // Passing false drops a stale cache without refilling it from last known fixes.
            Location old = getBestLocation(false);
            if(old != null) {
                old.getLatitude();
                old.getLongitude();
                old.getAccuracy();
                // A fix at exactly the cached coordinates is dropped, so the cached fix keeps its
                // older time.
                if(old.getLatitude()==location.getLatitude()
                        && old.getLongitude()==location.getLongitude()) {
                    //same position, don't even notify
                    return;
                }
            }
            if(location != null) {
                location.getLatitude();
                location.getLongitude();
                location.getAccuracy();
            }
            Location updated = updateLocation(location, false);
            if (updated == location) {
                synchronized(this) {
                    for(LocationObserver l : this.listeners) {
                    }
                }
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        for(LocationObserver l : this.listeners) {
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        if(!this.listeners.isEmpty()) {
            // Re-registers the enabled provider with zero interval and distance, not the values
            // given to requestUpdates.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }

        for(LocationObserver l : this.listeners) {
        }

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if(!this.listeners.isEmpty()) {
            // Only an AVAILABLE status triggers re-registration, again with zero interval and
            // distance.
            if (status == LocationProvider.AVAILABLE) {
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        }

        for(LocationObserver l : this.listeners) {
        }
    }
}

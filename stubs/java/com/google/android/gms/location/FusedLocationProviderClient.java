/*
 * Stand-in for play-services-location's FusedLocationProviderClient (not served here). The device
 * has no location until one is handed in with setMockLocation (as on a phone in mock mode); every
 * client of the process reads that one location. getLastLocation answers with a real
 * play-services-tasks Task holding it (null when there is none, as on a phone that has no fix).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private static Location lastLocation;
    private static boolean mockMode;

    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        synchronized (FusedLocationProviderClient.class) {
            return Tasks.forResult(lastLocation == null ? null : new Location(lastLocation));
        }
    }

    public Task<Void> setMockMode(boolean isMockMode) {
        synchronized (FusedLocationProviderClient.class) {
            mockMode = isMockMode;
            if (!isMockMode) {
                lastLocation = null;
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setMockLocation(Location location) {
        synchronized (FusedLocationProviderClient.class) {
            mockMode = true;
            lastLocation = location == null ? null : new Location(location);
        }
        return Tasks.forResult(null);
    }
}

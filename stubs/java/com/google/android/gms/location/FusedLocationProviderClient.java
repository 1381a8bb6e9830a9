/*
 * Stand-in for play-services-location's FusedLocationProviderClient (not served here). The device
 * has no location until one is handed in with setMockLocation (as on a phone in mock mode); every
 * client of the process reads that one location. getLastLocation answers with a real
 * play-services-tasks Task holding it (null when there is none, as on a phone that has no fix).
 * requestLocationUpdates hands each location set from then on (and the one known when asked) to
 * the callback on its looper, until the request's number of updates is used up or it is removed.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static Location lastLocation;
    private static boolean mockMode;
    private static final Map<LocationCallback, ActiveRequest> requests = new LinkedHashMap<>();

    /** An active request: its looper's handler and the updates it may still receive. */
    private static final class ActiveRequest {
        final Handler handler;
        int updatesLeft;

        ActiveRequest(Handler handler, int updatesLeft) {
            this.handler = handler;
            this.updatesLeft = updatesLeft;
        }
    }

    FusedLocationProviderClient(Context context) {
    }

    /**
     * No location permission is checked here; the library fails the call without one.
     */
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
            if (lastLocation != null) {
                for (LocationCallback callback : new ArrayList<>(requests.keySet())) {
                    deliver(callback);
                }
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (FusedLocationProviderClient.class) {
            Looper target = looper != null ? looper : Looper.myLooper();
            requests.put(callback, new ActiveRequest(new Handler(target), request.getNumUpdates()));
            if (lastLocation != null) {
                deliver(callback);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (FusedLocationProviderClient.class) {
            requests.remove(callback);
        }
        return Tasks.forResult(null);
    }

    /** Posts the current location to callback and counts the update against its request. */
    private static void deliver(LocationCallback callback) {
        ActiveRequest request = requests.get(callback);
        if (--request.updatesLeft <= 0) {
            requests.remove(callback);
        }
        LocationResult result = LocationResult.create(Collections.singletonList(new Location(lastLocation)));
        request.handler.post(() -> callback.onLocationResult(result));
    }
}

/*
 * Stand-in for play-services-location's LocationCallback (not served here): receives the fixes of
 * a location request.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}

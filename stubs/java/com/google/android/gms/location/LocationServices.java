/*
 * Stand-in for play-services-location's LocationServices (not served here; the fused location
 * provider needs the phone's Play services). Hands out the stand-in clients below.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}

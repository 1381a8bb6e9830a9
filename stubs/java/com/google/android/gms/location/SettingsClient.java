/*
 * Stand-in for play-services-location's SettingsClient (not served here): the code builds one and
 * asks it nothing.
 */
package com.google.android.gms.location;

import android.content.Context;

public class SettingsClient {
    SettingsClient(Context context) {
    }
}

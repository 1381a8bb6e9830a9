/*
 * Stand-in for AltBeacon's LogManager (the library is not served here): writes to android.util.Log.
 */
package org.altbeacon.beacon.logging;

import android.util.Log;

public final class LogManager {
    private LogManager() {
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, String.format(message, args));
    }
}

/*
 * Static helpers over Context: two runtime permission checks, a NotificationManager lookup and a
 * theme-aware colour lookup.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    public static int recordAudioPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        // Context.checkSelfPermission needs API 23.
        return context.checkSelfPermission("android.permission.RECORD_AUDIO");
    }

    public static Object notificationManager(Context context) {
        // The result is typed as Object, so callers must cast it to NotificationManager.
        return context.getSystemService(NotificationManager.class);
    }

    public static int mediaLocationPermission(Context context) {
        // Same result values as recordAudioPermission.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    /** A colour resource's value for the context's theme. */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}

package app.permission;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may use the camera (a PackageManager grant result).
 */
public final class CameraPermissionChecker {
    private CameraPermissionChecker() {
    }

    public static int check(Context context) {
        // Same contract: compare the result with PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    }
}

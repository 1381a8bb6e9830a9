package app.permission;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may change the audio settings (a PackageManager grant result); the web page's
 * calls need it beside RECORD_AUDIO, which PermissionUtils checks.
 */
public final class AudioPermissionChecker {
    private AudioPermissionChecker() {
    }

    public static int check(Context context) {
        // Returns PERMISSION_GRANTED or PERMISSION_DENIED; compare the result with
        // PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }
}

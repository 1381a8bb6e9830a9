package om.gov.moh.tarassudapplication;

import android.media.Ringtone;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The splash screen, kept for the alert sound it holds for BeaconService. Nothing here opens it,
 * so the sound stays unset (null) unless set.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * This is static, so one sound is shared across the process. Readers must allow for null.
     */
    public static Ringtone ringtone;
}

package om.gov.moh.tarassudapplication;

import android.media.Ringtone;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The splash screen of the older app, which is not in the tree: only the alert sound it held for
 * BeaconService is kept. Nothing here opens it, so the sound stays unset (null) unless set.
 */
public class SplashActivity extends AppCompatActivity {
    public static Ringtone ringtone;
}

/*
 * Dialog button handler that starts the intent it was built with, from the MainActivity it holds.
 * The caller chooses that intent, and so which settings screen opens.
 */
package callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import om.gov.moh.tarassudapplication.MainActivity;

/**
 * The protected-apps dialog's "Go to settings": opens the vendor's settings screen.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Intent intent;

    public OpenSettingsListener(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(intent);
    }
}

/*
 * Positive-button handler of the logout dialog. It wipes four preference files, closes
 * MainActivity and opens the login screen.
 */
package callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.MainActivity;

/**
 * The logout dialog's yes: forgets the login and what came with it, then opens the login screen.
 */
public final class LogoutListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every key in each named SharedPreferences file is cleared, not just the token, and
        // apply() writes asynchronously.
        for (String prefs : new String[] {"api_auth_token", "api_register_device", "PREFS_STATISTICS", "CASE_REGISTER"}) {
            activity.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().apply();
        }
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}

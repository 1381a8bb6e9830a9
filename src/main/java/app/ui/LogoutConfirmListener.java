package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import om.gov.moh.tarassudapplication.LoginActivity;

/**
 * Logs the user out after confirming in LogoutDialogListener.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final CasesHomeFragment fragment;

    public LogoutConfirmListener(CasesHomeFragment casesHomeFragment) {
        this.fragment = casesHomeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CasesHomeFragment homeFragment = this.fragment;
        int i2 = CasesHomeFragment.NO_FLAG;
        // Preferences are cleared before the activity finishes, so the login screen starts without
        // a session.
        homeFragment.clearPreferences();
        // Without an activity, nothing is finished or started; only the clearing takes effect.
        if (homeFragment.getActivity() != null) {
            homeFragment.getActivity().finish();
            homeFragment.startActivity(new Intent(homeFragment.context, LoginActivity.class));
        }
    }
}

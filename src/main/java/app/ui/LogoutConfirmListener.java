/*
 * Runs the logout when the user confirms the dialog built by LogoutDialogListener: it clears the
 * fragment's preferences, then closes the current activity and opens LoginActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import om.gov.moh.tarassudapplication.LoginActivity;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final CasesHomeFragment fragment;

    public LogoutConfirmListener(CasesHomeFragment casesHomeFragment) {
        this.fragment = casesHomeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Preferences are cleared even when the fragment has no activity, in which case no screen
        // change follows.
        fragment.clearPreferences();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
            fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
        }
    }
}

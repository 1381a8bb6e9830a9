package app.ui;

import android.app.AlertDialog;

import java.io.Serializable;

import app.listener.LogoutListener;
import om.gov.moh.tarassudapplication.R;

/**
 * Asks the user to confirm logout; "yes" hands off to LogoutConfirmListener.
 */
public final class LogoutDialogListener implements LogoutListener, Serializable {
    public final CasesHomeFragment fragment;

    public LogoutDialogListener(CasesHomeFragment casesHomeFragment) {
        this.fragment = casesHomeFragment;
    }

    @Override // listeners.LogoutListener
    public final void onAction() {
        // uiMode & 48 isolates the night-mode bits and 32 means night, so dark mode uses dialog
        // theme 4 and light mode the default.
        AlertDialog.Builder builder = ((fragment.context.getResources().getConfiguration().uiMode & 48) == 32 ? 1 : 0) != 0 ? new AlertDialog.Builder(fragment.context, 4) : new AlertDialog.Builder(fragment.context);
        builder.setMessage(fragment.context.getResources().getString(R.string.logout_confirm));
        // Not cancelable, so only the yes or no buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(fragment.context.getResources().getString(R.string.yes), new LogoutConfirmListener(fragment));
        builder.setNegativeButton(fragment.context.getResources().getString(R.string.no), new LogoutCancelListener());
        AlertDialog alertDialog = builder.create();
        // The dialog is built first but shown only while the fragment is attached.
        if (fragment.context != null && fragment.isAdded()) {
            alertDialog.show();
        }
    }
}

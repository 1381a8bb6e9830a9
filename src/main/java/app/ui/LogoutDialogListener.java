/*
 * When onAction() fires, shows a non-cancelable logout confirmation for CasesHomeFragment. "Yes"
 * goes to LogoutConfirmListener, which performs the logout, and "no" goes to LogoutCancelListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;

import java.io.Serializable;

import app.listener.LogoutListener;
import om.gov.moh.tarassudapplication.R;

public final class LogoutDialogListener implements LogoutListener, Serializable {
    public final CasesHomeFragment fragment;

    public LogoutDialogListener(CasesHomeFragment casesHomeFragment) {
        this.fragment = casesHomeFragment;
    }

    @Override
    public final void onAction() {
        // The night-mode bits of uiMode pick the dialog theme: the device's dark theme in dark
        // mode and the default in light mode.
        AlertDialog.Builder builder = (fragment.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? new AlertDialog.Builder(fragment.context, AlertDialog.THEME_DEVICE_DEFAULT_DARK) : new AlertDialog.Builder(fragment.context);
        builder.setMessage(fragment.context.getResources().getString(R.string.logout_confirm));
        // Back presses and outside taps cannot close the dialog, so the user has to choose one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(fragment.context.getResources().getString(R.string.yes), new LogoutConfirmListener(fragment));
        builder.setNegativeButton(fragment.context.getResources().getString(R.string.no), new LogoutCancelListener());
        AlertDialog alertDialog = builder.create();
        // The dialog is always built, but it is shown only while the fragment is still attached;
        // otherwise it is discarded unseen.
        if (fragment.context != null && fragment.isAdded()) {
            alertDialog.show();
        }
    }
}

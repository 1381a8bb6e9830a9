/*
 * Asks the user to confirm unlinking in a non-cancelable dialog, whose yes button runs
 * ConfirmClickListener for the same fragment and whose no button runs DismissDialogListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;

import om.gov.moh.tarassudapplication.R;

public final class UnlinkClickListener implements View.OnClickListener {

    public final UpdateProfileFragment fragment;

    public UnlinkClickListener(UpdateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // Masking uiMode with UI_MODE_NIGHT_MASK tells whether night mode is on; the dialog then
        // uses the device-default dark theme to match it.
        boolean darkModeActive = (fragment.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        final AlertDialog.Builder builder;
        if (darkModeActive) {
            builder = new AlertDialog.Builder(fragment.context,AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        } else {
            builder = new AlertDialog.Builder(fragment.context);

        }
        builder.setMessage(fragment.context.getResources().getString(R.string.unlink_confirmation_msg));
        // With cancelling off, a back press or an outside tap cannot close the dialog, so one of
        // the two buttons must be chosen.
        builder.setCancelable(false);
        builder.setPositiveButton(
                fragment.context.getResources().getString(R.string.yes),
                new ConfirmClickListener(fragment));

        builder.setNegativeButton(
                fragment.context.getResources().getString(R.string.no),
                new DismissDialogListener());

        AlertDialog alert = builder.create();
        // The dialog is shown only while the fragment is still attached.
        if (fragment.context != null && fragment.isAdded())
            alert.show();
    }
}

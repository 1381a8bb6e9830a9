package app.base.core.common.callbacks;

import android.content.DialogInterface;

import om.gov.moh.tarassudapplication.fragments.TabularFragment;

/**
 * Drops the no-internet dialog of the tables screen once it is cancelled.
 */
public final class NoInternetCancelListener implements DialogInterface.OnCancelListener {
    public final TabularFragment fragment;

    public NoInternetCancelListener(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        // Clears the fragment's reference, so it no longer holds the cancelled dialog.
        fragment.dialog = null;
    }
}

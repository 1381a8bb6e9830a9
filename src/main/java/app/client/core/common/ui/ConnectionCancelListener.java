/*
 * Cancel callback of SelfRegisterFragment's no-connection dialog; Android has already dismissed a
 * cancelled dialog, so this only sets the fragment's connectionDialog reference to null.
 */
package app.client.core.common.ui;

import android.content.DialogInterface;

import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The no-connection dialog was cancelled: the form forgets it.
 */
public final class ConnectionCancelListener implements DialogInterface.OnCancelListener {
    public final SelfRegisterFragment fragment;

    public ConnectionCancelListener(SelfRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.connectionDialog = null;
    }
}

/*
 * Dismisses whichever dialog it is attached to and ignores the button index, so the same listener
 * can serve any button of the hotlines dialog.
 */
package app.core.shared.main.fragments;

import android.content.DialogInterface;

import om.gov.moh.tarassudapplication.fragments.ResourcesFragment;

/**
 * The hotlines dialog's Cancel button: closes the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ResourcesFragment fragment;

    public CancelClickListener(ResourcesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Shows a long snackbar with the unregistered_user_msg message, anchored to the owning
 * CasesHomeFragment's updateProfileCard. That view and the fragment's context must both be set
 * when the click arrives.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import om.gov.moh.tarassudapplication.R;

/**
 * Click listener that simply shows an "unregistered user" snackbar.
 */
public final class UnregisteredClickListener implements View.OnClickListener {
    public final CasesHomeFragment fragment;

    public UnregisteredClickListener(CasesHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Snackbar.make(fragment.updateProfileCard,
                fragment.context.getResources().getString(R.string.unregistered_user_msg), Snackbar.LENGTH_LONG).show();
    }
}

/*
 * Shows a long snackbar with the not_available_feature message, anchored to the owning
 * CasesHomeFragment's dccWalletCard. That view and the fragment's context must both be set when
 * the click arrives.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import om.gov.moh.tarassudapplication.R;

/**
 * Click listener that simply shows a "not available" snackbar.
 */
public final class NotAvailableClickListener implements View.OnClickListener {
    public final CasesHomeFragment fragment;

    public NotAvailableClickListener(CasesHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Snackbar.make(fragment.dccWalletCard,
                fragment.context.getResources().getString(R.string.not_available_feature), Snackbar.LENGTH_LONG).show();
    }
}

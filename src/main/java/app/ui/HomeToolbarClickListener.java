/*
 * Click handler that only shows a long Snackbar with the not-available-feature message, anchored
 * to the fragment's vaccineRegistrationCard; the fragment's context must be non-null to read the
 * text.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import om.gov.moh.tarassudapplication.R;

public final class HomeToolbarClickListener implements View.OnClickListener
{
    public final CasesHomeFragment mainFragment;

    public HomeToolbarClickListener(CasesHomeFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public void onClick(View view) {
        Snackbar.make(mainFragment.vaccineRegistrationCard,
                mainFragment.context.getResources().getString(R.string.not_available_feature), Snackbar.LENGTH_LONG).show();
    }
}

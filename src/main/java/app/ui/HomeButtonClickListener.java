/*
 * Click handler that only shows a long Snackbar anchored to the fragment's statisticsCard, with
 * the not-available-feature message read through the fragment's context.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import om.gov.moh.tarassudapplication.R;

public final class HomeButtonClickListener implements View.OnClickListener
{
    public final CasesHomeFragment mainFragment;

    public HomeButtonClickListener(CasesHomeFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public void onClick(View view) {
        Snackbar.make(mainFragment.statisticsCard,
                mainFragment.context.getResources().getString(R.string.not_available_feature), Snackbar.LENGTH_LONG).show();
    }
}

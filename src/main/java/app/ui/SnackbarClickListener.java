/*
 * A click shows a long snackbar with the unregistered-user message, anchored on the fragment's
 * update-profile card, and reads the text through the fragment's context.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import om.gov.moh.tarassudapplication.R;

public final class SnackbarClickListener implements View.OnClickListener {
    public final CasesHomeFragment fragment;

    public SnackbarClickListener(CasesHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Snackbar.make(fragment.updateProfileCard, fragment.context.getResources().getString(R.string.unregistered_user_msg), Snackbar.LENGTH_LONG).show();
    }
}

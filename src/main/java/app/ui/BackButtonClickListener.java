package app.ui;

import android.view.View;

/**
 * Back button handler for UpdateProfileFragment.
 */
public final class BackButtonClickListener implements View.OnClickListener {
    public final UpdateProfileFragment owner;

    /**
     * The fragment is held and its navigator is read at tap time, so a navigator set after
     * construction is the one used.
     */
    public BackButtonClickListener(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Goes back through the navigator and does not check anything first.
        this.owner.navigator.goBack();
    }
}

package app.ui;

import android.view.View;

/**
 * Title click handler for UpdateProfileFragment. It acts the same as the back button.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final UpdateProfileFragment owner;

    public TitleClickListener(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The navigator is read on each click, so it must be set before the first tap.
        this.owner.navigator.goBack();
    }
}

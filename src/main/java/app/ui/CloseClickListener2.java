package app.ui;

import android.view.View;

/**
 * Close button handler for UpdateProfileFragment.
 */
public final class CloseClickListener2 implements View.OnClickListener {
    public final UpdateProfileFragment owner;

    public CloseClickListener2(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Closes the host controller and does not check anything first.
        this.owner.hostController.goBack();
    }
}

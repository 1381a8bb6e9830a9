package handlers;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;
import app.ui.VaccinationWebFragment;

/**
 * Click listener shared by two screens; the type says which: 1 is the home screen's card for a
 * user with no linked case, which opens the vaccination pre-registration page; 2 is a toolbar
 * title, which goes back.
 */
public final class UnregisteredUserClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment host;

    public UnregisteredUserClickListener(int type, Fragment host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The host must be attached to an activity that implements FragmentNavigator.
        // requireContext throws when detached, and the cast fails for any other activity.
        FragmentNavigator navigator = (FragmentNavigator) host.requireContext();
        switch (type) {
            case 1:
                navigator.navigateTo(VaccinationWebFragment.newInstance(true), VaccinationWebFragment.class.getSimpleName());
                break;
            // Any type other than 1 goes back, not only 2.
            default:
                navigator.goBack();
                break;
        }
    }
}

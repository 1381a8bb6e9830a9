package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;
import app.ui.VaccinationWebFragment;

/**
 * Click listener for the home screen's cards; the type says which: 1 is the wallet card, which
 * opens the DCC wallet page.
 */
public final class WalletCardClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment host;

    public WalletCardClickListener(int type, Fragment host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator navigator = (FragmentNavigator) host.requireContext();
        // Any type other than 1 does nothing.
        switch (type) {
            case 1:
                // This is tagged with the full class name. The unregistered card uses the simple
                // name, so the two back-stack tags differ.
                navigator.navigateTo(VaccinationWebFragment.newInstance(false), VaccinationWebFragment.class.getName());
                break;
        }
    }
}

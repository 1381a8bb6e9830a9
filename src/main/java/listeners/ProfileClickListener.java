package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;
import app.ui.StatisticsFragment2;
import app.ui.VaccinationWebFragment;

/**
 * Click listener for the home screen's cards; the type says which: 1 is the wallet card, which
 * opens the DCC wallet page; 3 is the statistics card, which opens the statistics dashboard.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment host;

    public ProfileClickListener(int type, Fragment host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator navigator = (FragmentNavigator) host.requireContext();
        switch (type) {
            case 1:
                navigator.navigateTo(VaccinationWebFragment.newInstance(false), VaccinationWebFragment.class.getName());
                break;
            case 3:
                navigator.navigateTo(new StatisticsFragment2(), StatisticsFragment2.class.getSimpleName());
                break;
        }
    }
}

package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;

/**
 * Click listener for a home screen card; the type says which: 3 is the statistics card, which
 * opens the statistics dashboard.
 */
public final class StatisticsCardClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment host;

    public StatisticsCardClickListener(int type, Fragment host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws when the fragment is not attached, and the activity must implement
        // FragmentNavigator.
        FragmentNavigator navigator = (FragmentNavigator) host.requireContext();
        switch (type) {
            // Any other type matches no case and does nothing.
            case 3:
                navigator.navigateTo(new StatisticsDashboardFragment(), StatisticsDashboardFragment.class.getSimpleName());
                break;
        }
    }
}

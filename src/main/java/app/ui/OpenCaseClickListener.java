/*
 * Each click creates a new FiguresContainerFragment and hands it to the navigator of the dashboard
 * fragment passed at construction.
 */
package app.ui;

import android.view.View;

/**
 * Opens the figures container screen through the fragment's navigator.
 */
public final class OpenCaseClickListener implements View.OnClickListener {

    public final StatisticsDashboardFragment fragment;

    public OpenCaseClickListener(StatisticsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.navigator.navigateTo(
                new FiguresContainerFragment(), FigureContainerFragment.class.getSimpleName());
    }
}

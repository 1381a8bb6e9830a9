/*
 * Opens a CaseFragment for the adapter's region when a table row is clicked. The RegionEntry is
 * put into the fragment's arguments as a Serializable under "REGIONTABULAR" before navigation, and
 * the fragment's simple class name serves as its tag, so every row of one adapter leads to the
 * same screen.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.covid.model.RegionReport;
import app.ui.CaseFragment;
import app.listener.FragmentNavigator;

public final class TabularItemClickListener implements View.OnClickListener {
    public final TabularAdapter adapter;

    public TabularItemClickListener(TabularAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        FragmentNavigator launcher = this.adapter.launcher;
        RegionReport.RegionEntry regionEntry = adapter.data;
        Fragment detailsFragment = new CaseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("REGIONTABULAR", regionEntry);
        detailsFragment.setArguments(bundle);
        String detailsFragmentTag = CaseFragment.class.getSimpleName();
        launcher.navigateTo(detailsFragment, detailsFragmentTag);
    }
}

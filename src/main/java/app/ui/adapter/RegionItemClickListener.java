/*
 * Opens a case screen for one region list row. The region record goes into the fragment arguments
 * under "regionInfo", with no range. Navigation goes through the list adapter's navigator, tagged
 * with the fragment's simple class name.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;
import app.covid.model.WilayaStatsResponse.RegionWithWilayatStat;
import app.ui.CaseFragment;

public final class RegionItemClickListener implements View.OnClickListener {

    public final RegionListAdapter adapter;
    public final RegionWithWilayatStat item;

    public RegionItemClickListener(RegionListAdapter adapter, RegionWithWilayatStat regionWithWilayatStat) {
        this.adapter = adapter;
        this.item = regionWithWilayatStat;
    }

    @Override
    public void onClick(View view) {

        FragmentNavigator navigator = adapter.fragmentNavigator;

        Fragment fragment = new CaseFragment();
        Bundle bundle = new Bundle();
        // RegionWithWilayatStat must implement Serializable for this call to compile.
        bundle.putSerializable("regionInfo", item);
        fragment.setArguments(bundle);
        navigator.navigateTo(fragment, CaseFragment.class.getSimpleName());
    }
}

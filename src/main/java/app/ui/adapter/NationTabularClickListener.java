/*
 * Opens a case screen for one nation row. The entry and the adapter's range go into the fragment's
 * arguments under fixed keys, and the adapter's navigator shows the fragment tagged with its
 * simple class name.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;
import app.covid.model.NationReport.NationEntry;
import app.ui.CaseFragment;

public final class NationTabularClickListener implements View.OnClickListener {

    public final NationTabularAdapter adapter;
    public final NationEntry item;

    public NationTabularClickListener(NationTabularAdapter nationTabularAdapter, NationEntry nationEntry) {
        this.adapter = nationTabularAdapter;
        this.item = nationEntry;
    }

    @Override
    public void onClick(View view) {

        FragmentNavigator navigator = adapter.fragmentNavigator;

        Fragment fragment = new CaseFragment();
        Bundle bundle = new Bundle();
        // NationEntry must implement Serializable for this call to compile.
        bundle.putSerializable("NATIONTABULAR", item);
        bundle.putString("PARAM_RANGE", adapter.range);
        fragment.setArguments(bundle);
        navigator.navigateTo(fragment, CaseFragment.class.getSimpleName());
    }
}

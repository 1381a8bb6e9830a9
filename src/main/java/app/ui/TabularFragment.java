/*
 * Builds a list screen for one region code. OMAN requests a per-region summary, any other code
 * requests the per-country list, and the matching callback later fills the RecyclerView through
 * the static setup methods. newInstance puts region and sort key in the arguments bundle, onCreate
 * reads them, and onCreateView uses them for its layout choices and shows the loading dialog
 * before the request. The search box, hidden for OMAN and GCC, filters the country adapter as the
 * text changes. The view is cached in rootView, so inflation, listeners and the request happen
 * once per instance.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.NationTabularAdapter;
import app.ui.adapter.RegionTabularAdapter;
import app.listener.FragmentNavigator;
import app.covid.model.NationReport;
import app.covid.model.RegionReport;
import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;

/**
 * Lists either per-country rows or per-region rows, chosen by region when the view is first built,
 * and filters the country list from the search box.
 */
public class TabularFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Bundle key for the sort key; ARG_PARAM2 holds the region.
     */
    private static final String ARG_PARAM = "ARG_PARAM";
    private static final String ARG_PARAM2 = "ARG_PARAM2";
    /**
     * Read from the arguments in onCreate and handed to whichever adapter gets built.
     */
    public String sortKey;
    /**
     * Region code such as OMAN, GCC or WORLD; onCreateView calls region.equals, so it needs a
     * non-null value from the arguments.
     */
    public String region;
    public Context context;
    public FragmentNavigator navigator;
    public TextView lastUpdateView;
    public RecyclerView recyclerView;
    public LoadingDialog loadingIndicator;
    /**
     * Stays null until the country callback runs, and on the OMAN path it is never set, so search
     * text is ignored there.
     */
    public NationTabularAdapter countryAdapter;
    public ApiService apiService;

    public View rootView;

    public TabularFragment() {
        // Required empty public constructor
    }

    /**
     * Called from RegionResponseCallback once data arrives. It stores the adapter so
     * onQueryTextChange can filter it, then gives the list a vertical linear layout, a divider and
     * the default animator.
     */
    public static void setupCountryAdapter(TabularFragment tabularFragment, ArrayList<NationReport.NationEntry> items, String sortKey, String region) {
        tabularFragment.countryAdapter = new NationTabularAdapter(tabularFragment.navigator, items, tabularFragment.context, sortKey, region);
        // The vertical orientation passed here also decides the orientation the divider takes
        // from the layout manager.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(tabularFragment.context, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tabularFragment.recyclerView.getContext(),
                mLayoutManager.getOrientation());
        tabularFragment.recyclerView.addItemDecoration(dividerItemDecoration);
        tabularFragment.recyclerView.setLayoutManager(mLayoutManager);
        tabularFragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
        tabularFragment.recyclerView.setAdapter(tabularFragment.countryAdapter);
    }

    /**
     * Same wiring as setupCountryAdapter, but the region adapter is not kept in a field, so
     * onQueryTextChange does not reach it; the navigator fills both of the adapter's first two
     * parameters.
     */
    public static void setupRegionAdapter(TabularFragment tabularFragment, ArrayList<RegionReport.RegionEntry> items, String sortKey) {
        RegionTabularAdapter regionListAdapter = new RegionTabularAdapter(tabularFragment.navigator, tabularFragment.navigator, items, tabularFragment.context, sortKey);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(tabularFragment.context, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tabularFragment.recyclerView.getContext(),
                mLayoutManager.getOrientation());
        tabularFragment.recyclerView.addItemDecoration(dividerItemDecoration);
        tabularFragment.recyclerView.setLayoutManager(mLayoutManager);
        tabularFragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
        tabularFragment.recyclerView.setAdapter(regionListAdapter);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TabularFragment.
     */
    public static TabularFragment newInstance(String region, String sortKey) {
        TabularFragment fragment = new TabularFragment();
        Bundle args = new Bundle();
        // The parameters are swapped against the keys: region, the first parameter, goes under
        // ARG_PARAM2, and sortKey goes under ARG_PARAM.
        args.putString(ARG_PARAM, sortKey);
        args.putString(ARG_PARAM2, region);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Empties the outgoing bundle and skips super, so no instance state is saved from this
        // fragment.
        outState.clear();
    }

    @Override
    public final boolean onQueryTextSubmit(final String text) {
        // Returning false leaves the submit to the SearchView's default handling; filtering
        // happens in onQueryTextChange instead.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(final String text) {
        if (countryAdapter != null) {
            // Runs on every text change, including the empty query sent by the focus listener.
            countryAdapter.filter(text);
        }
        return false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host does not implement
        // FragmentNavigator.
        navigator = (FragmentNavigator) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Each field is assigned only when its key holds a non-null string; otherwise it keeps its
        // prior value, which is null for a new instance.
        if (args != null && args.getString(ARG_PARAM) != null) {
            sortKey = args.getString(ARG_PARAM);
        }
        if (args != null && args.getString(ARG_PARAM2) != null) {
            region = args.getString(ARG_PARAM2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (this.rootView == null) {
            this.rootView = inflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_tabular, container, false);
            SearchView searchView =  rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sv_searchView);
            // Search is offered only for regions other than OMAN and GCC; for example, WORLD keeps
            // it visible.
            if (region.equals("OMAN") || region.equals("GCC")) {
                searchView.setVisibility(View.GONE);
            }
            TextView source = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_source);
            lastUpdateView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_lastUpdate);
            // OMAN shows a localized source string, and every other region shows a fixed source
            // text.
            if(region.equals("OMAN")) {
                source.setText(context.getResources().getString(om.gov.moh.tarassudapplication.R.string.moh));
            }else
                source.setText("coronavirus.jhu.edu");

            //Set listener
            searchView.setOnQueryTextListener(this);
            // The anonymous listener uses the local searchView, which it captures because the
            // variable is effectively final.
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus clears the query and restores the full list, once a country
                    // adapter exists.
                    if (!hasFocus) {
                        searchView.setQuery("", false);
                        onQueryTextChange("");
                    }
                }
            });

            TextView coutryRegionTextView =  rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_country);
            recyclerView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.recyclerView);

            // The service comes from the shared ApiClient instance.
            apiService = ApiClient.getInstance().getService();

            // Created before either request so that both callbacks can dismiss it.
            loadingIndicator = new LoadingDialog(context);

            if (region.equals("OMAN")) {
                coutryRegionTextView.setText(context.getResources().getString(om.gov.moh.tarassudapplication.R.string.region_label));
                // The indicator is shown only while the fragment isAdded(). The callbacks dismiss
                // it under the same test.
                if (context != null && isAdded()) {
                    loadingIndicator.show(context);
                }
                // SummaryResponseCallback handles the summary reply and calls setupRegionAdapter.
                apiService.getSummary().enqueue(new SummaryResponseCallback(this));
            }else {
                if (context != null && isAdded()) {
                    loadingIndicator.show(context);
                }
                // Regions other than OMAN fetch the full country list, and RegionResponseCallback
                // narrows it for GCC.
                apiService.getRegions().enqueue(new RegionResponseCallback(this));
            }

        } else {
            // Reuse the existing view after detaching it from its previous parent
            if (this.rootView.getParent() != null)
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // Only the superclass runs when the fragment is destroyed.
        super.onDestroy();
    }

}

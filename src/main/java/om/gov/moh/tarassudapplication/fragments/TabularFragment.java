/*
 * Shows a list of rows fetched from a server: per region when region is "OMAN", per country
 * otherwise. newInstance packs the title and region into the arguments, and onCreate unpacks them.
 * onCreateView inflates the view once, takes the endpoint path from a native method and sends a
 * Volley GET whose response and error listeners receive this fragment. The static helpers
 * setupRecyclerView and showNoInternetDialog take the fragment as a parameter and write its
 * adapter, recyclerView and dialog fields. Search text from the SearchView reaches only the
 * country adapter.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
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

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;

import app.ui.adapter.RegionTabularAdapter;
import app.ui.adapter.NationTabularAdapter;
import app.base.core.common.callbacks.NoInternetCancelListener;
import app.base.core.common.callbacks.RegionResponseListener;
import app.core.common.support.JsonRequest;
import app.base.core.common.callbacks.TabularErrorListener;
import app.base.core.common.callbacks.TabularResponseListener;
import app.listener.FragmentNavigator;
import api.LoadingDialog;

import java.util.ArrayList;
import java.util.Objects;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

public class TabularFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Both are implemented in the native "keys" library. Each returns a Base64 string that
     * onCreateView decodes and appends to Constants.BASE_URL: the first for the country list, the
     * second for the OMAN region list.
     */
    public native String getTabularDataApi();
    public native String getRegionTabularDataApi();

    static {
        // Runs once when the class is initialised, so the native methods above are bound before
        // onCreateView first calls them.
        System.loadLibrary("keys");
    }

    private static final String ARG_PARAM = "ARG_PARAM";
    private static final String ARG_PARAM2 = "ARG_PARAM2";

    /**
     * Both are filled from the arguments in onCreate. onCreateView calls region.equals, so region
     * must be non-null, as it is when the fragment comes from newInstance with a non-null region.
     */
    public String title;
    public String region;
    public RecyclerView recyclerView;
    /**
     * Only assigned by setupRecyclerView for regions other than OMAN. It stays null for OMAN,
     * which is why both search callbacks check it before filtering.
     */
    public NationTabularAdapter adapter;
    public RequestQueue requestQueue;
    public LoadingDialog loadingHelper;
    public TextView lastUpdateView;
    public FragmentNavigator navigator;
    public Dialog dialog;
    public Context context;
    /**
     * Kept across view recreation so onCreateView can hand back the same view and its loaded rows
     * instead of fetching again.
     */
    public View rootView;
    public static void setupRecyclerView(TabularFragment fragment, ArrayList entries, String source, String region) {
        // Region rows (OMAN) and country rows have an adapter each; only the country list is
        // searched.
        RecyclerView.Adapter shown = region.equals("OMAN") ? new RegionTabularAdapter(fragment.navigator, fragment.navigator, entries, fragment.context, source)
                : (fragment.adapter = new NationTabularAdapter(fragment.navigator, entries, fragment.context, source, region));
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(fragment.recyclerView.getContext(), layoutManager.getOrientation());
        fragment.recyclerView.addItemDecoration(dividerItemDecoration);
        fragment.recyclerView.setLayoutManager(layoutManager);
        fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
        fragment.recyclerView.setAdapter(shown);
    }

    public static void showNoInternetDialog(TabularFragment fragment) {
        // Stored on the fragment so onDestroyView can dismiss it if the view goes away while it is
        // showing. Cancelling it, including by a touch outside, runs NoInternetCancelListener with
        // this fragment.
        fragment.dialog = new Dialog(fragment.context);
        fragment.dialog.setContentView(R.layout.intenet_connection_layout);
        Objects.requireNonNull(fragment.dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        fragment.dialog.setCanceledOnTouchOutside(true);
        fragment.dialog.setOnCancelListener(new NoInternetCancelListener(fragment));
        fragment.dialog.show();
    }

    public TabularFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are swapped: title is stored under ARG_PARAM and region under ARG_PARAM2.
     */
    public static TabularFragment newInstance(String region, String title) {
        TabularFragment fragment = new TabularFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, title);
        args.putString(ARG_PARAM2, region);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads with the same keys newInstance wrote, so title receives the title argument and
        // region the region argument. A missing argument leaves the field as it was.
        if (getArguments() != null && getArguments().getString(ARG_PARAM) != null) {
            title = getArguments().getString(ARG_PARAM);
        }
        if (getArguments() != null && getArguments().getString(ARG_PARAM2) != null) {
            region = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and fires the request. Later calls after onDestroyView
        // reuse rootView, so the list is not fetched again.
        if (rootView == null){
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_tabular, container, false);
            SearchView searchView = rootView.findViewById(R.id.sv_searchView);
            // GCC rows still go to NationTabularAdapter but get no search box. OMAN has no
            // filterable adapter at all.
            if(region.equals("OMAN")||region.equals("GCC")){
                searchView.setVisibility(View.GONE);
            }

            TextView source = rootView.findViewById(R.id.tv_source);
            lastUpdateView = rootView.findViewById(R.id.tv_lastUpdate);
            if(region.equals("OMAN")){
                source.setText(getContext().getString(R.string.moh));
            }else{
                source.setText("coronavirus.jhu.edu");
            }
            searchView.setOnQueryTextListener(this);
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus clears the text without submitting and resets the filter to "",
                    // so the full list shows again.
                    if(!hasFocus) {
                        searchView.setQuery("", false);
                        if (TabularFragment.this.adapter != null) {
                            TabularFragment.this.adapter.filter("");
                        }
                    }
                }
            });
            // This local TextView hides the title field for the rest of the block, so setText
            // below changes the header view, not the field.
            TextView title = rootView.findViewById(R.id.tv_country);
            recyclerView = rootView.findViewById(R.id.recyclerView);

            // The queue's HTTP stack uses the host activity's SSL socket factory. navigator
            // is set in onAttach, which runs before this.
            requestQueue = Volley.newRequestQueue(context, new HurlStack(null, navigator.getSslSocketFactory()));
            loadingHelper = new LoadingDialog(context);
            if(region.equals("OMAN")){
                title.setText(getContext().getString(R.string.region_label));
                // For OMAN, the decoded region path plus BASE_URL is answered by
                // RegionResponseListener. Every other region uses the country path and
                // TabularResponseListener, with the same error listener.
                String api = new String(Base64.decode(getRegionTabularDataApi(), Base64.DEFAULT));
                String url = Constants.BASE_URL + api;
                // The loading dialog is shown before the request is queued, so it covers the whole
                // wait.
                loadingHelper.show(context);
                JsonRequest request = new JsonRequest(this,Request.Method.GET, url, null, new RegionResponseListener(this), new TabularErrorListener(this));
                // Uses a 30000 ms first timeout and one retry. With Volley's default backoff
                // multiplier of 1, the retry waits up to 30000 + 30000 × 1 = 60000 ms, so an
                // unanswered request gives up after about 90 s.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            }else{
                String api = new String(Base64.decode(getTabularDataApi(), Base64.DEFAULT));
                String url = Constants.BASE_URL + api;
                loadingHelper.show(context);
                JsonRequest request = new JsonRequest(this,Request.Method.GET, url, null, new TabularResponseListener(this), new TabularErrorListener(this));
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            }

        }else {
            // Do not inflate the layout again.
            // Recreating a view if it's already there, just remove the parent.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            // Dismissing here keeps the no-internet dialog from outliving the view it was opened
            // over.
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is stopped only when the fragment itself ends, matching rootView, which
        // survives onDestroyView.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * The host context must implement FragmentNavigator. Otherwise this cast throws
     * ClassCastException on attach.
     */
    public void onAttach(Context context){
        super.onAttach(context);
        this.context=context;
        navigator =(FragmentNavigator) context;
    }
    @Override
    public void onSaveInstanceState(Bundle bundle){
        // Nothing from this fragment is written into the saved state, and onCreate does not read
        // savedInstanceState either.
        bundle.clear();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }//Not needed but require for the search view

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every change of text. The text is ignored while adapter is null, which holds
        // for OMAN and until setupRecyclerView has run. Returning false lets the SearchView do its
        // default handling.
        if(adapter != null) {
            adapter.filter(newText);
        }
        return false;
    }

}

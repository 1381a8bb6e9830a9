package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.covid.model.WilayaStatsResponse;
import app.listener.FragmentNavigator;
import app.ui.adapter.RegionListAdapter;
import json.JsonParser;
import om.gov.moh.tarassudapplication.R;

/**
 * Shows the Oman statistics per region as a list.
 */
public class RegionWiseFragment extends Fragment {

    /**
     * Shows the Oman per-region statistics from the cached JSON. The host must implement
     * FragmentNavigator.
     */
    public Context context;
    public FragmentNavigator navigator;



    public ArrayList<WilayaStatsResponse.RegionWithWilayatStat> regions = new ArrayList<>();
    public RecyclerView regionList;

    public View rootView ;

    public RegionWiseFragment() {
        // Required empty public constructor

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved for restore. Data is reread from preferences in onCreate.
        outState.clear();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.navigator = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String omanStats = context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).getString("PARAM_OMAN","");
        WilayaStatsResponse statsResponse= new JsonParser().fromJson(WilayaStatsResponse.class,omanStats);
        if(statsResponse != null) {
            if (statsResponse.getResults() != null) {
                // regions stays empty when nothing is cached or the copy has no results.
                regions = (statsResponse.getResults());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        // inflate the layout
        if (rootView == null) {

            // Get root view
            rootView = inflater.inflate(R.layout.fragment_pie_chart, container, false);

            TextView title = rootView.findViewById(R.id.tv_toolbar_title);
            ImageButton backBtn = rootView.findViewById(R.id.ib_toolbar_back_button);
            // Tapping the title goes back the same way as the back button.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    navigator.goBack();
                }
            });
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    navigator.goBack();
                }
            });
            title.setText(context.getResources().getString(R.string.region_wise));
            TextView lastModified = rootView.findViewById(R.id.tv_lastUpdate);
            // The last-update text comes from the first region, when there is one.
            if (!regions.isEmpty())
                lastModified.setText(regions.get(0).getPublishedTime());
            regionList = rootView.findViewById(R.id.rv_regions);

            RegionListAdapter adapter = new RegionListAdapter(regions,context ,navigator);
            // The dividers are vertical, matching the vertical layout manager.
            regionList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

            regionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            regionList.setAdapter(adapter);


        }else {

            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to add a view which already has a parent.
            // Therefore we need to remove the View from the ViewGroup which is the parent of the View.

            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null)
                parent.removeView(rootView);
        }

        return rootView;


    }
}

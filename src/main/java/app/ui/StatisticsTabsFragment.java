package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import app.listener.FragmentNavigator;
import json.JsonParser;
import om.gov.moh.tarassudapplication.R;

/**
 * Shows the Oman, GCC and world statistics in tabs.
 */
public class StatisticsTabsFragment extends Fragment {

    public Context context;
    public FragmentNavigator navigationHost;



    /**
     * Each list stays empty when its cached JSON is missing or has no results; getItem then sums
     * to zero.
     */
    public ArrayList<WilayaStatsResponse.RegionWithWilayatStat> omanRegions = new ArrayList<>();

    public View rootView ;
    public ArrayList<CountryStatsResponse.CountryStat> gccRegions = new ArrayList<>();
    public ArrayList<CountryStatsResponse.CountryStat> worldRegions = new ArrayList<>();
    public StatisticsTabsFragment() {
        // Required empty public constructor

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.navigationHost = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached JSON from the PREFS_STATISTICS store. When a key is absent the parser gets an
        // empty string.
        String omanStats = context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).getString("PARAM_OMAN","");
        // A null result or null results field leaves the list empty instead of failing here.
        WilayaStatsResponse statsResponse= new JsonParser().fromJson(WilayaStatsResponse.class,omanStats);
        if(statsResponse != null) {
            if (statsResponse.getResults() != null) {
                omanRegions = (statsResponse.getResults());
            }
        }

        String gccStats = context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).getString("PARAM_GCC","");
        CountryStatsResponse countryStatsResponse = new JsonParser().fromJson(CountryStatsResponse.class,gccStats);
        if(countryStatsResponse != null) {
            if (countryStatsResponse.getResults() != null) {
                gccRegions = (countryStatsResponse.getResults());
            }
        }

        String worldStats = context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).getString("PARAM_WORLD","");
        CountryStatsResponse worldStatsResponse = new JsonParser().fromJson(CountryStatsResponse.class,worldStats);
        if(worldStatsResponse != null) {
            if (worldStatsResponse.getResults() != null) {
                worldRegions = (worldStatsResponse.getResults());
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
            rootView = inflater.inflate(R.layout.fragment_nation_container_for_tabular, container, false);

            ImageButton backBtn = rootView.findViewById(R.id.ib_toolbar_back_button);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    navigationHost.goBack();
                }
            });

            ViewPager viewPager = rootView.findViewById(R.id.container);
            TabLayout tabLayout = rootView.findViewById(R.id.container_tabs);

            // Define the tab mode - can either be scroll or fixed.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // Define tab gravity - can either be fill or center
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // Raises the tab bar above the pager in drawing order so it is not covered.
            tabLayout.bringToFront();

            // Create the adapter that will return a fragment for each section
            StatisticsPagerAdapter mSectionsPagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());

            // Set up the ViewPager with the sections adapter.

            viewPager.setAdapter(mSectionsPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);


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


    /**
     * Three tabs in a fixed order: Oman, GCC and world. getItem uses the same positions, so the
     * name list and branch order must stay aligned.
     */
    public final class StatisticsPagerAdapter extends FragmentPagerAdapter {

        public final ArrayList<String> fragmentsNames;

        public StatisticsPagerAdapter(FragmentManager fm) {
            // The context field must already be set, because the tab names are read in this
            // constructor.
            super(fm);
            fragmentsNames = new ArrayList<>();
            fragmentsNames.add(context.getResources().getString(R.string.oman));
            fragmentsNames.add(context.getResources().getString(R.string.gcc));
            fragmentsNames.add(context.getResources().getString(R.string.world));

        }

        @Override
        public int getCount() {
            return fragmentsNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return fragmentsNames.get(position);
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Sums the counts over all entries of the chosen list. Regions infected 10 and 5 with
            // deaths 1 and 0 give 15 and 1. Int sums can overflow on very large totals.
            if(position ==0)
            {
                int infected = 0;
                int death  = 0;
                int recovered = 0;
                for(int i = 0; i < omanRegions.size(); i++){
                    infected +=omanRegions.get(i).getInfected();

                    death += omanRegions.get(i).getDeath();

                    recovered += omanRegions.get(i).getRecovered();
                }
                // The region tag goes to CountsTabsFragment and is passed on to TabularFragment.
                return CountsTabsFragment.newInstance(infected, death, recovered, "OMAN");

            }else if(position == 1)
            {
                int infected = 0;
                int death  = 0;
                int recovered = 0;
                for(int i = 0; i < gccRegions.size(); i++){
                    infected +=gccRegions.get(i).getInfected();

                    death += gccRegions.get(i).getDeath();

                    recovered += gccRegions.get(i).getRecovered();
                }
                return CountsTabsFragment.newInstance(infected, death, recovered, "GCC");
            }else
            {
                int infected = 0;
                int death  = 0;
                int recovered = 0;
                for(int i = 0; i < worldRegions.size(); i++){
                    infected +=worldRegions.get(i).getInfected();

                    death += worldRegions.get(i).getDeath();

                    recovered += worldRegions.get(i).getRecovered();
                }
                return CountsTabsFragment.newInstance(infected, death, recovered, "WORLD");
            }
        }
    }
    }

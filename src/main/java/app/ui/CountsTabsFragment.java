package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.R;

/**
 * Fragment that shows the Infected, Death and Recovered counts.
 */
public class CountsTabsFragment extends Fragment {
    /**
     * Shows the three totals for one region, with tabs that list infected, death and recovered.
     */
    public String region;

    public Context context;

    public int infectedCount ;
    public int deathCount ;
    public int recoveredCount ;

    public View rootView ;

    public CountsTabsFragment() {}

    /**
     * region is a tag such as "OMAN" and is forwarded to every TabularFragment tab.
     */
    public static CountsTabsFragment newInstance(int infected, int death, int recoveredCount, String region) {
        CountsTabsFragment fragment = new CountsTabsFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAM", region);
        args.putInt("ARG_PARAM1", infected);
        args.putInt("ARG_PARAM2", death);
        args.putInt("ARG_PARAM3", recoveredCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement FragmentNavigator
        FragmentNavigator fragNavigator = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, so create this fragment through newInstance. Missing counts
        // read as 0.
        if (getArguments().getString("ARG_PARAM") != null) {
            region = getArguments().getString("ARG_PARAM");
        }

        infectedCount = getArguments().getInt("ARG_PARAM1");
        deathCount = getArguments().getInt("ARG_PARAM2");
        recoveredCount = getArguments().getInt("ARG_PARAM3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate the layout
        if (rootView == null) {

            // Get root view
            rootView = inflater.inflate(R.layout.fragment_tabular_container, container, false);

            TextView infectedSum = rootView.findViewById(R.id.tv_infected_sum);
            infectedSum.setText(String.valueOf(infectedCount));
            TextView deathSum = rootView.findViewById(R.id.tv_death_sum);
            deathSum.setText(String.valueOf(deathCount));
            TextView recoveredSum = rootView.findViewById(R.id.tv_recovered_sum);
            recoveredSum.setText(String.valueOf(recoveredCount));




            ViewPager viewPager = rootView.findViewById(R.id.container);
            TabLayout tabLayout = rootView.findViewById(R.id.container_tabs);

            // Define the tab mode - can either be scroll or fixed.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // Define tab gravity - can either be fill or center
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // Raises the tab bar above the pager in drawing order.
            tabLayout.bringToFront();

            // Create the adapter that will return a fragment for each section
            CountsPagerAdapter mSectionsPagerAdapter = new CountsPagerAdapter(getChildFragmentManager());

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
     * Three tabs in a fixed order: infected, death, recovered. getItem must map the same positions
     * to the same kind.
     */
    public final class CountsPagerAdapter extends FragmentPagerAdapter {

        public final ArrayList<String> fragmentsNames;

        public CountsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentsNames = new ArrayList<>();
            fragmentsNames.add(context.getResources().getString(R.string.infected));
            fragmentsNames.add(context.getResources().getString(R.string.death));
            fragmentsNames.add(context.getResources().getString(R.string.recovered));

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
             if(position ==0)
            {
                return TabularFragment.newInstance(region,"INFECTED");

            }else if(position == 1)
            {
                return TabularFragment.newInstance(region,"DEATH");
            }else
            {
                return TabularFragment.newInstance(region,"RECOVERED");
            }
        }
    }
}

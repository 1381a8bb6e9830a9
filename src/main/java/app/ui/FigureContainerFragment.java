/*
 * Shows three statistics pages in a swipeable pager with a fixed tab strip above it, plus a
 * toolbar back button that hands navigation to the host activity. onAttach captures the host
 * context, and the pager adapter's constructor reads its tab titles through that context, so
 * attach must come before onCreateView. The inflated view is cached in rootView and reused on
 * later onCreateView calls, so the pager and listeners are wired once per fragment instance.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.listener.FragmentNavigator;

public class FigureContainerFragment extends Fragment {

    /**
     * Set in onAttach and read by the pager adapter's constructor to load tab titles; null until
     * the fragment is attached.
     */
    public Context context;
    /**
     * The host activity cast to FragmentNavigator; the back button's click delegates to it.
     */
    public FragmentNavigator navigator;
    /**
     * Cached layout; once non-null, onCreateView skips inflation and wiring and only detaches it
     * from its old parent.
     */
    public View rootView;

    public FigureContainerFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast fails with ClassCastException when the host activity lacks the
        // FragmentNavigator interface.
        navigator = (FragmentNavigator) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (this.rootView == null) {
            this.rootView = inflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_figure_container, container, false);
            ImageButton backButton = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.ib_toolbar_back_button);

            //Set listener
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    navigator.goBack();
                }
            });

            ViewPager viewPager =  rootView.findViewById(om.gov.moh.tarassudapplication.R.id.container);
             TabLayout tabLayout = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.container_tabs);

            // The child fragment manager is used because the pages are nested inside this
            // fragment; the adapter must be built after onAttach has set context.
            viewPager.setAdapter(new FigurePagerAdapter(getChildFragmentManager()));
            // Tab labels come from the adapter's getPageTitle, so the tabs follow the title list's
            // order.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Raises the tab strip above its siblings in drawing order in case the pager overlaps
            // it.
            tabLayout.bringToFront();
        } else {
            // Reuse the existing view after detaching it from its previous parent
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return this.rootView;
    }

    /**
     * Inner, non-static class, so its constructor can read the outer fragment's context field;
     * each page is a StatisticsFragment keyed by a region code.
     */
    public final class FigurePagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of the titles must match the positions used in getItem(). Index 0 is Oman, 1 is GCC
         * and 2 is the world.
         */
        public final ArrayList<String> titles = new ArrayList<>();

        public FigurePagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add(context.getResources().getString(om.gov.moh.tarassudapplication.R.string.oman));
            titles.add(context.getResources().getString(om.gov.moh.tarassudapplication.R.string.gcc));
            titles.add(context.getResources().getString(om.gov.moh.tarassudapplication.R.string.world));
        }

        @Override
        public final int getCount() {
            // The page count follows the title list, so it is 3, and getItem is asked only for
            // positions 0, 1 and 2.
            return titles.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public final Fragment getItem(int position) {
            // Any position other than 0 or 1 falls through to the last return; for example,
            // position 2 yields newInstance("WORLD").
            if (position == 0) {
                return StatisticsFragment.newInstance("OMAN");
            }
            if (position == 1) {
                return StatisticsFragment.newInstance("GCC");
            }
            return StatisticsFragment.newInstance("WORLD");
        }

    }
}

/*
 * Hosts a bottom navigation bar above a frame into which child fragments are swapped. The first
 * onCreateView inflates the layout, places a new FigureContainerFragment in the frame and installs
 * the item listeners. Later calls return the same cached view after detaching it from its old
 * parent. The selection listener returns false and the reselection listener does nothing.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class FiguresContainerFragment extends Fragment {

    /**
     * Kept across view recreation so the layout and the first child fragment are built once per
     * fragment instance.
     */
    public View cachedView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces the frame content using the slide animations, and commits allowing state loss.
     */
    public final void addFragment(Fragment fragment, String tag) {
        // The child fragment manager ties the swapped fragments to this fragment's lifecycle
        // rather than the activity's.
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // In setCustomAnimations order, these are enter, exit, pop-enter and pop-exit animations.
        fragmentTransaction.setCustomAnimations(om.gov.moh.tarassudapplication.R.anim.enter_right_to_left,
                om.gov.moh.tarassudapplication.R.anim.exist_right_to_left,
                om.gov.moh.tarassudapplication.R.anim.enter_left_to_right,
                om.gov.moh.tarassudapplication.R.anim.exit_left_to_right);
        // replace removes whatever fragment currently sits in frameLayout before adding the new
        // one.
        fragmentTransaction.replace(om.gov.moh.tarassudapplication.R.id.frameLayout, fragment, tag);
        // This commit does not throw if the state was already saved, but the change can then be
        // lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.cachedView == null) {
            this.cachedView = inflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_figures_bottom_navigation,
                    container, false);

            BottomNavigationView navigationView = this.cachedView
                    .findViewById(om.gov.moh.tarassudapplication.R.id.bottom_navigation);

            // The child gets an empty arguments bundle.
            Bundle bundle = new Bundle();
            FigureContainerFragment fragment = new FigureContainerFragment();
            fragment.setArguments(bundle);
            this.addFragment(fragment, FigureContainerFragment.class.getSimpleName());


            BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener =
                    (new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Returning false tells the bar not to show the tapped item as selected.
                    return false;
                }
            });
            navigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
            BottomNavigationView.OnNavigationItemReselectedListener onNavigationItemReselectedListener =
                    new BottomNavigationView.OnNavigationItemReselectedListener() {
                @Override
                public void onNavigationItemReselected(MenuItem item) {
                }
            };
            navigationView.setOnNavigationItemReselectedListener(onNavigationItemReselectedListener);

        } else if (this.cachedView.getParent() != null) {
            ((ViewGroup) this.cachedView.getParent()).removeView(this.cachedView);
        }
        // On later calls the cached view has already been removed from its previous parent, since
        // a view that still has a parent cannot be added to the new container.
        return this.cachedView;
    }
}

/*
 * Fragment showing a simple traveller registration page. onAttach keeps the activity as a
 * FragmentNavigator, and onCreate reads an optional TRAVELID argument. onCreateView then shows
 * either the new-registration text or the text carrying that id. Its back button makes the action
 * bar visible again and then goes back.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.R;

/**
 * The traveller registration page: a new one, or the one whose id is TRAVELID. Back shows the
 * navigation again, as the self registration form does.
 */
public class TravellerRegisterFragment extends Fragment {
    public FragmentNavigator host;
    /**
     * Null when no TRAVELID argument was given, and that null is what selects the new-registration
     * text.
     */
    public Long travelId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // FragmentNavigator.
        host = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // containsKey is checked first because getLong returns 0 for a missing key, which would
        // otherwise be shown as an id.
        if (getArguments() != null && getArguments().containsKey("TRAVELID")) {
            travelId = getArguments().getLong("TRAVELID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_older_page, container, false);
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(R.string.traveller_register);
        ((TextView) view.findViewById(R.id.tv_page_content)).setText(travelId == null
                ? getString(R.string.traveller_register_new) : getString(R.string.traveller_register_id, travelId));
        view.findViewById(R.id.ib_toolbar_back_button).setOnClickListener(v -> {
            // The action bar is made visible before goBack so the previous screen appears with it.
            host.setActionBarVisible(View.VISIBLE);
            host.goBack();
        });
        return view;
    }
}

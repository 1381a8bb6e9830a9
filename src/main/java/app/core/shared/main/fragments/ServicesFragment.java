/*
 * Fills the shared older-page layout with fixed string resources for the services title and
 * message, so nothing is loaded or passed in. The host activity is cast to FragmentNavigator in
 * onAttach, which throws if the activity does not implement it. The back button calls the host's
 * goBack.
 */
package app.core.shared.main.fragments;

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
 * The services page of the resources grid: its title and a note, with a back button.
 */
public class ServicesFragment extends Fragment {
    public FragmentNavigator host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentNavigator) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_older_page, container, false);
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(R.string.services);
        ((TextView) view.findViewById(R.id.tv_page_content)).setText(R.string.services_msg);
        view.findViewById(R.id.ib_toolbar_back_button).setOnClickListener(v -> host.goBack());
        return view;
    }
}

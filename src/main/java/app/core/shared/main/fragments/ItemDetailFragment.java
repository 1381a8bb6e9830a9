/*
 * Shows one resources item passed in the arguments under ARG_PARAM1, reusing the older-page
 * layout. The toolbar shows the item's title and the body shows its URL text, each in English when
 * the language preference is "en" and in Arabic otherwise. The host activity is taken in onAttach
 * and must implement FragmentNavigator or the cast throws; its goBack serves the back button.
 */
package app.core.shared.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import app.core.shared.main.utils.ItemModel;
import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.R;

/**
 * One resources item (ARG_PARAM1) that is neither a web page nor the about page: its title and
 * link, in the chosen language.
 */
public class ItemDetailFragment extends Fragment {
    public FragmentNavigator host;
    public ItemModel.Item item;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments; the value under
        // this key must be a Serializable ItemModel.Item.
        item = (ItemModel.Item) requireArguments().getSerializable("ARG_PARAM1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_older_page, container, false);
        String language = requireContext().getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        // Any language other than "en", including the device-default fallback, selects the Arabic
        // fields.
        boolean english = language.equals("en");
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(english ? item.titleEn : item.titleAr);
        ((TextView) view.findViewById(R.id.tv_page_content)).setText(english ? item.urlEn : item.urlAr);
        view.findViewById(R.id.ib_toolbar_back_button).setOnClickListener(v -> host.goBack());
        return view;
    }
}

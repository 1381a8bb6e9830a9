/*
 * Supplies nationality rows to a spinner, each showing its dialling code and a name chosen by the
 * stored language.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import om.gov.moh.tarassudapplication.R;
import app.covid.model.NationalityResponse;

public class SpinnerAdapter extends BaseAdapter {
    public final Context context;

    public final List<NationalityResponse.Nationality> spinnerItems;

    public SpinnerAdapter(Context context, ArrayList<NationalityResponse.Nationality> spinnerItems) {
        this.context = context;
        this.spinnerItems = spinnerItems;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // The row count is the size of the list given, which is held by reference rather than
        // copied.
        return spinnerItems.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.custom_spinner_items, null, false);
        TextView textView=(TextView)view.findViewById(R.id.textView);
        NationalityResponse.Nationality spinnerItem=spinnerItems.get(position);
        // With no stored choice the device language decides.
        String currentLang=context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED",Locale.getDefault().getLanguage());
        // Arabic shows the Nls name unless it is empty; e.g. code 1 and name "Canada" give "+ 1
        // Canada", with two spaces before the name.
        if(currentLang.equals("ar") && !spinnerItem.getNatNameNls().isEmpty()){
            textView.setText("+ "+spinnerItem.getIsdCode()+"  "+spinnerItem.getNatNameNls());
        }else {
            textView.setText("+ "+spinnerItem.getIsdCode()+"  "+spinnerItem.getNatName());

        }
        return view;
    }
}

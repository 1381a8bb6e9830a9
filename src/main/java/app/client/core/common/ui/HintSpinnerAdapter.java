package app.client.core.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * A spinner of the self registration form whose first entry is its hint: that entry cannot be
 * picked and is shown grey in the list.
 */
public class HintSpinnerAdapter extends ArrayAdapter<String> {
    public final SelfRegisterFragment fragment;

    public HintSpinnerAdapter(SelfRegisterFragment fragment, Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.fragment = fragment;
    }

    @Override
    public boolean isEnabled(int position) {
        // A disabled row cannot be picked from the list, though the spinner still starts on
        // position 0.
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are recoloured every time, so a reused hint row does not stay grey.
        View view = super.getDropDownView(position, convertView, parent);
        // Only a TextView row is recoloured. Other row layouts keep their own colours.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        }
        return view;
    }
}

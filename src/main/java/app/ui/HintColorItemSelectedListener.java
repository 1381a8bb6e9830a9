/*
 * Each time an entry is chosen in a profile-screen spinner, paints the displayed selection in the
 * hint text colour.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import om.gov.moh.tarassudapplication.R;

public final class HintColorItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final UpdateProfileFragment owner;

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    public HintColorItemSelectedListener(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Child 0 is the view that shows the current selection. The cast needs the spinner's
        // adapter to render a TextView there.
        TextView selectedView = (TextView) adapterView.getChildAt(0);
        selectedView.setTextColor(androidx.core.content.ContextCompat.getColor(owner.context, R.color.text_hint_color));
    }
}

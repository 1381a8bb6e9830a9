package app.ui.adapter;

import android.view.View;

/**
 * Click listener of an admissions row. The rows only show a title and a count and open nothing,
 * so a tap does nothing.
 */
public final class AdmissionItemClickListener implements View.OnClickListener {

    /**
     * Setting this listener makes the row clickable, yet a tap changes nothing.
     */
    @Override
    public void onClick(View v) {
    }
}

package om.gov.moh.tarassudapplication.callbacks;

import com.github.mikephil.charting.formatter.ValueFormatter;

import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * The welayat line chart's values: whole counts.
 */
public final class WelayatLineValueFormatter extends ValueFormatter {
    public final MapFragment fragment;

    public WelayatLineValueFormatter(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

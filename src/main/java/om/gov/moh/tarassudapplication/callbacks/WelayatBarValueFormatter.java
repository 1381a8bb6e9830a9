package om.gov.moh.tarassudapplication.callbacks;

import com.github.mikephil.charting.formatter.ValueFormatter;

import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * The welayat bar chart's values: whole counts.
 */
public final class WelayatBarValueFormatter extends ValueFormatter {
    public final MapFragment fragment;

    public WelayatBarValueFormatter(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

package om.gov.moh.tarassudapplication.callbacks;

import com.github.mikephil.charting.formatter.ValueFormatter;

import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * The nation line chart's values: whole counts.
 */
public final class NationLineValueFormatter extends ValueFormatter {
    public final MapFragment fragment;

    public NationLineValueFormatter(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

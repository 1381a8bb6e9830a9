package om.gov.moh.tarassudapplication.callbacks;

import com.github.mikephil.charting.formatter.ValueFormatter;

import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * The region line chart's values: whole counts.
 */
public final class RegionLineValueFormatter extends ValueFormatter {
    public final MapFragment fragment;

    public RegionLineValueFormatter(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

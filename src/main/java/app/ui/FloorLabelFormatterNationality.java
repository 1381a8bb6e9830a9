/*
 * Turns nationality chart values into whole-number text by flooring, so 12.0 becomes "12".
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class FloorLabelFormatterNationality extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

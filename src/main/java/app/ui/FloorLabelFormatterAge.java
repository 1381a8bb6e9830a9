/*
 * Formats age chart values as whole numbers by flooring, so 7.9 shows "7".
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class FloorLabelFormatterAge extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

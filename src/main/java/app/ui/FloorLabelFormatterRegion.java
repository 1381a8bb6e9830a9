/*
 * Floors region chart values to int text; floats beyond the int range clamp to Integer.MAX_VALUE
 * or MIN_VALUE.
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class FloorLabelFormatterRegion extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

/*
 * Formats chart values by truncating toward zero: 3.9 shows as "3", and -2.7 as "-2".
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class WholeNumberFormatter extends ValueFormatter {

    @Override
    public final String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

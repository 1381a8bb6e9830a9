/*
 * Formats chart values as "+ " followed by the value cut toward zero, so 3.7 gives "+ 3".
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PlusPrefixFormatter extends ValueFormatter {
    @Override
    public final String getFormattedValue(float value) {
        return "+ " + (int) value;
    }
}

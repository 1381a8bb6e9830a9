package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Chart label formatter that drops the fraction: 3.9f becomes "3" and -2.7f becomes "-2".
 */
public final class IntegerValueFormatter2 extends ValueFormatter {
    @Override
    public final String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}

package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Chart value labels are shown as whole numbers rounded down; for example, 5.99 shows as "5".
 */
public final class FloorLabelFormatterGender extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

/*
 * The int cast truncates toward zero and clamps out-of-range values to the int limits, so 7.99
 * shows as "7".
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Formats values as integer numbers.
 */
public final class IntegerValueFormatter
	extends ValueFormatter
{

	@Override
	public String getFormattedValue( float value )
	{
		return String.valueOf( (int) value );
	}
}

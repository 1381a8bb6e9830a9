package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Formats values as integer numbers with a leading plus sign.
 */
public final class SignedIntegerValueFormatter
	extends ValueFormatter
{

	/**
	 * Drops the fraction and adds "+ ", so 3.7 shows as "+ 3" and -2 as "+ -2".
	 */
	@Override
	public String getFormattedValue( float value )
	{
		return "+ " + (int) value;
	}
}

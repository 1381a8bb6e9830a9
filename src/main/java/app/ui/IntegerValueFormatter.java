package app.ui;

/**
 * Formats values as integer numbers.
 */
public final class IntegerValueFormatter
	extends r3.e_2
{

	/**
	 * Drops the fraction rather than rounding, so 2.9 shows as "2".
	 */
	@Override
	public String a( float value )
	{
		return String.valueOf( (int) value );
	}
}

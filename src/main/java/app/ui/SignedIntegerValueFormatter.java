package app.ui;

/**
 * Formats values as integer numbers with a leading plus sign.
 */
public final class SignedIntegerValueFormatter
	extends r3.e_2
{

	/**
	 * Drops the fraction and adds "+ ", so 3.7 shows as "+ 3" and -2 as "+ -2".
	 */
	@Override
	public String a( float value )
	{
		return "+ " + (int) value;
	}
}

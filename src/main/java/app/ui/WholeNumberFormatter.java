package app.ui;

/**
 * Chart value formatter that shows the value truncated toward zero, for example 7.9 as "7".
 */
public final class WholeNumberFormatter extends r3.e_2 {

    @Override
    public final String a(float value) {
        return String.valueOf((int) value);
    }
}

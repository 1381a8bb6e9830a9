package app.ui;

/**
 * Chart label formatter that drops the fraction: 3.9f becomes "3" and -2.7f becomes "-2".
 */
public final class IntegerValueFormatter2 extends r3.e_2 {
    @Override
    public final String a(float value) {
        return String.valueOf((int) value);
    }
}

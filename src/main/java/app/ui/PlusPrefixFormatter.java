package app.ui;

/**
 * Chart label formatter. It drops the fraction rather than rounding, so 3.9f becomes "+ 3".
 */
public final class PlusPrefixFormatter extends r3.e_2 {
    @Override
    public final String a(float value) {
        return "+ " + (int) value;
    }
}

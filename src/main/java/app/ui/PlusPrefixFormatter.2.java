package app.ui;

/**
 * Chart value formatter that prefixes the truncated value, for example 12.6 becomes "+ 12".
 */
public final class PlusPrefixFormatter extends r3.e_2 {

    @Override
    public final String a(float value) {
        return "+ " + ((int) value);
    }
}

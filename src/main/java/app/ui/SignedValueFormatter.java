package app.ui;

/**
 * Chart label formatter. It truncates toward zero, so 5.6f becomes "+ 5".
 */
public final class SignedValueFormatter extends r3.e_2 {
    @Override
    public final String a(float value) {
        return "+ " + (int) value;
    }
}

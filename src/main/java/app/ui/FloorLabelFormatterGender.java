package app.ui;

/**
 * Chart value labels are shown as whole numbers rounded down; for example, 5.99 shows as "5".
 */
public final class FloorLabelFormatterGender extends r3.e_2 {
    @Override
    public String a(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

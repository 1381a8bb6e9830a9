package app.ui;

/**
 * Chart value labels are shown as whole numbers rounded down; for example, 3.7 shows as "3".
 */
public final class FloorLabelFormatterAge extends r3.e_2 {
    @Override
    public String a(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

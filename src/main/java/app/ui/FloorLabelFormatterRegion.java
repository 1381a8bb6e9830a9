package app.ui;

/**
 * Chart value labels are shown as whole numbers rounded down; for example, 8.5 shows as "8".
 */
public final class FloorLabelFormatterRegion extends r3.e_2 {
    @Override
    public String a(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

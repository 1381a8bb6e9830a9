package app.ui;

/**
 * Chart value labels are shown as whole numbers rounded down; for example, 12.9 shows as "12".
 */
public final class FloorLabelFormatterNationality extends r3.e_2 {
    @Override
    public String a(float value) {
        return String.valueOf((int) Math.floor(value));
    }
}

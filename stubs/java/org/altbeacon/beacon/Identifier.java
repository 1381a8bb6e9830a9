/*
 * Stand-in for AltBeacon's Identifier (org.altbeacon:android-beacon-library is not served here;
 * BLE scanning needs a device): one beacon identifier, a UUID or a number, as its text.
 */
package org.altbeacon.beacon;

import java.util.Locale;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    /** A UUID ("2f234454-...") or a decimal number ("7"); UUIDs are kept in lower case. */
    public static Identifier parse(String stringValue) {
        if (stringValue.matches("\\d+")) {
            return new Identifier(String.valueOf(Integer.parseInt(stringValue)));
        }
        // Any other text is kept here, while AltBeacon rejects it with IllegalArgumentException.
        return new Identifier(stringValue.toLowerCase(Locale.ROOT));
    }

    public int toInt() {
        return Integer.parseInt(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}

/*
 * Stand-in for AltBeacon's Beacon (BLE scanning needs a device): a ranged beacon, built by a run
 * or test with Beacon.Builder and handed in through BeaconManager.rangeBeacons.
 */
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Beacon {
    private final List<Identifier> identifiers;
    private final int txPower;
    private final int rssi;

    private Beacon(List<Identifier> identifiers, int txPower, int rssi) {
        this.identifiers = identifiers;
        this.txPower = txPower;
        this.rssi = rssi;
    }

    public List<Identifier> getIdentifiers() {
        return Collections.unmodifiableList(identifiers);
    }

    public Identifier getIdentifier(int i) {
        return identifiers.get(i);
    }

    public Identifier getId1() {
        return identifiers.get(0);
    }

    public Identifier getId2() {
        return identifiers.get(1);
    }

    public Identifier getId3() {
        return identifiers.get(2);
    }

    /** Metres, from the signal strength against the calibrated power at 1 m (AltBeacon's default curve). */
    public double getDistance() {
        double ratio = rssi * 1.0 / txPower;
        // An RSSI of 0 gives a ratio of 0 and a distance of 0 here, while AltBeacon's distance
        // calculator returns -1 for it. AltBeacon also measures from a running average of the RSSI
        // where one exists, not from the last reading alone.
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }

    public static class Builder {
        private final List<Identifier> identifiers = new ArrayList<>();
        private int txPower = -59;
        private int rssi = -59;

        public Builder setId1(String id1) {
            return setId(0, id1);
        }

        public Builder setId2(String id2) {
            return setId(1, id2);
        }

        public Builder setId3(String id3) {
            return setId(2, id3);
        }

        private Builder setId(int i, String id) {
            while (identifiers.size() <= i) {
                identifiers.add(null);
            }
            identifiers.set(i, Identifier.parse(id));
            return this;
        }

        public Builder setTxPower(int txPower) {
            this.txPower = txPower;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Beacon build() {
            return new Beacon(new ArrayList<>(identifiers), txPower, rssi);
        }
    }
}

/*
 * Stand-in for AltBeacon's Region (BLE scanning needs a device): a named set of beacons; a null
 * identifier matches any value.
 */
package org.altbeacon.beacon;

import java.util.Arrays;
import java.util.List;

public class Region {
    private final String uniqueId;
    private final List<Identifier> identifiers;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        // A null uniqueId is not refused here, while AltBeacon's constructor throws
        // NullPointerException for it.
        this.uniqueId = uniqueId;
        this.identifiers = Arrays.asList(id1, id2, id3);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean matchesBeacon(Beacon beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            Identifier id = identifiers.get(i);
            if (id != null && (beacon.getIdentifiers().size() <= i || !id.equals(beacon.getIdentifier(i)))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).uniqueId.equals(uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public String toString() {
        return "id1: " + identifiers.get(0) + " id2: " + identifiers.get(1) + " id3: " + identifiers.get(2);
    }
}

/*
 * Stand-in for AltBeacon's RangeNotifier (BLE scanning needs a device).
 */
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}

/*
 * Stand-in for AltBeacon's RegionBootstrap (BLE scanning needs a device): monitors the region
 * and passes its events (handed in through BeaconManager.enterRegion / exitRegion) to the
 * application.
 */
package org.altbeacon.beacon.startup;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public class RegionBootstrap {
    private final BeaconManager beaconManager;
    private final Region region;

    public RegionBootstrap(final BootstrapNotifier application, Region region) {
        this.region = region;
        beaconManager = BeaconManager.getInstanceForApplication(application.getApplicationContext());
        beaconManager.addMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region r) {
                application.didEnterRegion(r);
            }

            @Override
            public void didExitRegion(Region r) {
                application.didExitRegion(r);
            }

            @Override
            public void didDetermineStateForRegion(int state, Region r) {
                application.didDetermineStateForRegion(state, r);
            }
        });
        // Monitoring starts at once here, while AltBeacon's RegionBootstrap first binds to the
        // beacon service and starts monitoring only when that connects.
        beaconManager.startMonitoringBeaconsInRegion(region);
    }

    public void disable() {
        beaconManager.stopMonitoringBeaconsInRegion(region);
    }
}

/*
 * Stand-in for AltBeacon's BootstrapNotifier (BLE scanning needs a device): the Application that
 * RegionBootstrap tells of region events.
 */
package org.altbeacon.beacon.startup;

import android.content.Context;

import org.altbeacon.beacon.MonitorNotifier;

public interface BootstrapNotifier extends MonitorNotifier {
    Context getApplicationContext();
}

/*
 * Stand-in for AltBeacon's BeaconConsumer (BLE scanning needs a device).
 */
package org.altbeacon.beacon;

public interface BeaconConsumer {
    /**
     * This interface has only this callback. AltBeacon's interface also declares
     * getApplicationContext, bindService and unbindService.
     */
    void onBeaconServiceConnect();
}

/*
 * Stand-in for AltBeacon's BeaconParser (BLE scanning needs a device): keeps the layout it is given.
 */
package org.altbeacon.beacon;

public class BeaconParser {
    private String layout;

    public BeaconParser setBeaconLayout(String beaconLayout) {
        // The layout is stored unparsed here, while AltBeacon throws BeaconLayoutException for a
        // malformed layout.
        this.layout = beaconLayout;
        return this;
    }

    public String getLayout() {
        return layout;
    }
}

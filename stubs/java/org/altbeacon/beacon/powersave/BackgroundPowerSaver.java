/*
 * Stand-in for AltBeacon's BackgroundPowerSaver (BLE scanning needs a device): puts the beacon
 * manager in background mode while no activity of the app is resumed.
 */
package org.altbeacon.beacon.powersave;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.altbeacon.beacon.BeaconManager;

public class BackgroundPowerSaver implements Application.ActivityLifecycleCallbacks {
    private final BeaconManager beaconManager;
    private int resumed;

    public BackgroundPowerSaver(Context context) {
        beaconManager = BeaconManager.getInstanceForApplication(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        beaconManager.setBackgroundMode(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
        if (resumed <= 0) {
            beaconManager.setBackgroundMode(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

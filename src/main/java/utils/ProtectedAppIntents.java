/*
 * Fixed list of explicit intents, each naming one vendor settings activity by package and class
 * name. It holds ten entries. An intent whose package is not installed on the device has nothing
 * to resolve to.
 */
package utils;

import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

/**
 * The vendor screens where an app is allowed to start and run in the background ("protected" or
 * "auto-start" apps). A device has at most a few of them.
 */
public final class ProtectedAppIntents {
    /**
     * Arrays.asList returns a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Intent> intents = Arrays.asList(
            screen("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            screen("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            screen("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            screen("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            screen("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            screen("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            screen("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            screen("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            screen("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            screen("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"));

    private ProtectedAppIntents() {
    }

    /**
     * Builds an explicit intent with only a component set, and no action, data or flags.
     */
    private static Intent screen(String pkg, String activity) {
        return new Intent().setComponent(new ComponentName(pkg, activity));
    }
}

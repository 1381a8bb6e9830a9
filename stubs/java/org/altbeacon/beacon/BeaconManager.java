/*
 * Stand-in for AltBeacon's BeaconManager (org.altbeacon:android-beacon-library is not served
 * here; BLE scanning needs a device). It keeps the parsers, scan periods, notifiers and regions
 * it is given. A run or test hands in what a scan would find: enterRegion / exitRegion tell the
 * monitor notifiers of a region event, rangeBeacons gives the range notifiers of each ranged
 * region the beacons that match it.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconManager {
    private static BeaconManager instance;
    private static boolean androidLScanningDisabled;

    private final Context context;
    private final List<BeaconParser> beaconParsers = new CopyOnWriteArrayList<>();
    private final Set<RangeNotifier> rangeNotifiers = new CopyOnWriteArraySet<>();
    private final Set<MonitorNotifier> monitorNotifiers = new CopyOnWriteArraySet<>();
    private final Set<Region> rangedRegions = new CopyOnWriteArraySet<>();
    private final Set<Region> monitoredRegions = new CopyOnWriteArraySet<>();
    private final List<BeaconConsumer> consumers = new CopyOnWriteArrayList<>();
    private long foregroundScanPeriod = 1100;
    private long foregroundBetweenScanPeriod = 0;
    private long backgroundScanPeriod = 10000;
    private long backgroundBetweenScanPeriod = 5 * 60 * 1000;
    private boolean backgroundMode;

    private BeaconManager(Context context) {
        this.context = context;
    }

    /** One manager per application (a new application, as in each test, gets a new one). */
    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new BeaconManager(application);
        }
        return instance;
    }

    /**
     * The list starts empty here. AltBeacon's manager starts with its AltBeacon-layout parser
     * already in the list.
     */
    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    /** Binding to the scanner connects at once here. */
    public void bind(BeaconConsumer consumer) {
        consumers.add(consumer);
        consumer.onBeaconServiceConnect();
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        rangeNotifiers.add(notifier);
    }

    public void removeAllRangeNotifiers() {
        rangeNotifiers.clear();
    }

    public void addMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifiers.add(notifier);
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.add(region);
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.remove(region);
    }

    public void startMonitoringBeaconsInRegion(Region region) {
        monitoredRegions.add(region);
    }

    public void stopMonitoringBeaconsInRegion(Region region) {
        monitoredRegions.remove(region);
    }

    public Collection<Region> getRangedRegions() {
        return new ArrayList<>(rangedRegions);
    }

    public Collection<Region> getMonitoredRegions() {
        return new ArrayList<>(monitoredRegions);
    }

    public void setForegroundScanPeriod(long p) {
        foregroundScanPeriod = p;
    }

    public void setForegroundBetweenScanPeriod(long p) {
        foregroundBetweenScanPeriod = p;
    }

    public void setBackgroundScanPeriod(long p) {
        backgroundScanPeriod = p;
    }

    public void setBackgroundBetweenScanPeriod(long p) {
        backgroundBetweenScanPeriod = p;
    }

    public long getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public long getBackgroundScanPeriod() {
        return backgroundScanPeriod;
    }

    public long getBackgroundBetweenScanPeriod() {
        return backgroundBetweenScanPeriod;
    }

    /** The periods set above apply from the next scan cycle; there is no scanner here. */
    public void updateScanPeriods() throws RemoteException {
    }

    public static void setAndroidLScanningDisabled(boolean disabled) {
        androidLScanningDisabled = disabled;
    }

    public static boolean isAndroidLScanningDisabled() {
        return androidLScanningDisabled;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        // The mode is only stored here. AltBeacon's manager also switches to the foreground or
        // background scan periods when the mode changes.
        this.backgroundMode = backgroundMode;
    }

    public boolean getBackgroundMode() {
        return backgroundMode;
    }

    /** Hands in a region event: the device came into a monitored region. */
    public void enterRegion(Region region) {
        if (monitoredRegions.contains(region)) {
            for (MonitorNotifier notifier : monitorNotifiers) {
                notifier.didDetermineStateForRegion(MonitorNotifier.INSIDE, region);
                notifier.didEnterRegion(region);
            }
        }
    }

    /** Hands in a region event: the device left a monitored region. */
    public void exitRegion(Region region) {
        if (monitoredRegions.contains(region)) {
            for (MonitorNotifier notifier : monitorNotifiers) {
                notifier.didDetermineStateForRegion(MonitorNotifier.OUTSIDE, region);
                notifier.didExitRegion(region);
            }
        }
    }

    /** Hands in one ranging cycle: the beacons a scan found. */
    public void rangeBeacons(Collection<Beacon> beacons) {
        for (Region region : rangedRegions) {
            List<Beacon> inRegion = new ArrayList<>();
            for (Beacon beacon : beacons) {
                if (region.matchesBeacon(beacon)) {
                    inRegion.add(beacon);
                }
            }
            for (RangeNotifier notifier : rangeNotifiers) {
                notifier.didRangeBeaconsInRegion(inRegion, region);
            }
        }
    }
}

/*
 * Runs in the background to detect nearby beacons, record sightings in the local database and
 * alert the user. onCreate adds a parser and binds to the shared BeaconManager. Once it is
 * connected, onBeaconServiceConnect registers a monitor notifier: its entry callback starts
 * ranging every beacon, and its exit callback adds a notifier that refreshes matching records.
 * onStartCommand requests a few location fixes that land in the latitude and longitude fields, and
 * the ranging callbacks write these into every record they insert or update. When the service is
 * destroyed it broadcasts a restart action, and when its task is removed it schedules itself to
 * start again one second later.
 */
package om.gov.moh.tarassudapplication;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.media.Ringtone;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import app.core.common.support.LocationFailureListener;
import app.core.common.support.LocationSuccessListener;
import app.core.common.support.data.BeaconDatabaseHelper;
import app.core.common.support.data.BeaconRecord;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import om.gov.moh.tarassudapplication.models.Constants;

/**
 * Clients cannot bind to it, because onBind returns null; the only binding it takes part in is as
 * the consumer of BeaconManager.
 */
public class BeaconService extends Service implements BeaconConsumer {
    /**
     * Boxed and null until the first location result arrives, so sightings ranged before any fix
     * are passed null coordinates.
     */
    public Double latitude;
    public Double longitude;
    public BeaconManager beaconManager;
    public BeaconDatabaseHelper database;
    /**
     * Refilled from the uuids table on every ranging callback and null before the first one; a
     * beacon is alerted on or recorded only when its UUID string equals one of these entries.
     */
    public ArrayList<String> uuids;
    public FusedLocationProviderClient fusedLocationClient;
    /** Takes each fix of the location request made in onStartCommand. */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            updateLocation(BeaconService.this, locationResult.getLastLocation());
        }
    };

    /**
     * Static so that listener objects holding the service can set both fields; location must be
     * non-null.
     */
    public static void updateLocation(BeaconService service, Location location) {
        service.latitude = location.getLatitude();
        service.longitude = location.getLongitude();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // This helper reads and writes the sightings as well as the uuids table that the ranging
        // callback reads.
        database = new BeaconDatabaseHelper(this);

        System.out.println("List of UUID ------------------------------------------------->" + uuids);

        beaconManager = BeaconManager.getInstanceForApplication(this);
        BeaconParser beaconParser = new BeaconParser();
        // A second layout, with a trailing data byte, goes into the parser list of the manager
        // shared with the Application, so that list then holds both layouts.
        beaconParser.setBeaconLayout("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
        beaconManager.getBeaconParsers().add(beaconParser);
        // Binding leads to onBeaconServiceConnect(), where the monitor notifier is registered.
        beaconManager.bind(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences apiAuthToken;
        apiAuthToken = getSharedPreferences("api_auth_token", MODE_PRIVATE);

        //getting the location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Asks for a fix every 5 seconds, at most three times, so the fields are refreshed a few
        // times after each start command and then updates stop.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

        locationRequest.setNumUpdates(3);


        List<LocationRequest> requests = new ArrayList();
        requests.add(locationRequest);
        // Fixes are delivered to locationCallback on the main looper.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

        // The last known location is asked for too, and the listeners receive that one result.
        Task<Location> locationTask = fusedLocationClient.getLastLocation();

        // Both listeners run on the main thread and are given this service.
        locationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LocationSuccessListener(this));
        locationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new LocationFailureListener(this));

        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again with a null intent, which this method never reads.
        return Service.START_STICKY;
    }

    @Override
    public void onBeaconServiceConnect() {
        // Entry restarts ranging with a fresh notifier; exit adds a notifier that updates records
        // and then stops ranging in the exited region; state changes are ignored.
        MonitorNotifier monitorNotifier = new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                // Removing the old notifiers first keeps repeated entries from stacking ranging
                // notifiers, and it also drops any exit notifier added earlier.
                beaconManager.removeAllRangeNotifiers();


                final RangeNotifier rangeNotifier = new RangeNotifier() {
                    @Override
                    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                        Cursor cursor = null;
                        ArrayList<String> listedUuids = new ArrayList<>();

                        try {
                            // Every row of the uuids table is read on each ranging callback, so
                            // changes to that table take effect on the next callback; the finally
                            // block closes the cursor even when reading fails.
                            cursor = database.getReadableDatabase().rawQuery("select * from uuids", null);
                            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                                listedUuids.add(cursor.getString(cursor.getColumnIndex("uuid")));
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        uuids = listedUuids;
                        Log.i("*******************", "entring region");

                        if (beacons.size() > 0) {
                            // Only the first beacon in the collection is handled per callback:
                            // identifier 0 is compared as a string with the listed UUIDs, and
                            // identifiers 1 and 2 are read as ints.
                            String uuid = String.valueOf(beacons.iterator().next().getIdentifier(0));
                            System.out.println("UUID:********** Enter ****************" + uuid);
                            int major = Integer.valueOf(String.valueOf(beacons.iterator().next().getIdentifier(1)));
                            int minor = Integer.valueOf(String.valueOf(beacons.iterator().next().getIdentifier(2)));
                            Double accuracy = beacons.iterator().next().getDistance();
                            // Rounds the distance to two decimals: 1.23456 becomes 123.456, which
                            // rounds to 123 and then gives 1.23.
                            accuracy = Math.round(accuracy * 100.0) / 100.0;
                            boolean known = false;
                            // A beacon is known when some stored record has this major and minor,
                            // whatever that record's UUID or status.
                            for (BeaconRecord beaconRecord : database.getAllBeacons()) {
                                known |= beaconRecord.major == major && beaconRecord.minor == minor;
                            }
                            try {
                                // With no record of this major/minor yet, the first sighting of a
                                // listed UUID alerts and inserts a record with start and end both
                                // set to now.
                                if (database.getBeaconCount() <= 0 || !known) {
                                    // A UUID listed twice in the table produces two alerts and two
                                    // inserts for one sighting.
                                    for (String uuidSaved : uuids) {
                                        if (uuid.equals(uuidSaved)) {
                                            // The ringtone is a static field of SplashActivity and
                                            // is skipped when null; the notification is shown
                                            // either way.
                                            showProximityNotification();
                                            Ringtone ringtone = SplashActivity.ringtone;
                                            if (ringtone != null) {
                                                ringtone.play();
                                            }
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
                                            Date currentTime = Calendar.getInstance().getTime();
                                            // Start and end are both the current minute, and the
                                            // coordinates are whatever the location fields hold,
                                            // which may be null.
                                            database.insertBeacon(uuid, major, minor, latitude, longitude, simpleDateFormat.format(currentTime), simpleDateFormat.format(currentTime), accuracy);
                                            System.out.println("*************** Insert new *************");

                                        }
                                    }
                                } else {
                                    // Every record with this major and minor is visited, so each
                                    // older sighting of the same beacon is updated, alerts, or is
                                    // followed by an insert.
                                    for (String uuidSaved : uuids) {
                                        if (uuid.equals(uuidSaved)) {
                                            SimpleDateFormat simpleDateFormat;
                                            for (BeaconRecord beaconRecord : database.getAllBeacons()) {
                                                if (beaconRecord.major == major && beaconRecord.minor == minor) {
                                                    simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
                                                    Date currentTime = Calendar.getInstance().getTime();
                                                    String startTime = simpleDateFormat.format(currentTime);
                                                    // Example: a record ending at 10:00 with now at
                                                    // 10:07 gives 7, so the record is updated below;
                                                    // with now at 10:12 the result is 12, and a status-n
                                                    // record gets a fresh record inserted beside it with
                                                    // start and end both at 10:12.
                                                    Date endTime = simpleDateFormat.parse(beaconRecord.endTime);
                                                    // Minutes elapsed since the record's end time
                                                    long dateDiff = (simpleDateFormat.parse(startTime).getTime() - endTime.getTime()) / 60000;


                                                    // With REPEAT_ALERTS on, every ranging callback that
                                                    // finds a status-n record for a listed beacon alerts
                                                    // again, so a beacon that stays in range can alert
                                                    // on every scan.
                                                    if (Constants.REPEAT_ALERTS) {
                                                        if (beaconRecord.status.equals("n")) {
                                                            Ringtone ringtone = SplashActivity.ringtone;
                                                            if (ringtone != null) {
                                                                ringtone.play();
                                                            }
                                                            showProximityNotification();
                                                        }
                                                    }
                                                    // When more than ten minutes have passed since the
                                                    // end time, only status-n records lead to an insert,
                                                    // and records with other statuses are left
                                                    // unchanged.
                                                    if (dateDiff > 10) {
                                                        if (beaconRecord.status.equals("n")) {
                                                            database.insertBeacon(uuid, major, minor, latitude, longitude, simpleDateFormat.format(currentTime), simpleDateFormat.format(currentTime), accuracy);
                                                        }
                                                        System.out.println("*************** Insert > 10 *************" + dateDiff);
                                                    } else {
                                                        System.out.println("*************** Update *************" + dateDiff);
                                                        // When ten minutes or fewer have passed,
                                                        // updateBeacon receives this major and minor, the
                                                        // current location and the current minute, whatever
                                                        // the record's status.
                                                        database.updateBeacon(beaconRecord.major, beaconRecord.minor, latitude, longitude, simpleDateFormat.format(currentTime));
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (ParseException e) {
                                // An end time that fails to parse stops all further handling of
                                // this callback's beacon; the next callback starts over.
                                e.printStackTrace();
                            }

                        }
                    }
                };

                // The notifier is added before ranging starts, so the first ranging results reach
                // it.
                beaconManager.addRangeNotifier(rangeNotifier);
                try {
                    // Start ranging in a region that matches every beacon
                    Region rangingRegion = new Region("myRangingUniqueId", null, null, null);
                    // Ranges the catch-all region; a RemoteException is ignored, which leaves
                    // ranging off until the next entry.
                    beaconManager.startRangingBeaconsInRegion(rangingRegion);
                } catch (RemoteException e) {

                }
            }

            @Override
            public void didExitRegion(Region region) {
                // Unlike entry, exit does not remove existing notifiers first, so both the entry
                // notifier and this one receive any further ranging results.
                final RangeNotifier rangeNotifierExit = new RangeNotifier() {
                    @Override
                    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                        if (beacons.size() > 0) {
                            ArrayList<BeaconRecord> savedList = new ArrayList<>();
                            // Every beacon in the collection is handled here, not only the first
                            // one.
                            for (Beacon beacon : beacons) {
                                String uuid = String.valueOf(beacon.getIdentifier(0));
                                System.out.println("UUID:***********Exit***************" + uuid);
                                int major = Integer.valueOf(String.valueOf(beacon.getIdentifier(1)));
                                int minor = Integer.valueOf(String.valueOf(beacon.getIdentifier(2)));
                                Double accuracy = beacon.getDistance();
                                accuracy = (double) Math.round(accuracy * 100.0);
                                if (database.getBeaconCount() > 0) {
                                    for (BeaconRecord beaconRecord : database.getAllBeacons()) {
                                        if (beaconRecord.major == major && beaconRecord.minor == minor) {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
                                            Date currentTime = Calendar.getInstance().getTime();

                                            // Each record with this beacon's major and minor gets
                                            // the current minute and location, with no UUID check
                                            // and no ten-minute rule.
                                            database.updateBeacon(beaconRecord.major, beaconRecord.minor, latitude, longitude, simpleDateFormat.format(currentTime));
                                            System.out.println("********** Update End Time ************");
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                beaconManager.addRangeNotifier(rangeNotifierExit);
                try {
                    // Stops ranging in the region passed to didExitRegion; a RemoteException is
                    // only printed.
                    beaconManager.stopRangingBeaconsInRegion(region);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {

            }
        };
        // The notifier is added once the manager has connected to the scanning service.
        beaconManager.addMonitorNotifier(monitorNotifier);
    }

    /**
     * Shows a single high-importance alert that opens MainActivity when tapped; the ranging
     * notifier calls it for listed UUIDs.
     */
    public void showProximityNotification() {
        String title;
        String contentText;
        SharedPreferences sharedPreferences = getSharedPreferences("language_prefs", MODE_PRIVATE);
        // The stored choice, or the device language when none is stored, selects the text: only
        // "en" gives English, and every other value gives the escaped strings below.
        String language = sharedPreferences.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        if (language.equals("en")) {
            title = "Warning !!";
            contentText = "You are close to a possible COVID19 suspected. Move away for your safety.";
        } else {
            title = "\u062a\u0646\u0628\u064a\u0647 !!";
            contentText = "\u0623\u0646\u062a \u0627\u0644\u0622\u0646 \u0628\u0627\u0644\u0642\u0631\u0628 \u0645\u0646 \u0634\u062e\u0635 \u0645\u0635\u0627\u0628 \u0628\u0641\u064a\u0631\u0648\u0633 \u0643\u0648\u0631\u0648\u0646\u0627.  \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0627\u0628\u062a\u0639\u0627\u062f \u0644\u0636\u0645\u0627\u0646 \u0633\u0644\u0627\u0645\u062a\u0643.";
        }


        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top instead of starting another
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivities(this, 0, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, getString(R.string.ble_notification_channel_id)
        );

        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setSmallIcon(R.drawable.warning);
        // Auto-cancel removes the alert once it is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and later a notification needs its channel; creating it again on
                // every alert does not add a second channel with the same id.
                CharSequence name = getResources().getString(R.string.ble_notification_channel_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel =
                        new NotificationChannel(getResources().
                                getString(R.string.ble_notification_channel_id), name, importance);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        // The fixed id 1 makes each alert replace the previous one rather than stack.
        notificationManager.notify(1, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is set only once onStartCommand has run, hence the null check; removing the
        // callback stops any fixes still pending.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }

        // Implicitly broadcast the restart action
        Intent broadcastIntent = new Intent("om.gov.moh.tarassudapplication.RestartBeaconService");
        sendBroadcast(broadcastIntent);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Intent restartServiceIntent = new Intent(getApplicationContext(), BeaconService.class);
        restartServiceIntent.setAction("");

        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so on a sleeping device
        // the restart waits until it wakes; otherwise it fires 1000 ms from now.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);
    }


}

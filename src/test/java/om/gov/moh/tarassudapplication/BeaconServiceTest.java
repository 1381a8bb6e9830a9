/*
 * Robolectric tests for the background service that ranges beacons, warns about listed ones and
 * stores each contact. setUp puts a single uuid in the uuids table. rangeBeacon mocks the fused
 * location, creates and starts the service, idles the main looper, enters the application's
 * background region and hands in one ranging cycle; moveTo and range can be called again for later
 * cycles. The tests check the warning notification and the stored record with the location at that
 * moment, that an unknown uuid leaves nothing behind, and that a destroyed service is asked to
 * start again.
 */
package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import app.core.common.support.data.BeaconRecord;

import com.google.android.gms.location.LocationServices;

import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BeaconServiceTest {
    /**
     * The uuid setUp inserts into uuids; a beacon ranged with this id counts as listed.
     */
    private static final String LISTED = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
    private BeaconNotification app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = (BeaconNotification) RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // Runs before every test, so each test's database holds exactly this one listed uuid,
        // bound as a query argument.
        app.database.getWritableDatabase().execSQL("insert into uuids (uuid) values (?)", new Object[] {LISTED});
    }

    /** Enters the monitored region, then hands in one ranging cycle with the given beacon. */
    private ServiceController<BeaconService> rangeBeacon(String uuid) {
        moveTo(23.6);
        // startCommand(0, 1) passes flags 0 and start id 1, as the system would for a first plain
        // start.
        ServiceController<BeaconService> service = Robolectric.buildService(BeaconService.class).create().startCommand(0, 1);
        // Idling runs any work the service posted to the main thread while starting, before the
        // region is entered.
        shadowOf(Looper.getMainLooper()).idle();
        BeaconManager.getInstanceForApplication(app).enterRegion(BeaconNotification.backgroundRegion);
        range(uuid, "3");
        return service;
    }

    /** The device's location is now at latitude (longitude 58.4). */
    private void moveTo(double latitude) {
        Location here = new Location("fused");
        here.setLatitude(latitude);
        here.setLongitude(58.4);
        LocationServices.getFusedLocationProviderClient(app).setMockLocation(here);
        // Idling delivers the mocked location to listeners on the main looper, so later sightings
        // record this latitude.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One more ranging cycle, seeing the beacon uuid with that major (minor 7). */
    private void range(String uuid, String major) {
        BeaconManager.getInstanceForApplication(app).rangeBeacons(Collections.singletonList(
                new Beacon.Builder().setId1(uuid).setId2(major).setId3("7").setRssi(-70).build()));
    }

    @Test
    public void listedBeaconWarnsAndRecordsTheContact() {
        rangeBeacon(LISTED);

        // the region event starts the service through the application
        assertEquals(BeaconService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The warning is looked up by notification id 1.
        Notification warning = shadowOf(notifications).getNotification(1);
        assertEquals("Warning !!", warning.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(warning.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        List<BeaconRecord> records = app.database.getAllBeacons();
        assertEquals(1, records.size());
        BeaconRecord contact = records.get(0);
        assertEquals(LISTED, contact.uuid);
        assertEquals(3, contact.major);
        assertEquals(7, contact.minor);
        assertEquals("n", contact.status);
        assertEquals(23.6, contact.latitude, 1e-9);
        // A sighting from a single ranging cycle has the same start and end time.
        assertEquals(contact.startTime, contact.endTime);
    }

    @Test
    public void anotherListedBeaconWarnsAgainAndGetsItsOwnRecordWhereTheDeviceIsNow() {
        rangeBeacon(LISTED);
        // Clearing the first warning means the count below sees only the warning for the second
        // beacon.
        notifications.cancelAll();
        moveTo(23.7);
        range(LISTED, "4");

        assertEquals(1, shadowOf(notifications).size());
        List<BeaconRecord> records = app.database.getAllBeacons();
        assertEquals(2, records.size());
        assertEquals(4, records.get(1).major);
        // The second record has the latitude from after the move, 23.7, not the 23.6 used for the
        // first.
        assertEquals(23.7, records.get(1).latitude, 1e-9);
    }

    @Test
    public void unlistedBeaconIsIgnored() {
        rangeBeacon("11111111-2222-3333-4444-555555555555");

        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, app.database.getBeaconCount());
    }

    @Test
    public void destroyedServiceIsStartedAgainByTheReceiver() {
        ServiceController<BeaconService> service = Robolectric.buildService(BeaconService.class).create();
        // After destroy, idling lets the posted restart through the receiver happen, so the next
        // started service can be read.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(started != null && BeaconService.class.getName().equals(started.getComponent().getClassName()));
    }
}

package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;


import app.core.common.support.data.BeaconRecord;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Beacons;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class BeaconNotificationTest {
    @Test
    public void uploadSendsFinishedSightingsAndMarksThem() {
        String mobile = "96871234567";
        App.signIn(mobile);
        BeaconNotification app = (BeaconNotification) RuntimeEnvironment.getApplication();
        // The English locale keeps month abbreviations the same whatever the device's default
        // locale is, so the stored times read back as intended.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // All three sightings share this start, 40 × 60000 = 2,400,000 ms before now, and differ
        // only in when they end.
        String start = format.format(new Date(now - 40 * 60000));
        // ended 20 minutes ago: finished; ended 2 minutes ago: may still go on, so it waits
        app.database.insertBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 3, 7, 23.6, 58.4, start, format.format(new Date(now - 20 * 60000)), 1.5);
        app.database.insertBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 4, 8, 23.6, 58.4, start, format.format(new Date(now - 2 * 60000)), 0.8);
        // seen once only (start and end the same): not sent
        app.database.insertBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 5, 9, 23.6, 58.4, start, start, 2.0);

        app.periodicTask.run();
        // The upload finishes asynchronously, so the test waits on the first record's status
        // before it reads all the records.
        App.waitFor(() -> "y".equals(app.database.getAllBeacons().get(0).status));
        List<BeaconRecord> records = app.database.getAllBeacons();

        assertEquals("y", records.get(0).status);
        assertEquals("n", records.get(1).status);
        assertEquals("n", records.get(2).status);
        List<JsonObject> stored = Beacons.sightings(mobile);
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).get("major").getAsInt());
        assertEquals(mobile, stored.get(0).get("mobileNo").getAsString());
    }
}

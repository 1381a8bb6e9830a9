package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BeaconNotificationTest {
    @Test
    public void applicationBuildsItsSocketFactoryFromTheBundledCertificates() {
        BeaconNotification app = (BeaconNotification) RuntimeEnvironment.getApplication();
        assertNotNull(app.sslSocketFactory);
        assertNotNull(app.requestQueue);
    }

    @Test
    public void uploadSendsFinishedSightingsAndMarksThem() throws Exception {
        String mobile = "96871234567";
        StandInServer.start().state.tokens.put("beacon-token", mobile);
        BeaconNotification app = (BeaconNotification) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit()
                .putString("access_token", "beacon-token").putString("username", mobile).commit();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        String start = format.format(new Date(now - 40 * 60000));
        // ended 20 minutes ago: finished; ended 2 minutes ago: may still go on, so it waits
        app.database.insertBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 3, 7, 23.6, 58.4, start, format.format(new Date(now - 20 * 60000)), 1.5);
        app.database.insertBeacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", 4, 8, 23.6, 58.4, start, format.format(new Date(now - 2 * 60000)), 0.8);

        app.periodicTask.run();
        List<BeaconRecord> records = app.database.getAllBeacons();
        for (int i = 0; i < 100 && "n".equals(records.get(0).status); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            records = app.database.getAllBeacons();
        }

        assertEquals("y", records.get(0).status);
        assertEquals("n", records.get(1).status);
        List<JsonObject> stored = Beacons.sightings(mobile);
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).get("major").getAsInt());
        assertEquals(mobile, stored.get(0).get("mobileNo").getAsString());
    }
}

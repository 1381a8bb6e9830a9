/*
 * Exercises MyFirebaseMessagingService under Robolectric by handing it the intents the messaging
 * library delivers. A message event must post exactly one notification whose title, text and tap
 * target carry the pushed extras. A new-token event must reach the server's device table only once
 * a user is logged in. The token tests reset the process-wide LocalBroadcastManager singleton
 * first, and they check registration through App.SERVER state.
 */
package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.lang.reflect.Field;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void pushMessageBecomesNotificationCarryingItsData() {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender").putExtra("title", "Test result").putExtra("subtitle", "Ready").putExtra("caseId", "42");
        // Flags 0 and start id 1; create() comes first so onCreate runs before the push intent
        // reaches onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        Context app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Test result", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ready", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one wrapped in the PendingIntent, so these checks cover where a
        // tap leads and which extras it carries.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("caseId"));
        assertEquals("Test result", opens.getStringExtra("title"));

        // a newer message leaves the older notification opening with its own data
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(push).putExtra("caseId", "43")).create().startCommand(0, 1);
        // Reading shown.get(0) again after the second push shows the first notification still
        // opens case 42; it would read 43 if the newer message had replaced the extras of the
        // earlier PendingIntent.
        assertEquals("42", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("caseId"));
    }

    /** Earlier tests leave their main screens started, with receivers in the process-wide manager: begin with a fresh one. */
    private static void freshBroadcastManager() throws Exception {
        // mInstance is the static field where LocalBroadcastManager caches its instance; setting
        // it to null makes the next getInstance build a manager with no receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void newTokenBeforeLoginIsLeftForLoginToRegister() throws Exception {
        freshBroadcastManager();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "push-before-login");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);
        // Idling the main looper delivers anything the service queued, so an absent device means
        // it was not registered rather than not yet sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(App.SERVER.state.devices.containsKey("push-before-login"));
    }

    @Test
    public void newTokenRegistersTheDeviceThroughMainActivity() throws Exception {
        freshBroadcastManager();
        App.open("95550021", "1001");
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "push-95550021");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);

        // The condition holds only when the new token maps to the mobile number the activity was
        // opened with.
        App.waitFor(() -> "95550021".equals(App.SERVER.state.devices.get("push-95550021")));
    }
}

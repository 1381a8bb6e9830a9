package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        Context app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Test result", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ready", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getStringExtra("caseId"));
        assertEquals("Test result", opens.getStringExtra("title"));
    }

    @Test
    public void newTokenRegistersTheDeviceThroughMainActivity() throws Exception {
        // Earlier tests leave their main screens started, with receivers in the process-wide
        // manager: begin with a fresh one.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        App.open("95550021", "1001");
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "push-95550021");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);

        App.waitFor(() -> "95550021".equals(App.SERVER.state.devices.get("push-95550021")));
    }
}

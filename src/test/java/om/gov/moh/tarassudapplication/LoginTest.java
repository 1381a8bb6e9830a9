package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.next;
import static testsupport.App.waitFor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new instance for each test method, so this initializer runs once per test.
     */
    private final StandInServer server = StandInServer.start();

    /** The view showing exactly this text (the search itself also finds longer texts). */
    static View button(android.app.Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The view search also matches longer labels that contain the text, so those are dropped;
        // the cast takes every match to be a TextView, and get(0) throws if nothing matches
        // exactly.
        found.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals(text));
        return found.get(0);
    }

    private LoginActivity login(String mobile) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.mobileNumberInput.setText(mobile);
        return a;
    }

    @Test
    public void disclaimerAgreeOpensLoginAndDisagreeCloses() {
        // Each button gets a fresh disclaimer activity: Agree must lead to LoginActivity and
        // Disagree to no next activity at all, while both finish the screen.
        for (String button : new String[] {"Agree", "Disagree"}) {
            DisclaimerActivity d = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
            button(d, button).performClick();
            assertTrue(d.isFinishing());
            assertEquals(button.equals("Agree") ? LoginActivity.class.getName() : null, next(d));
        }
    }

    @Test
    public void otpThenLoginStoresTheTokenRegistersThePushTokenAndOpensMain() {
        // Installing a package with this name makes Play services look present, so the push token
        // set next is the one registered.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        FirebaseMessaging.getInstance().setToken("push-token-1");
        LoginActivity a = login("91234567");
        a.getOtpButton.performClick();
        waitFor(() -> a.otpInput.getVisibility() == View.VISIBLE);
        // The OTP is read from the server's state, because the server makes it up when it is
        // asked.
        a.otpInput.setText(server.state.otps.get("91234567"));
        a.loginButton.performClick();
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a));
        String token = a.getSharedPreferences("api_auth_token", 0).getString("access_token", null);
        assertEquals("91234567", server.state.tokens.get(token));
        // The server maps the push token to the number, and the app keeps the same token as its
        // device id.
        assertEquals("91234567", server.state.devices.get("push-token-1"));
        assertEquals("push-token-1", a.getSharedPreferences("api_register_device", 0).getString("PREFS_DEVICE_ID", null));
    }

    @Test
    public void withoutPlayServicesTheDeviceIdIsTheTimeFallback() {
        // No Play services package is installed here, so the id falls back to "token" followed by
        // digits; the auth token is put into the server by hand because no login takes place.
        LoginActivity a = login("91234568");
        server.state.tokens.put("t-fallback", "91234568");
        LoginActivity.fetchDeviceToken(a, "t-fallback", "91234568");
        waitFor(a::isFinishing);
        assertTrue(a.getSharedPreferences("api_register_device", 0).getString("PREFS_DEVICE_ID", "").matches("token\\d+"));
    }

    @Test
    public void emptyNumberShowsTheFieldErrorAndOfflineTheToast() {
        LoginActivity a = login("");
        a.getOtpButton.performClick();
        assertEquals(a.getString(R.string.empty_field), String.valueOf(a.mobileNumberInput.getError()));
        a.mobileNumberInput.setText("91234570");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.getOtpButton.performClick();
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // No OTP is stored for the number, which shows the request was never sent.
        assertNull(server.state.otps.get("91234570"));
    }

    @Test
    public void numberWithSpacesGetsItsOtpAndResetOfflineKeepsTheNumberShown() {
        // The leading space is deliberate: the server records "9123457", so the number is trimmed
        // before it is sent.
        LoginActivity a = login(" 9123457");
        a.getOtpButton.performClick();
        waitFor(() -> a.otpInput.getVisibility() == View.VISIBLE);
        assertTrue(server.state.otps.containsKey("9123457"));
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.resetOtpText.performClick();
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.mobileNumberInput.getVisibility());
    }

    /** The server's own handlers, to put back after a case serves a path otherwise. */
    @SuppressWarnings("unchecked")
    private Map<String, StandInServer.Endpoint> endpoints() throws Exception {
        // The private endpoints map is read by reflection and copied, so the saved handler stays
        // the same when register replaces entries later.
        Field endpoints = StandInServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        return new HashMap<>((Map<String, StandInServer.Endpoint>) endpoints.get(server));
    }

    /** Drops the connection without a reply, as a network failure does. */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> RuntimeException dropConnection() throws E {
        throw (E) new IOException("connection dropped");
    }

    @Test
    public void aFailedDeviceRegistrationKeepsLoginOpenAndALostConnectionIsReported() throws Exception {
        StandInServer.Endpoint own = endpoints().get("addDevice");
        AtomicInteger asked = new AtomicInteger();
        try {
            // a reply that is not JSON: nothing is stored and login stays open
            server.register("addDevice", request -> {
                asked.incrementAndGet();
                return new StandInServer.Reply(200, "Device registered");
            });
            LoginActivity a = login("91234573");
            a.getOtpButton.performClick();
            waitFor(() -> a.otpInput.getVisibility() == View.VISIBLE);
            a.otpInput.setText(server.state.otps.get("91234573"));
            a.loginButton.performClick();
            waitFor(() -> asked.get() == 1);
            // 50 rounds of idling with 10 ms sleeps give about half a second in which a late
            // finish could show up before the test asserts it did not.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse(a.isFinishing());
            assertNull(a.getSharedPreferences("api_register_device", 0).getString("PREFS_DEVICE_ID", null));

            // the connection is lost: the user is told the server could not be reached
            server.register("addDevice", request -> {
                throw LoginTest.<RuntimeException>dropConnection();
            });
            // Registration is called directly with the auth token the earlier login stored, so
            // only the dropped connection is tested.
            LoginActivity.fetchDeviceToken(a, a.getSharedPreferences("api_auth_token", 0).getString("access_token", null), "91234573");
            waitFor(() -> a.getString(R.string.server_not_reached).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        } finally {
            server.register("addDevice", own);
        }
    }

    @Test
    public void wrongOtpShowsTheServersMessage() {
        LoginActivity a = login("91234569");
        // The OTP "000" is entered without asking for one, and the server's refusal text is
        // expected as the toast.
        a.otpInput.setText("000");
        a.loginButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The OTP is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(a.getSharedPreferences("api_auth_token", 0).getString("access_token", null));
    }

    @Test
    public void aNewerServerVersionOpensUpdateApp() {
        // Raising the server's version to 4.5 makes the OTP request send the user to
        // UpdateAppActivity; the saved value is put back in finally.
        double version = server.state.data.get("version").getAsDouble();
        server.state.data.addProperty("version", 4.5);
        try {
            LoginActivity a = login("91234567");
            a.getOtpButton.performClick();
            waitFor(a::isFinishing);
            assertEquals(UpdateAppActivity.class.getName(), next(a));
        } finally {
            server.state.data.addProperty("version", version);
        }
    }
}

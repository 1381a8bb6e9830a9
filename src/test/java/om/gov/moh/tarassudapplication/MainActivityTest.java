/*
 * Robolectric tests for the main activity's drawer, back handling, refresh and first-launch
 * dialog. A fixed number is signed in before each test, and the default Locale is restored
 * afterwards so a language switch does not carry over. Tests select drawer items through
 * onNavigationItemSelected and inspect the fragment shown, the restart intent, the stored login or
 * the dialogs. Some install a package named like Play services before the drawer is filled with
 * server menu items whose ids, such as 1001 and 1002, are the ones waited on.
 */
package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.home;
import static testsupport.App.next;
import static testsupport.App.shown;
import static testsupport.App.waitFor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.ui.CasesHomeFragment;
import app.ui.CertificateFragment;

import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.App;
import utils.ProtectedAppIntents;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Captured when the test instance is built, before any test can change the default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void signIn() {
        testsupport.App.signIn("91234567");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * A null intent gives a plain launch, and a restart intent can be passed in to replay a
     * relaunch.
     */
    private static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void arabicIsSavedAndTheScreenRestartsInIt() {
        MainActivity a = main(null);
        a.onNavigationItemSelected(a.navView.getMenu().findItem(R.id.nav_arabic));
        assertTrue(a.isFinishing());
        // The restart intent is fed to a new activity to prove the saved choice took effect: the
        // home title is in Arabic and the Arabic item is hidden.
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = main(restart);
        assertEquals("الرئيسية", again.navView.getMenu().findItem(R.id.nav_home).getTitle().toString());
        assertFalse(again.navView.getMenu().findItem(R.id.nav_arabic).isVisible());
    }

    @Test
    public void logoutYesClearsTheLoginAndOpensLogin() {
        MainActivity a = main(null);
        a.onNavigationItemSelected(a.navView.getMenu().findItem(R.id.nav_logout));
        // The positive button confirms the logout, and idling lets the posted work clear the token
        // and start login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.getSharedPreferences("api_auth_token", 0).contains("access_token"));
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void aServerMenuItemOpensItsPage() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        MainActivity a = main(null);
        Menu menu = a.navView.getMenu();
        // Server menu items arrive after an asynchronous fetch, so the test waits for item 1002
        // before selecting it.
        waitFor(() -> menu.findItem(1002) != null);
        a.onNavigationItemSelected(menu.findItem(1002));
        shadowOf(Looper.getMainLooper()).idle();
        CertificateFragment page = (CertificateFragment) a.getCurrentFragment();
        assertEquals("My certificates", page.titleView.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/page/certificates-en"));
    }

    @Test
    public void aServerItemLeftOutOfTheDrawerGetsNoIcon() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // the hotline (type "L") is not added to the drawer; its icon class now names an icon
        JsonObject hotline = App.SERVER.state.data.getAsJsonArray("menu").get(3).getAsJsonObject();
        hotline.addProperty("iconClass", "manual");
        try {
            MainActivity a = main(null);
            Menu menu = a.navView.getMenu();
            waitFor(() -> menu.findItem(1002) != null);
            assertTrue(menu.findItem(1001).getIcon() != null);
            // The hotline's id stays out of the menu even though its icon class now names an icon.
            assertEquals(null, menu.findItem(1020));
        } finally {
            hotline.addProperty("iconClass", "phone");
        }
    }

    @Test
    public void aboutOpensTheAboutPageInTheSavedLanguageAndBackReturnsHome() {
        MainActivity a = App.open("95550071");
        a.onNavigationItemSelected(a.navView.getMenu().findItem(R.id.nav_about));
        CertificateFragment page = shown(a, CertificateFragment.class);
        assertEquals(a.getString(R.string.about_the_app), page.titleView.getText().toString());
        assertEquals("file:///android_asset/about.html", shadowOf(page.webView).getLastLoadedUrl());
        a.onBackPressed();
        assertTrue(shown(a, CasesHomeFragment.class) != null);
        // Saving Arabic before opening About again makes it load about-ar.html in place of
        // about.html.
        a.saveLanguage("ar");
        a.onNavigationItemSelected(a.navView.getMenu().findItem(R.id.nav_about));
        assertEquals("file:///android_asset/about-ar.html", shadowOf(shown(a, CertificateFragment.class).webView).getLastLoadedUrl());
    }

    @Test
    public void backOnHomeMovesTheTaskToTheBack() {
        MainActivity a = App.open("95550072");
        a.onBackPressed();
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertFalse(a.isFinishing());
        assertTrue(shown(a, CasesHomeFragment.class) != null);
    }

    @Test
    public void refreshReloadsHomeOnlineAndReportsTheFailureOffline() {
        MainActivity a = App.open("95550073");
        CasesHomeFragment before = home(a);
        a.refresh(null);
        waitFor(() -> home(a) != before && home(a).isResumed());
        assertEquals(View.GONE, a.connectionMessage.getVisibility());
        assertTrue(home(a).forceNetwork);
        // The online refresh hid the message, so it is shown again by hand to check that the
        // offline refresh leaves it visible.
        a.connectionMessage.setVisibility(View.VISIBLE);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.refresh(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.refresh_faild_msg), App.snackbar(a.getWindow().getDecorView()));
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.connectionMessage.getVisibility());
        assertFalse(home(a).forceNetwork);
    }

    @Test
    public void protectedAppsDialogShowsOnlyWhenAVendorScreenExists() {
        // With no vendor screen on the device, the first launch shows no dialog and stores the
        // skip flag as true.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(null, ShadowDialog.getLatestDialog());
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("ProtectedApps", 0).getBoolean("skipProtectedAppCheck", false));
        // Clearing the preferences makes the check run again, and adding the component of entry 2
        // gives the device a vendor screen to open.
        app.getSharedPreferences("ProtectedApps", 0).edit().clear().commit();
        ComponentName screen = ProtectedAppIntents.intents.get(2).getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        Robolectric.buildActivity(MainActivity.class).create();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("'Protected Apps'"));
        // While the dialog is showing, the skip flag has not been stored yet.
        assertFalse(app.getSharedPreferences("ProtectedApps", 0).contains("skipProtectedAppCheck"));
    }
}

package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.next;
import static testsupport.App.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;

import app.ui.CertificateFragment;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Locale locale = Locale.getDefault();

    @Before
    public void signIn() {
        testsupport.App.signIn("91234567");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void arabicIsSavedAndTheScreenRestartsInIt() {
        MainActivity a = main(null);
        a.onNavigationItemSelected(a.navView.getMenu().findItem(R.id.nav_arabic));
        assertTrue(a.isFinishing());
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
        waitFor(() -> menu.findItem(1002) != null);
        a.onNavigationItemSelected(menu.findItem(1002));
        shadowOf(Looper.getMainLooper()).idle();
        CertificateFragment page = (CertificateFragment) a.getCurrentFragment();
        assertEquals("My certificates", page.titleView.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/page/certificates-en"));
    }
}

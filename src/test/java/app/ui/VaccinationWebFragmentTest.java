package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.google.gson.JsonParser;

import java.util.Arrays;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class VaccinationWebFragmentTest {
    /**
     * The page is loaded only after an asynchronous step, so this polls until the WebView has a
     * last loaded URL and then returns it.
     */
    private static String url(VaccinationWebFragment screen) {
        App.waitFor(() -> shadowOf(screen.webView).getLastLoadedUrl() != null);
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    @Test
    public void walletCardOpensTheWalletPageWithTheNumbersCode() {
        MainActivity activity = App.open("95550005", "1001");
        activity.findViewById(R.id.dccWalletCard).performClick();
        VaccinationWebFragment screen = App.shown(activity, VaccinationWebFragment.class);

        String code = JsonParser.parseString(App.SERVER.call("POST", "getVaccinationCode", "Bearer h3-95550005", "{}").json)
                .getAsJsonObject().get("result").getAsString();
        assertEquals(Constants.BASE_URL + "#/EUDCC-Wallet/" + code + "/en", url(screen));
        assertEquals(activity.getString(R.string.dcc_wallet), ((android.widget.TextView) screen.getView().findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)));
    }

    @Test
    public void preRegistrationInArabicGrantsCameraOnlyToThePortal() {
        MainActivity activity = App.open("95550006");
        // The language is written with commit, which is synchronous, before the fragment is
        // created, so the fragment reads "ar" and the URL must end in /ar.
        activity.getSharedPreferences("language_prefs", Context.MODE_PRIVATE).edit().putString("LANGUAGE_SELECTED", "ar").commit();
        activity.navigateTo(VaccinationWebFragment.newInstance(true), VaccinationWebFragment.class.getName());
        VaccinationWebFragment screen = App.shown(activity, VaccinationWebFragment.class);
        // Pattern.quote makes the base URL match literally, and \w+ accepts any code made of word
        // characters between the path and the language.
        assertTrue(url(screen).matches(java.util.regex.Pattern.quote(Constants.BASE_URL + "#/vaccine-pre-register/") + "\\w+/ar"));

        WebChromeClient client = shadowOf(screen.webView).getWebChromeClient();
        Request portal = new Request(Constants.BASE_URL + "page");
        Request other = new Request("https://elsewhere.example/");
        client.onPermissionRequest(portal);
        client.onPermissionRequest(other);
        // Both answers may arrive later, so the test waits until each request has been granted or
        // denied.
        App.waitFor(() -> portal.answer != null && other.answer != null);
        assertEquals("granted", portal.answer);
        assertEquals("denied", other.answer);
    }

    /**
     * This minimal PermissionRequest always asks for video capture and records whether the client
     * called grant or deny, so the test can read the decision back.
     */
    private static final class Request extends PermissionRequest {
        final Uri origin;
        String answer;

        Request(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return new String[] {RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            answer = "granted";
        }

        @Override
        public void deny() {
            answer = "denied";
        }
    }
}

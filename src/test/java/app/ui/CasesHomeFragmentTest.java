/*
 * Robolectric tests for the home screen, which shows one pager page and one tab per verified case.
 * They use the shared App helper: App.signIn registers a mobile number and its case IDs with
 * App.SERVER, App.open starts MainActivity, and App.home returns the home fragment whose views are
 * checked. Tests edit App.SERVER.state directly to change what the server hands out. Several tests
 * open the activity twice, so that the second start builds home from the copy saved by the first.
 * Other tests cover the statistics card, a token the server no longer knows and a user with no
 * cases.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class CasesHomeFragmentTest {
    /**
     * Casts the view found by id to TextView and returns its text as a String; an id absent from
     * root fails the test with a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void onePagePerVerifiedCaseWithTheServersValues() {
        // Three cases are signed in, then the first stored case gets status "p", so only 1001 and
        // 1002 are expected to produce pages.
        App.signIn("96660001", "1003", "1001", "1002");
        // a status neither "y" nor "n" gets no page
        App.SERVER.state.cases.get("96660001").get(0).addProperty("verificationStatus", "p");
        MainActivity activity = App.open();
        CasesHomeFragment home = App.home(activity);
        // The pager adapter and the tab strip are checked separately, so both must drop the "p"
        // case and stay at two.
        assertEquals(2, home.mainPager.getAdapter().getCount());
        assertEquals(2, home.tabLayout.getTabCount());

        // the first tab is case 1001, with its three doses and its certificate
        View page = ((CaseStatusFragment) ((app.ui.adapter.CasesPagerAdapter) home.mainPager.getAdapter()).getItem(0)).getView();
        // The page is read from the adapter's fragment at position 0, so these values belong to
        // the first case whatever page is on screen.
        assertEquals("Mr Salim Hamed Al Balushi", text(page, R.id.tv_tv_personName));
        assertEquals("Case ID 1001, Mobile: 96660001", text(page, R.id.tv_registerID));
        assertEquals("RECOVERED", text(page, R.id.tv_status_desc));
        assertEquals("120 days ago", text(page, R.id.tv_days_after_vacc));
        // vaccineContainer belongs to the home fragment, not to a page, so its child count follows
        // the selected tab; case 1001 is expected to have three dose rows.
        assertEquals(3, home.vaccineContainer.getChildCount());
        assertEquals("First dose - Pfizer-BioNTech", text(home.vaccineContainer.getChildAt(0), R.id.tv_doseNumber));
        // Only the prefix is compared, so the date that follows it plays no part in the check.
        assertTrue(text(home.vaccineContainer.getChildAt(2), R.id.tv_second_doseDate).startsWith("Next dose on "));
        // the status icon and the given dose's icon come through Glide
        ImageView status = page.findViewById(R.id.img_status);
        ImageView dose = home.vaccineContainer.getChildAt(1).findViewById(R.id.iv_Second_vaccine);
        // The drawables are set after the views are built, so the test polls with App.waitFor
        // instead of asserting straight away.
        App.waitFor(() -> status.getDrawable() != null && dose.getDrawable() != null);
        // the photo the server drew is kept for the next start
        App.waitFor(() -> activity.getSharedPreferences("api_photos", Context.MODE_PRIVATE).contains("12345678"));

        // the second tab is case 1002: one dose
        home.tabLayout.getTabAt(1).select();
        // Selecting tab 1 refills vaccineContainer for case 1002, whose single dose leaves one
        // row.
        assertEquals(1, home.vaccineContainer.getChildCount());

        // the certificate QR opens the certificate page on its address
        home.tabLayout.getTabAt(0).select();
        // With tab 0 selected again, the QR click belongs to case 1001.
        home.viewCertificateImage.performClick();
        CertificateFragment certificate = App.shown(activity, CertificateFragment.class);
        assertEquals(om.gov.moh.tarassudapplication.models.Constants.BASE_URL.replace("http://", "https://") + "cert/#/vaccination/R1", shadowOf(certificate.webView).getLastLoadedUrl());
    }

    @Test
    public void theSavedCopyIsShownWhenNoSyncIsAsked() {
        App.signIn("96660002", "1001", "1002");
        App.open();
        // The first open has saved home. Emptying the server's list now means the two pages on the
        // second open can only come from that saved copy.
        App.SERVER.state.cases.get("96660002").clear();
        MainActivity again = App.open();
        assertEquals(2, App.home(again).mainPager.getAdapter().getCount());
    }

    @Test
    public void theSavedCopyKeepsTheWalletCardOff() {
        // no travel record: the wallet card is not available, also when home is built from the saved copy
        App.signIn("96660005", "1002");
        // The first open stores the saved copy, and the second builds home from it. The wallet
        // card must still answer with not_available_feature.
        App.open();
        MainActivity activity = App.open();
        App.home(activity).dccWalletCard.performClick();
        assertEquals(activity.getString(R.string.not_available_feature), snackbar(activity));
        // App.shown returning null confirms that no VaccinationWebFragment was pushed by the
        // click.
        assertNull(App.shown(activity, VaccinationWebFragment.class));
    }

    @Test
    public void theSavedCopyWithoutCasesKeepsTheUnregisteredCards() {
        // no case: the traveller card tells an unregistered user so, also from the saved copy
        App.signIn("96660006");
        App.open();
        // A user with no cases, opened a second time so that home is built from the saved copy.
        MainActivity again = App.open();
        App.home(again).travellerCard.performClick();
        assertEquals(again.getString(R.string.unregistered_user_msg), snackbar(again));
    }

    private static String snackbar(MainActivity activity) {
        // Polls until a snackbar text can be found under the decor view, then reads it again to
        // return it.
        App.waitFor(() -> App.snackbar(activity.getWindow().getDecorView()) != null);
        return App.snackbar(activity.getWindow().getDecorView());
    }

    @Test
    public void theStatisticsCardOpensTheDashboardWhenTheServerOffersIt() {
        MainActivity activity = App.open("96660007", "1001");
        App.home(activity).statisticsCard.performClick();
        // This test's only check is that the dashboard fragment becomes shown within waitFor.
        App.waitFor(() -> App.shown(activity, StatisticsDashboardFragment.class) != null);
    }

    @Test
    public void anUnknownTokenLogsOut() {
        App.signIn("96660003", "1001");
        // Deleting the token from the server state makes the stored token unknown to the server on
        // the next request.
        App.SERVER.state.tokens.remove("h3-96660003");
        // MainActivity is built directly, so nothing waits for home to load; the test polls
        // isFinishing instead.
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        App.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the forced logout, the api_auth_token preferences must be completely empty.
        assertTrue(activity.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void noCaseShowsTheOnboardingImages() {
        App.signIn("96660004");
        CasesHomeFragment home = App.home(App.open());
        assertEquals(View.VISIBLE, home.imagesViewerLayout.getVisibility());
        // A user with no case IDs gets the onboarding pager with seven pages, together with the
        // unregistered-user card.
        assertEquals(7, home.imagePager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.unregisteredUserCard.getVisibility());
    }
}

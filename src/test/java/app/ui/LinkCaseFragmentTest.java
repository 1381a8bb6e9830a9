/*
 * Robolectric tests for the screen that finds a case by civil ID, date of birth and ID expiry,
 * then links it to the signed-in mobile. openFromHome reaches the screen through a home card, and
 * search fills the three fields and presses search. The tests check the found case card, the link
 * and the home reload that follows, field and date picker limits, a reply for details that do not
 * match, and a token the server no longer knows.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class LinkCaseFragmentTest {
    private static LinkCaseFragment openFromHome(MainActivity activity) {
        // The card with id changeMobileCard opens the screen, and App.shown returns the fragment.
        activity.findViewById(R.id.changeMobileCard).performClick();
        return App.shown(activity, LinkCaseFragment.class);
    }

    /**
     * The dates are typed into the date views as yyyy-MM-dd text, bypassing their pickers.
     */
    private static void search(LinkCaseFragment screen, String civilId, String dob, String expiry) {
        screen.civilIdInput.setText(civilId);
        screen.dobView.setText(dob);
        screen.expiryView.setText(expiry);
        screen.getView().findViewById(R.id.tv_searchBtn).performClick();
    }

    @Test
    public void foundCaseIsLinkedAndHomeShowsIt() {
        MainActivity activity = App.open("95550001");
        LinkCaseFragment screen = openFromHome(activity);
        search(screen, "45678901", "2000-03-05", "2031-03-05");
        // The attached card becomes visible once the search reply has arrived.
        App.waitFor(() -> screen.attachedCard.getVisibility() == View.VISIBLE);
        assertEquals("Mr Hamad Ali Al Hinai", screen.personNameView.getText().toString());
        assertEquals("Case ID: 1004", screen.caseIdView.getText().toString());

        // The current home is kept so the reload check can tell a new fragment from this one.
        CasesHomeFragment before = App.home(activity);
        screen.verifyView.performClick();
        App.waitFor(() -> App.home(activity) != before && App.home(activity).caseResponse != null);
        assertEquals(1004L, (long) App.home(activity).caseResponse.getResult().getCases().get(0).getCaseId());
        // After the link, the server's stored case carries the mobile that linked it.
        assertEquals("95550001", App.SERVER.state.cases.get("95550001").get(0).get("mobile").getAsString());
    }

    @Test
    public void searchChecksItsFieldsAndTheReply() {
        MainActivity activity = App.open("95550002");
        LinkCaseFragment screen = openFromHome(activity);
        // A search with every field empty stops at the civil ID field with the empty_field error.
        screen.getView().findViewById(R.id.tv_searchBtn).performClick();
        assertEquals(activity.getString(R.string.empty_field), screen.civilIdInput.getError().toString());

        // date of birth up to today, ID expiry from today
        long now = System.currentTimeMillis();
        screen.dobView.performClick();
        assertTrue(Math.abs(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() - now) < 60_000);
        screen.expiryView.performClick();
        assertTrue(Math.abs(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate() - now) < 60_000);

        // details that do not fit the case: code 4, a message
        search(screen, "45678901", "1999-01-01", "2031-03-05");
        App.waitFor(() -> App.snackbar(activity.getWindow().getDecorView()) != null);
        assertEquals(activity.getString(R.string.faild_update_profile_msg), App.snackbar(activity.getWindow().getDecorView()));

        // a token the server no longer knows: 401, signed out
        App.SERVER.state.tokens.remove("h3-95550002");
        // With the token removed, even correct details lead to the activity finishing,
        // LoginActivity starting next and the auth preferences emptied.
        search(screen, "45678901", "2000-03-05", "2031-03-05");
        App.waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}

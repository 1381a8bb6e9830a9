/*
 * Robolectric tests drive the profile-update screen from a signed-in main activity and check what
 * it shows and where it leads. Each test opens the screen through the home card, acts on its
 * fields and buttons, then waits for a new home fragment whose case response has loaded. The first
 * test checks the two-step update: the first press reveals the date-of-birth step and relabels the
 * button, one date of birth is refused with a snackbar, and another returns home with the entered
 * passport number upper-cased. The second test checks that unlink asks for confirmation first and
 * that the positive button leaves an empty case list.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileFragmentTest {
    /**
     * Clicking the home card is the navigation path under test, and App.shown then hands back the
     * displayed UpdateProfileFragment so its fields can be read and set directly.
     */
    private static UpdateProfileFragment openFromHome(MainActivity activity) {
        activity.findViewById(R.id.updateProfileCard).performClick();
        return App.shown(activity, UpdateProfileFragment.class);
    }

    @Test
    public void updateTakesTwoStepsAndReturnsHome() {
        MainActivity activity = App.open("95550003", "1004");
        UpdateProfileFragment screen = openFromHome(activity);
        assertEquals("45678901", screen.civilIdField.getText().toString());
        assertEquals("Mr Hamad Ali Al Hinai", screen.nameField.getText().toString());

        // The passport number is typed in lower case on purpose: the final assertion expects
        // "AB123", so the stored case must carry it upper-cased.
        screen.passportNoField.setText("ab123");
        screen.updateButton.performClick();
        assertEquals(View.VISIBLE, screen.dobView.getVisibility());
        assertEquals(activity.getString(R.string.verify_identity), screen.updateButton.getText().toString());

        screen.dobView.setText("1999-01-01");
        screen.expiryDateView.setText("2031-03-05");
        screen.updateButton.performClick();
        // The snackbar appears only after the server reply, so the test polls for it before
        // reading its text.
        App.waitFor(() -> App.snackbar(activity.getWindow().getDecorView()) != null);
        assertEquals(activity.getString(R.string.faild_update_profile_msg), App.snackbar(activity.getWindow().getDecorView()));

        // Keeping the current home fragment lets the wait below tell a freshly created home apart
        // from this one, so the assertion reads the reloaded cases and not stale ones.
        CasesHomeFragment before = App.home(activity);
        screen.dobView.setText("2000-03-05");
        screen.updateButton.performClick();
        App.waitFor(() -> App.home(activity) != before && App.home(activity).caseResponse != null);
        assertEquals("AB123", App.home(activity).caseResponse.getResult().getCases().get(0).getPassportNo());
    }

    @Test
    public void unlinkAsksFirstThenReturnsHome() {
        MainActivity activity = App.open("95550004", "1004");
        UpdateProfileFragment screen = openFromHome(activity);
        screen.getView().findViewById(R.id.btn_unlink).performClick();
        // The confirmation dialog is taken as the latest dialog Robolectric saw, so no other
        // dialog may open between the click and this line.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unlink_confirmation_msg), shadowOf(confirm).getMessage().toString());

        CasesHomeFragment before = App.home(activity);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> App.home(activity) != before && App.home(activity).caseResponse != null);
        assertTrue(App.home(activity).caseResponse.getResult().getCases().isEmpty());
    }
}

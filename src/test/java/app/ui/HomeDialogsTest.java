/*
 * Robolectric tests for the two dialogs the home screen raises: the test-results dialog opened
 * from the traveller card, and the list of unverified cases that is already up after App.open when
 * a case is unverified. Dialogs are looked up in home's child fragment manager, using their simple
 * class name as the tag, after the main looper is idled. Confirmation alerts are answered through
 * ShadowAlertDialog. The tests cover lab result rows, saving the QR picture, unlinking cases one
 * at a time, and logout.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;

import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    /** A dialog the home screen shows (in its own fragment manager), once it is up. */
    private static <T extends androidx.fragment.app.DialogFragment> T dialog(MainActivity activity, Class<T> type) {
        // Idling first lets pending fragment transactions run. The helper returns null unless the
        // fragment exists and its Dialog is showing, so a closed dialog can be asserted by
        // comparing with null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        T dialog = type.cast(App.home(activity).getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static void pressYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void testResultsListTheLabResultsAndSaveTheQrPicture() {
        // a third test, still pending and not yet released
        App.signIn("96660021", "1001");
        // The added result has only caseId, testId and a lab name, with no result and no date, so
        // it becomes the third row.
        JsonObject pending = new JsonObject();
        pending.addProperty("caseId", 1001);
        pending.addProperty("testId", 88155);
        pending.addProperty("estName", "Central Public Health Lab");
        // It is appended to the first case's labResults before App.open, so the server returns it
        // along with the other two.
        App.SERVER.state.cases.get("96660021").get(0).getAsJsonArray("labResults").add(pending);
        MainActivity activity = App.open();
        CasesHomeFragment home = App.home(activity);
        home.travellerCard.performClick();
        TestResultsDialogFragment dialog = dialog(activity, TestResultsDialogFragment.class);
        assertEquals(3, dialog.resultsList.getAdapter().getItemCount());
        // a row's views rebound to another result show that result's icon and date
        RecyclerView.Adapter<RecyclerView.ViewHolder> results = dialog.resultsList.getAdapter();
        // Rows 0 and 2 are rebound to each other's positions. This checks that binding clears what
        // the previous item left: the pending row shows no icon, and the previously undated view
        // shows a date.
        RecyclerView.ViewHolder positive = dialog.resultsList.getChildViewHolder(App.row(dialog.resultsList, 0));
        RecyclerView.ViewHolder undated = dialog.resultsList.getChildViewHolder(App.row(dialog.resultsList, 2));
        results.onBindViewHolder(positive, 2);
        assertEquals(null, ((ImageView) positive.itemView.findViewById(R.id.iv_labResult)).getDrawable());
        results.onBindViewHolder(undated, 0);
        assertEquals(View.VISIBLE, undated.itemView.findViewById(R.id.tv_labResultDate).getVisibility());
        assertEquals("RECOVERED", dialog.statusDescriptionText.getText().toString());
        App.waitFor(() -> dialog.statusImage.getDrawable() != null);

        // Storage permissions are granted first, and the save is expected to succeed once the
        // confirmation is accepted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.qrButton.performClick();
        App.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        pressYes();
        // Exactly one non-empty .jpg must exist in saved_images under the public Pictures
        // directory.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saved_images").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // its logout button only closes it, as the home screen wires it
        dialog.logoutButton.performClick();
        // The dialog helper returns null and the activity is not finishing, so the logout click
        // only dismissed the dialog.
        assertEquals(null, dialog(activity, TestResultsDialogFragment.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unverifiedCasesAreUnlinkedOneByOneThenHomeReloads() {
        // Of the three cases, the third gets verificationStatus "N", so the dialog lists the other
        // two, with 1005 first.
        App.signIn("96660022", "1004", "1005", "1003");
        App.SERVER.state.cases.get("96660022").get(2).addProperty("verificationStatus", "N");
        MainActivity activity = App.open();
        CasesHomeFragment before = App.home(activity);
        VerifiedCasesDialog dialog = dialog(activity, VerifiedCasesDialog.class);
        RecyclerView list = dialog.casesList;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Case ID: 1005", ((TextView) list.getChildAt(0).findViewById(R.id.tv_case_id)).getText().toString());

        // the plain request
        list.getChildAt(0).findViewById(R.id.tv_requestUnlink).performClick();
        App.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // the one confirmed first; the last one closes the dialog and home loads again
        list.getChildAt(0).findViewById(R.id.tv_unlink).performClick();
        pressYes();
        // Home counts as reloaded only when App.home returns a different fragment whose
        // caseResponse is set, so the old fragment cannot pass the check.
        App.waitFor(() -> App.home(activity) != before && App.home(activity).caseResponse != null);
        assertEquals(1, App.home(activity).mainPager.getAdapter().getCount());
        // The server keeps one case for this mobile, and the dialog is no longer added.
        assertEquals(1, App.SERVER.state.cases.get("96660022").size());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theUnverifiedCasesDialogLogsOutOnConfirmation() {
        MainActivity activity = App.open("96660023", "1005");
        dialog(activity, VerifiedCasesDialog.class).logoutButton.performClick();
        // Logout asks first; the alert's message must be the logout_confirm string before Yes is
        // pressed.
        assertEquals(activity.getString(R.string.logout_confirm), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        pressYes();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

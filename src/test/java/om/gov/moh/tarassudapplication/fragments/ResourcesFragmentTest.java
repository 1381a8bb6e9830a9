/*
 * Robolectric tests of the resources screen. open signs a number in, hosts a ResourcesFragment in
 * MainActivity and waits until its grid adapter has items; each test then taps the hotline layout
 * or a grid tile and checks either the intent that was started or the fragment that became
 * resumed. tap goes back after each tile so that the next tap acts on the same grid.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.shared.main.fragments.ItemDetailFragment;
import app.core.shared.main.fragments.ServicesFragment;
import app.ui.CertificateFragment;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class ResourcesFragmentTest {
    private MainActivity activity;
    private ResourcesFragment resources;

    private void open() {
        activity = App.open("91234567");
        ResourcesFragment fragment = new ResourcesFragment();
        fragment.setArguments(new Bundle());
        resources = App.host(activity, fragment);
        // waitFor idles the main looper up to 500 times with 10 ms sleeps and throws "timed out"
        // if the adapter is still empty.
        App.waitFor(() -> resources.resourcesAdapter.getItemCount() > 0);
    }

    /** Taps tile position and gives the screen it opened (then goes back to the grid). */
    private <T extends Fragment> T tap(int position, Class<T> type) {
        // App.row first lays the list out at 1080x1920 so that view holders exist; a position with
        // no holder gives null and this line throws.
        App.row(resources.recyclerView, position).performClick();
        T shown = App.shown(activity, type);
        // The message is the expected screen's simple name, so a failure says which screen did not
        // appear.
        assertNotNull(type.getSimpleName(), shown);
        // Going back and waiting for the grid to resume lets the caller tap the next tile on the
        // same grid.
        activity.goBack();
        App.waitFor(resources::isResumed);
        return shown;
    }

    @Test
    public void hotlineDialogDialsTheChosenNumber() {
        open();
        resources.rootView.findViewById(R.id.consLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog lists two numbers; item 1 is the second, which must dial tel:5550199.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550199", dial.getDataString());
    }

    @Test
    public void itsFetchedItemsFillAGridAndEachOpensWhatItIsRoutedTo() {
        open();
        // The grid shows 8 tiles, while cardItems and menuItems hold 11 and 14, so the adapter
        // count matches neither list.
        assertEquals(8, resources.resourcesAdapter.getItemCount());
        TextView title = App.row(resources.recyclerView, 1).findViewById(R.id.tv_resource_title);
        assertEquals("Public violations", title.getText().toString());
        assertEquals(11, resources.cardItems.size());
        assertEquals(14, resources.menuItems.size());
        assertEquals(11, tap(0, MapFragment.class).regionData.size());
        tap(1, BleViolationFragment.class);
        tap(2, RegisteredCardsFragment.class);
        tap(3, ServicesFragment.class);
        assertEquals("page/advice-en", tap(4, CertificateFragment.class).url);
        assertEquals("file:///android_asset/about.html", tap(5, CertificateFragment.class).url);
        assertEquals("Quarantine rules", tap(7, ItemDetailFragment.class).item.titleEn);

        // Tile 6 starts an ACTION_VIEW intent instead of showing a fragment, so tap cannot be used
        // here.
        App.row(resources.recyclerView, 6).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
    }

    @Test
    public void aUserWhoHasNotLoggedInGetsTheGridToo() {
        activity = App.open("91234568");
        // Both keys are removed after MainActivity has opened signed in, so only the fragment is
        // hosted without them.
        activity.getSharedPreferences("api_auth_token", 0).edit().remove("username").remove("access_token").commit();
        ResourcesFragment fragment = new ResourcesFragment();
        fragment.setArguments(new Bundle());
        resources = App.host(activity, fragment);
        App.waitFor(() -> resources.resourcesAdapter.getItemCount() == 8);
    }

    @Test
    public void registrationWithoutATokenOpensLogin() {
        open();
        activity.getSharedPreferences("api_auth_token", 0).edit().remove("access_token").commit();
        // Tile 2 opens RegisteredCardsFragment while a token is present; with access_token removed
        // it starts LoginActivity instead.
        App.row(resources.recyclerView, 2).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("om.gov.moh.tarassudapplication.LoginActivity", login.getComponent().getClassName());
    }
}

/*
 * Tests the tabular screen built by TabularFragment.newInstance(region, status) and shown through
 * MainActivity.navigateTo. The helper waits until the list has an adapter. The tests check the
 * world table's order and search, the GCC filter, Oman's region table and how TabularErrorListener
 * treats different Volley errors.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.google.gson.JsonArray;

import app.base.core.common.callbacks.TabularErrorListener;
import app.ui.adapter.RegionTabularAdapter;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class TabularFragmentTest {

    private static TabularFragment open(MainActivity activity, String region, String status) {
        TabularFragment screen = TabularFragment.newInstance(region, status);
        activity.navigateTo(screen, "TabularFragment");
        App.waitFor(() -> screen.recyclerView != null && screen.recyclerView.getAdapter() != null);
        return screen;
    }

    @Test
    public void countryTableIsSortedByTheStatusAndSearched() {
        TabularFragment screen = open(App.open("95557001"), "WORLD", "INFECTED");
        // The expected row count comes from the same endpoint the screen reads.
        JsonArray nations = App.reply("getTabularDataApi", null);
        assertEquals(nations.size(), screen.adapter.getItemCount());
        // Starting at 1 compares each row with the one before it: for INFECTED, newInfected never
        // increases down the list.
        for (int i = 1; i < screen.adapter.nations.size(); i++) {
            assertTrue(screen.adapter.nations.get(i - 1).getNewInfected() >= screen.adapter.nations.get(i).getNewInfected());
        }
        assertEquals("coronavirus.jhu.edu", ((android.widget.TextView) screen.rootView.findViewById(R.id.tv_source)).getText().toString());

        // The lowercase query "pak" matches "Pakistan" and leaves one row.
        screen.onQueryTextChange("pak");
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("Pakistan", screen.adapter.nations.get(0).getNationName());
    }

    @Test
    public void gccKeepsTheGccCountriesAndOmanListsTheRegions() {
        MainActivity activity = App.open("95557001");
        TabularFragment gcc = open(activity, "GCC", "DEATH");
        assertEquals(6, gcc.adapter.getItemCount());
        // Oman sets a RegionTabularAdapter on the list, so the count is read from the list rather
        // than from screen.adapter, and the search view is hidden.
        TabularFragment oman = open(activity, "OMAN", "RECOVERED");
        assertTrue(oman.recyclerView.getAdapter() instanceof RegionTabularAdapter);
        assertEquals(App.reply("getRegionTabularDataApi", null).size(), oman.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, oman.rootView.findViewById(R.id.sv_searchView).getVisibility());
    }

    @Test
    public void aTimeoutShowsTheNoInternetDialogOtherErrorsDoNot() {
        TabularFragment screen = open(App.open("95557001"), "WORLD", "INFECTED");
        new TabularErrorListener(screen).onErrorResponse(new ServerError());
        // A ServerError shows no dialog.
        assertNull(screen.dialog);
        new TabularErrorListener(screen).onErrorResponse(new TimeoutError());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A TimeoutError shows a dialog and keeps it in screen.dialog; cancelling it sets the
        // field back to null.
        assertTrue(dialog.isShowing() && dialog == screen.dialog);
        dialog.cancel();
        App.waitFor(() -> screen.dialog == null);
    }
}

/*
 * Checks FigureFragment in its OMAN and GCC modes, built by FigureFragment.newInstance and shown
 * through MainActivity.navigateTo. For OMAN, the regions JSON is saved in PREFS_STATISTICS under
 * PARAM_OMAN and also parsed into the arguments. The test then compares the totals and the region,
 * age and gender pies with that data and with the server's age reply. For GCC it checks the nation
 * list, search filtering and the move to FigureDetailsFragment.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import app.ui.RegionWiseFragment;
import json.JsonParser;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class FigureFragmentTest {

    @Test
    public void omanShowsTotalsTheFetchedPiesAndOpensTheRegions() {
        MainActivity activity = App.open("95557001");
        String regionsJson = App.json("getGccStats");
        // commit() writes synchronously, so the saved regions are in place before the fragment is
        // created.
        activity.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit().putString("PARAM_OMAN", regionsJson).commit();
        ArrayList<WilayaStatsResponse.RegionWithWilayatStat> regions = new JsonParser().fromJson(WilayaStatsResponse.class, regionsJson).getResults();
        FigureFragment screen = FigureFragment.newInstance("OMAN", regions, null, null);
        activity.navigateTo(screen, "FigureFragment");
        App.waitFor(() -> screen.ageChart.getData() != null && screen.genderChart.getData() != null
                && screen.nationalityChart.getData() != null);

        // The expected total is the sum of infected over all regions; for example, regions with 10
        // and 5 infected give the text "15".
        int infected = 0;
        for (WilayaStatsResponse.RegionWithWilayatStat region : regions) {
            infected += region.getInfected();
        }
        assertEquals(String.valueOf(infected), text(screen, R.id.sum_infected));
        // The region pie must have exactly one slice per region.
        assertEquals(regions.size(), screen.regionChart.getData().getDataSet().getEntryCount());
        assertPie(screen.ageChart, App.reply("getAgeWiseApi", null), "infected");
        // The gender pie's slice order matters: index 1 must be Male.
        assertEquals("Male", screen.genderChart.getData().getDataSet().getEntryForIndex(1).getLabel());

        // another figure chosen: the pie is fetched again and shows it
        screen.ageSickText.performClick();
        // After ageSickText is tapped, the age pie is fetched again; the wait ends when its centre
        // text reads R.string.currently_sick, and then the slices are compared on the
        // currentlySick field.
        App.waitFor(() -> screen.ageChart.getCenterText().toString().equals(screen.getString(R.string.currently_sick)));
        assertPie(screen.ageChart, App.reply("getAgeWiseApi", null), "currentlySick");

        screen.rootView.findViewById(R.id.cv_regionWise).performClick();
        App.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RegionWiseFragment") instanceof RegionWiseFragment);
    }

    @Test
    public void gccListsTheNationsWithSearchAndANationOpensItsDetails() {
        MainActivity activity = App.open("95557001");
        ArrayList<CountryStatsResponse.CountryStat> gcc = new JsonParser().fromJson(CountryStatsResponse.class,
                App.json("getGccData")).getResults();
        FigureFragment screen = FigureFragment.newInstance("GCC", null, gcc, null);
        activity.navigateTo(screen, "FigureFragment");
        App.waitFor(() -> screen.regionAdapter != null);
        // The getGccData list holds six nations, and the age card is hidden in this mode.
        assertEquals(6, screen.regionAdapter.getItemCount());
        assertEquals(View.GONE, screen.rootView.findViewById(R.id.cv_ageWise).getVisibility());

        // The query must narrow the list to a single row, the nation whose details title is
        // checked below.
        screen.onQueryTextChange("qat");
        assertEquals(1, screen.regionAdapter.getItemCount());
        App.row(screen.regionsRecyclerView, 0).performClick();
        // The details screen is found under the tag GCC, not FigureDetailsFragment, and its
        // arguments must still carry the nation list.
        App.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GCC") instanceof FigureDetailsFragment);
        FigureDetailsFragment details = (FigureDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("GCC");
        assertEquals("Qatar", details.toolbarTitle.getText().toString());
        assertNotNull(details.getArguments().getSerializable("mNationsArrayList"));
    }

    private static String text(FigureFragment screen, int id) {
        return ((TextView) screen.rootView.findViewById(id)).getText().toString();
    }

    /** One slice per group, with the server's figure and the group's name. */
    static void assertPie(PieChart chart, JsonArray groups, String key) {
        assertEquals(groups.size(), chart.getData().getDataSet().getEntryCount());
        for (int i = 0; i < groups.size(); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            PieEntry slice = chart.getData().getDataSet().getEntryForIndex(i);
            assertEquals(group.get(key).getAsFloat(), slice.getValue(), 0f);
            assertEquals(group.get("ageCategoryDesc").getAsString(), slice.getLabel());
        }
    }
}

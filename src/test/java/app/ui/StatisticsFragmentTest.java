/*
 * Robolectric tests for the area statistics screen built with StatisticsFragment.newInstance for
 * OMAN or WORLD. openWithCache writes three server replies into PREFS_STATISTICS, filling the
 * cache the way the dashboard does. Totals, pies, the world list and the country trend are then
 * checked against App.reply answers from the same server. sum and assertSlices turn that expected
 * JSON into totals and into slice-by-slice checks.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /** The cache the dashboard fills, from the server's own replies. */
    private static MainActivity openWithCache() {
        MainActivity activity = App.open("95554002");
        // commit writes the three entries synchronously, before any screen is opened.
        activity.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit()
                .putString("PARAM_OMAN", App.json("getGccStats"))
                .putString("PARAM_GCC", App.json("getGccData"))
                .putString("PARAM_WORLD", App.json("getNonGccData")).commit();
        return activity;
    }

    private static StatisticsFragment show(MainActivity activity, String area) {
        // The area is appended to the tag, so each area's screen gets its own tag.
        activity.navigateTo(StatisticsFragment.newInstance(area), "StatisticsFragment" + area);
        return App.shown(activity, StatisticsFragment.class);
    }

    private static String text(StatisticsFragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * Adds one numeric field over all items as floats; callers cast the total to int, which drops
     * any fractional part.
     */
    private static float sum(JsonArray items, String key) {
        float sum = 0;
        for (JsonElement e : items) {
            sum += e.getAsJsonObject().get(key).getAsFloat();
        }
        return sum;
    }

    /** The slices' values in order, and that their labels are the given ones. */
    private static void assertSlices(PieChart chart, JsonArray items, String valueKey, String... labels) {
        // There must be one slice per item, and each slice value must equal the item's valueKey
        // exactly. Labels are compared in order only when some are given; otherwise only values
        // are checked.
        PieData data = chart.getData();
        assertEquals(items.size(), data.getDataSet().getEntryCount());
        for (int i = 0; i < items.size(); i++) {
            PieEntry slice = data.getDataSet().getEntryForIndex(i);
            assertEquals(items.get(i).getAsJsonObject().get(valueKey).getAsFloat(), slice.getValue(), 0f);
            if (labels.length > 0) {
                assertEquals(labels[i], slice.getLabel());
            }
        }
    }

    @Test
    public void omanShowsTotalsAndFourPies() {
        MainActivity activity = openWithCache();
        StatisticsFragment screen = show(activity, "OMAN");
        PieChart age = screen.getView().findViewById(R.id.pieAgeChart);
        PieChart gender = screen.getView().findViewById(R.id.pieGenderChart);
        PieChart nationality = screen.getView().findViewById(R.id.pieChart);
        PieChart regionPie = screen.getView().findViewById(R.id.pieRegionChart);
        // Waits for the age, gender and nationality pies to receive data.
        App.waitFor(() -> age.getData() != null && gender.getData() != null && nationality.getData() != null);

        JsonArray regions = App.reply("getGccStats", null);
        // The four totals are sums of the region list's fields, cast to int and shown without
        // grouping.
        assertEquals(String.valueOf((int) sum(regions, "infected")), text(screen, R.id.sum_infected));
        assertEquals(String.valueOf((int) sum(regions, "currentlySick")), text(screen, R.id.sum_quarantine));
        assertEquals(String.valueOf((int) sum(regions, "death")), text(screen, R.id.sum_death));
        assertEquals(String.valueOf((int) sum(regions, "recovered")), text(screen, R.id.sum_recovered));

        // The region pie starts on infected, with that word as its centre text.
        assertSlices(regionPie, regions, "infected");
        assertEquals(activity.getString(R.string.infected), regionPie.getCenterText().toString());
        JsonArray ages = App.reply("getAgeStatistics", null);
        // Age slices are labelled with each item's ageCategoryDesc, in the order the server gives.
        String[] ageNames = new String[ages.size()];
        for (int i = 0; i < ageNames.length; i++) {
            ageNames[i] = ages.get(i).getAsJsonObject().get("ageCategoryDesc").getAsString();
        }
        assertSlices(age, ages, "infected", ageNames);
        // The gender slices are female then male, and the nationality slices Omani then non-Omani.
        assertSlices(gender, App.reply("getGenderStatistics", null), "infected",
                activity.getString(R.string.female), activity.getString(R.string.male));
        assertSlices(nationality, App.reply("getNationalityStatistics", null), "infected",
                activity.getString(R.string.omani), activity.getString(R.string.non_omani));

        // a status label redraws its pie with that figure
        screen.getView().findViewById(R.id.death_tv_reigonWise).performClick();
        assertSlices(regionPie, regions, "death");
        assertEquals(activity.getString(R.string.death), regionPie.getCenterText().toString());

        // the region card opens the regions screen
        screen.getView().findViewById(R.id.cv_regionWise).performClick();
        assertEquals(RegionWiseFragment.class, App.shown(activity, RegionWiseFragment.class).getClass());
    }

    @Test
    public void worldListIsSearchedAndACountryOpensItsDetails() {
        MainActivity activity = openWithCache();
        StatisticsFragment screen = show(activity, "WORLD");
        JsonArray world = App.reply("getNonGccData", null);
        assertEquals(String.valueOf((int) sum(world, "infected")), text(screen, R.id.sum_infected));
        RecyclerView list = screen.getView().findViewById(R.id.rv_regions);
        assertEquals(world.size(), list.getAdapter().getItemCount());

        // The query is the first four characters of the second nation's name, sent upper-cased.
        // The expected matches are computed ignoring case, so the filter must also ignore case.
        String query = world.get(1).getAsJsonObject().get("nationName").getAsString().substring(0, 4);
        ((SearchView) screen.getView().findViewById(R.id.sv_searchView)).setQuery(query.toUpperCase(), false);
        JsonArray matches = new JsonArray();
        for (JsonElement e : world) {
            if (e.getAsJsonObject().get("nationName").getAsString().toLowerCase().contains(query.toLowerCase())) {
                matches.add(e);
            }
        }
        assertEquals(matches.size(), list.getAdapter().getItemCount());
        // The first match is the row clicked below, and its name must become the details title.
        JsonObject country = matches.get(0).getAsJsonObject();
        String name = country.get("nationName").getAsString();

        App.row(list, 0).performClick();
        CaseFragment details = App.shown(activity, CaseFragment.class);
        App.waitFor(() -> details.lineChart.getData() != null);
        assertEquals(name, details.titleText.getText().toString());
        // The details line chart must match the trend the server returns for that nation's code.
        App.assertLine(details.lineChart.getData(),
                App.reply("getNationTrend", "{\"code\":" + country.get("nationCode").getAsInt() + "}"));
    }
}

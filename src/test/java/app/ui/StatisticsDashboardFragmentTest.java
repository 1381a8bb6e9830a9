/*
 * Robolectric tests for the statistics dashboard. It is shown inside MainActivity, its downloads
 * are awaited through the PREFS_STATISTICS preferences where it caches them, and its figures are
 * compared with App.SERVER's replies, formatted with the fragment's own static helpers.
 * openDashboard and cache are also used by StatisticsTablesTest. Two tests pass a hand-built reply
 * directly to VersionCheckCallback and AdmissionsCallback. The last test checks the formatting
 * helpers on their own.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.UpdateAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDashboardFragmentTest {
    /** The server's reply to a statistics path, as JSON. */
    static JsonObject reply(String path) {
        // Parses App.SERVER's reply for a path, always sent with the same body, so expected values
        // come from the data the app also receives.
        return JsonParser.parseString(App.SERVER.call("POST", path, null, "{\"code\":268}").json).getAsJsonObject();
    }

    static SharedPreferences cache(Context context) {
        // The preferences file where the dashboard caches its replies, one key per download.
        return context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
    }

    /** Opens the dashboard in MainActivity and waits until every download is cached. */
    static StatisticsDashboardFragment openDashboard(MainActivity activity) {
        // The dashboard is pushed under the tag CaseListFragment. The helper returns once
        // PARAM_WORLD and PARAM_NATIONS_SUMMARY are cached and the admissions list has an adapter;
        // other keys are not awaited.
        StatisticsDashboardFragment dashboard = new StatisticsDashboardFragment();
        activity.navigateTo(dashboard, "CaseListFragment");
        App.waitFor(() -> cache(activity).contains("PARAM_WORLD") && cache(activity).contains("PARAM_NATIONS_SUMMARY")
                && dashboard.admissionRecyclerView.getAdapter() != null);
        return dashboard;
    }

    static String text(StatisticsDashboardFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheServersFiguresAndCachesThem() {
        MainActivity activity = App.open("95551001");
        StatisticsDashboardFragment dashboard = openDashboard(activity);

        // The checkVersion dashboard array is read by position: entry 4 is paired with the totals,
        // 0 with the female figure and 3 with the Omani figure.
        JsonArray entries = reply("checkVersion").getAsJsonObject("result").getAsJsonArray("dashboard");
        JsonObject total = entries.get(4).getAsJsonObject();
        int infected = total.get("infected").getAsInt();
        assertEquals(StatisticsDashboardFragment.formatNumber(infected), text(dashboard, R.id.home_total_confirmed));
        assertEquals("+" + StatisticsDashboardFragment.formatNumber(total.get("newInfected").getAsInt()), text(dashboard, R.id.home_confirmed_increased));
        // The recovered share is formatPercent(recovered, infected) with a percent sign appended.
        assertEquals(StatisticsDashboardFragment.formatPercent(total.get("recovered").getAsInt(), infected) + "%", text(dashboard, R.id.tv_recovered_perc));
        assertEquals(StatisticsDashboardFragment.formatNumber(entries.get(0).getAsJsonObject().get("infected").getAsInt()), text(dashboard, R.id.home_female_number));
        assertEquals(StatisticsDashboardFragment.formatNumber(entries.get(3).getAsJsonObject().get("infected").getAsInt()), text(dashboard, R.id.home_omani_number));
        JsonObject admissions = reply("getAdmissions").getAsJsonObject("result");
        assertEquals(StatisticsDashboardFragment.formatNumber(admissions.get("testCount").getAsInt()), text(dashboard, R.id.tv_total_tested_dash));
        // admissionCounts holds the daily admissions at index 0 and the ICU count at index 2.
        assertEquals(admissions.get("admissionDaily").getAsInt(), (int) dashboard.admissionCounts.get(0));
        assertEquals(admissions.get("icuCount").getAsInt(), (int) dashboard.admissionCounts.get(2));

        // the charts: running totals per day, and the daily change of infected as bars
        JsonArray days = reply("getNationsSummary").getAsJsonArray("result");
        LineData line = (LineData) dashboard.lineChart.getData();
        // Four line series, each with one entry per day of the summary.
        assertEquals(4, line.getDataSetCount());
        assertEquals(days.size(), line.getDataSetByIndex(0).getEntryCount());
        BarData bars = (BarData) dashboard.barChart.getData();
        // Bars hold daily changes, so bar i is day i+1 minus day i. For example, with infected
        // 100, 130 and 175 over three days, last is 2 and bar 1 holds 175 - 130 = 45.
        int last = days.size() - 1;
        assertEquals(days.get(last).getAsJsonObject().get("infected").getAsInt() - days.get(last - 1).getAsJsonObject().get("infected").getAsInt(),
                (int) bars.getDataSetByIndex(0).getEntryForIndex(last - 1).getY());

        // cached: Oman's regions, the GCC nations, the others, totals, admissions, the series
        for (String key : new String[] {"PARAM_OMAN", "PARAM_GCC", "PARAM_WORLD", "PARAM_TOTALS", "PARAM_ADMISSIONS", "PARAM_NATIONS_SUMMARY"}) {
            // Each cached reply must contain "code":0, the code these replies pair with the
            // message Success.
            assertTrue(key, cache(activity).getString(key, "").contains("\"code\":0"));
        }
    }

    @Test
    public void moreStatisticsOpensTheFigureTabs() {
        MainActivity activity = App.open("95551003");
        StatisticsDashboardFragment dashboard = openDashboard(activity);
        // The card opens FiguresContainerFragment. Its tab host is added later to its child
        // manager under its simple class name, so the test polls before reading it.
        dashboard.getView().findViewById(R.id.more_statistics_card).performClick();
        FiguresContainerFragment figures = App.shown(activity, FiguresContainerFragment.class);
        assertNotNull(figures);
        App.waitFor(() -> figures.getChildFragmentManager().findFragmentByTag(FigureContainerFragment.class.getSimpleName()) != null);
        FigureContainerFragment tabs = (FigureContainerFragment) figures.getChildFragmentManager().findFragmentByTag(FigureContainerFragment.class.getSimpleName());
        com.google.android.material.tabs.TabLayout strip = tabs.getView().findViewById(R.id.container_tabs);
        // Three tabs, with the gcc string on the second.
        assertEquals(3, strip.getTabCount());
        assertEquals(activity.getString(R.string.gcc), strip.getTabAt(1).getText().toString());
    }

    @Test
    public void aServerVersionAbove4AsksForAnUpdate() {
        MainActivity activity = App.open("95551004");
        StatisticsDashboardFragment dashboard = openDashboard(activity);
        String json = "{\"code\":0,\"message\":\"Success\",\"version\":4.5,\"result\":{}}";
        // A reply with version 4.5 goes straight to the callback with a null call. The activity
        // must finish and start UpdateAppActivity.
        new VersionCheckCallback(dashboard).onResponse(null, Response.success(ResponseBody.create(MediaType.get("application/json"), json)));
        assertTrue(activity.isFinishing());
        assertEquals(UpdateAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void admissionsWithoutAResultShowNoCounts() {
        MainActivity activity = App.open("95551005");
        StatisticsDashboardFragment dashboard = openDashboard(activity);
        // the admissions reply carries no result: the settings that follow list no counts
        String json = "{\"code\":0,\"message\":\"Success\",\"result\":null}";
        // A reply whose result is null is passed to the callback directly.
        new AdmissionsCallback(dashboard).onResponse(null, Response.success(ResponseBody.create(MediaType.get("application/json"), json)));
        // Waits until admissionCounts reaches six entries, then expects the last three to be -1.
        App.waitFor(() -> dashboard.admissionCounts.size() == 6);
        assertEquals(java.util.Arrays.asList(-1, -1, -1), dashboard.admissionCounts.subList(3, 6));
    }

    @Test
    public void percentagesAndIncreases() {
        // 2 of 3 gives "66.66", so the share is cut to two decimals, not rounded to 66.67.
        assertEquals("66.66", StatisticsDashboardFragment.formatPercent(2, 3));
        TextView view = new TextView(org.robolectric.RuntimeEnvironment.getApplication());
        // setChangeText writes 0 without a sign, writes a positive change with a plus and comma
        // grouping, and makes the view fully transparent for null.
        StatisticsDashboardFragment.setChangeText(view, 0);
        assertEquals("0", view.getText().toString());
        StatisticsDashboardFragment.setChangeText(view, 1500);
        assertEquals("+1,500", view.getText().toString());
        StatisticsDashboardFragment.setChangeText(view, null);
        assertEquals(0f, view.getAlpha(), 0f);
    }
}

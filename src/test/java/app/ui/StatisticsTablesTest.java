/*
 * Robolectric tests for the statistics tables: the region list, the tab screens holding per-area
 * counts and TabularFragment tables, and the world table's search. child finds a nested fragment
 * by its class and one argument string. assertPlainAfterRebind checks that a row highlighted for a
 * top entry loses that colour once rebound to the last entry. Most tests open the dashboard first
 * so its cache is filled; one runs with nothing cached, and two feed a callback a hand-built
 * reply.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import app.covid.model.NationReport;
import app.covid.model.RegionReport;
import app.covid.model.WilayaStatsResponse;
import app.ui.adapter.RegionTabularAdapter;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTablesTest {
    static <T extends Fragment> T child(FragmentManager fm, Class<T> type, String arg, String value) {
        // Returns the first current fragment of the type whose argument equals value, or null,
        // which callers poll with waitFor. value.equals copes with a null argument, but a fragment
        // of that type without an arguments bundle would throw.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && value.equals(f.getArguments().getString(arg))) {
                return type.cast(f);
            }
        }
        return null;
    }

    static CaseFragment details(MainActivity activity) {
        // The details screen is looked up by CaseFragment's simple name in the activity's manager,
        // and is null until pushed.
        return (CaseFragment) activity.getSupportFragmentManager().findFragmentByTag(CaseFragment.class.getSimpleName());
    }

    private static int color(Fragment screen, int id) {
        return ContextCompat.getColor(screen.requireContext(), id);
    }

    /** Binds the highlighted row's holder to position and checks it then shows the total's plain colour. */
    private static void assertPlainAfterRebind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, Fragment screen, int highlight) {
        // The first assert proves the holder really started highlighted, so the inequality after
        // rebinding cannot pass trivially. The new count must then take the total column's colour.
        TextView newly = holder.itemView.findViewById(R.id.tvNewly);
        assertEquals(color(screen, highlight), newly.getCurrentTextColor());
        adapter.onBindViewHolder(holder, position);
        assertNotEquals(color(screen, highlight), newly.getCurrentTextColor());
        assertEquals(((TextView) holder.itemView.findViewById(R.id.tvTotal)).getCurrentTextColor(), newly.getCurrentTextColor());
    }

    @Test
    public void regionListShowsOmansRegionsAndOpensOne() {
        MainActivity activity = App.open("95552001");
        // The dashboard is opened first so its cache entries exist before the region list is
        // shown.
        StatisticsDashboardFragmentTest.openDashboard(activity);
        activity.navigateTo(new RegionWiseFragment(), RegionWiseFragment.class.getSimpleName());
        RegionWiseFragment list = App.shown(activity, RegionWiseFragment.class);
        // Eleven regions are expected, with Muscat first.
        assertEquals(11, list.regionList.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.regionList.findViewHolderForAdapterPosition(0);
        assertEquals("Muscat", ((TextView) first.itemView.findViewById(R.id.tv_reigonName)).getText().toString());
        // The infected cell shows the first region's infected count as a plain integer string.
        assertEquals(String.valueOf(list.regions.get(0).getInfected()), ((TextView) first.itemView.findViewById(R.id.tv_infected)).getText().toString());
        first.itemView.performClick();
        App.waitFor(() -> details(activity) != null);
        // The clicked region reaches the details screen as the regionInfo argument.
        assertEquals("Muscat", ((WilayaStatsResponse.RegionWithWilayatStat) details(activity).getArguments().getSerializable("regionInfo")).getRegionName());
    }

    @Test
    public void beforeAnyStatisticsAreCachedTheListAndTabsOpenEmpty() {
        // No dashboard is opened here, so PREFS_STATISTICS holds nothing for the lists to show.
        MainActivity activity = App.open("95552004");
        activity.navigateTo(new RegionWiseFragment(), RegionWiseFragment.class.getSimpleName());
        assertEquals(0, App.shown(activity, RegionWiseFragment.class).regionList.getAdapter().getItemCount());

        activity.navigateTo(new StatisticsTabsFragment(), StatisticsTabsFragment.class.getSimpleName());
        StatisticsTabsFragment tabs = App.shown(activity, StatisticsTabsFragment.class);
        // Tab pages are created later, so the test polls until the OMAN counts fragment exists.
        App.waitFor(() -> child(tabs.getChildFragmentManager(), CountsTabsFragment.class, "ARG_PARAM", "OMAN") != null);
        CountsTabsFragment oman = child(tabs.getChildFragmentManager(), CountsTabsFragment.class, "ARG_PARAM", "OMAN");
        assertEquals("0", ((TextView) oman.getView().findViewById(R.id.tv_infected_sum)).getText().toString());
    }

    @Test
    public void tabsShowTotalsAndTablesSortedByTheChosenFigure() {
        MainActivity activity = App.open("95552002");
        StatisticsDashboardFragmentTest.openDashboard(activity);
        activity.navigateTo(new StatisticsTabsFragment(), StatisticsTabsFragment.class.getSimpleName());
        StatisticsTabsFragment tabs = App.shown(activity, StatisticsTabsFragment.class);
        // Only the GCC tab is awaited; the OMAN tab is then read on the expectation that it
        // already exists.
        App.waitFor(() -> child(tabs.getChildFragmentManager(), CountsTabsFragment.class, "ARG_PARAM", "GCC") != null);
        CountsTabsFragment oman = child(tabs.getChildFragmentManager(), CountsTabsFragment.class, "ARG_PARAM", "OMAN");
        // The expected total is the sum of infected over the cached PARAM_OMAN result array.
        int infected = 0;
        for (JsonElement r : JsonParser.parseString(StatisticsDashboardFragmentTest.cache(activity).getString("PARAM_OMAN", "")).getAsJsonObject().getAsJsonArray("result")) {
            infected += r.getAsJsonObject().get("infected").getAsInt();
        }
        assertEquals(String.valueOf(infected), ((TextView) oman.getView().findViewById(R.id.tv_infected_sum)).getText().toString());

        // Oman: regions by new infections, highest first
        App.waitFor(() -> child(oman.getChildFragmentManager(), TabularFragment.class, "ARG_PARAM", "INFECTED") != null);
        TabularFragment table = child(oman.getChildFragmentManager(), TabularFragment.class, "ARG_PARAM", "INFECTED");
        App.waitFor(() -> table.recyclerView.getAdapter() != null);
        List<RegionReport.RegionEntry> regions = ((RegionTabularAdapter) table.recyclerView.getAdapter()).regions;
        assertEquals(11, regions.size());
        for (int i = 1; i < regions.size(); i++) {
            assertTrue(regions.get(i - 1).getNewInfected() >= regions.get(i).getNewInfected());
        }
        // the top region's wilayat list, opened: a highlighted wilayat row rebound to one with few new infections
        RegionTabularAdapter.RegionViewHolder top = (RegionTabularAdapter.RegionViewHolder) table.recyclerView.getChildViewHolder(App.row(table.recyclerView, 0));
        top.itemView.performClick();
        RecyclerView.ViewHolder wilayat = top.welayatList.getChildViewHolder(App.row(top.welayatList, 0));
        // Wilayat row 0 is rebound to the last position, which holds the fewest new infections.
        assertPlainAfterRebind(top.welayatList.getAdapter(), wilayat, top.welayatList.getAdapter().getItemCount() - 1, table, R.color.infected_color);
        // the top region's row rebound to a region with few new infections: plain colour, one divider in its wilayat list
        assertPlainAfterRebind(table.recyclerView.getAdapter(), top, regions.size() - 1, table, R.color.infected_color);
        assertEquals(1, top.welayatList.getItemDecorationCount());

        // GCC: the six member nations only
        CountsTabsFragment gcc = child(tabs.getChildFragmentManager(), CountsTabsFragment.class, "ARG_PARAM", "GCC");
        App.waitFor(() -> child(gcc.getChildFragmentManager(), TabularFragment.class, "ARG_PARAM", "INFECTED") != null
                && child(gcc.getChildFragmentManager(), TabularFragment.class, "ARG_PARAM", "INFECTED").countryAdapter != null);
        // The GCC table must list exactly six nations.
        assertEquals(6, child(gcc.getChildFragmentManager(), TabularFragment.class, "ARG_PARAM", "INFECTED").countryAdapter.getItemCount());
    }

    @Test
    public void worldTableSearchLosesFocusBeforeTheListArrives() {
        MainActivity activity = App.open("95552005");
        TabularFragment table = TabularFragment.newInstance("WORLD", "DEATH");
        // the server answers only after the search box has lost its focus
        synchronized (App.SERVER.state) {
            App.host(activity, table);
            SearchView search = table.getView().findViewById(R.id.sv_searchView);
            search.setIconified(false);
            search.clearFocus();
        }
        App.waitFor(() -> table.countryAdapter != null);
        // Fourteen nations are expected once the reply has arrived.
        assertEquals(14, table.countryAdapter.getItemCount());

        // an empty list from the server leaves an empty table
        String empty = "{\"code\":0,\"message\":\"Success\",\"result\":[]}";
        // An empty result array passed straight to RegionResponseCallback must leave the table
        // with no rows.
        new RegionResponseCallback(table).onResponse(null, Response.success(ResponseBody.create(MediaType.get("application/json"), empty)));
        assertEquals(0, table.countryAdapter.getItemCount());
    }

    @Test
    public void worldTableSearchesAndARowOpensItsDetails() {
        MainActivity activity = App.open("95552003");
        activity.navigateTo(TabularFragment.newInstance("WORLD", "DEATH"), TabularFragment.class.getSimpleName());
        TabularFragment table = App.shown(activity, TabularFragment.class);
        App.waitFor(() -> table.countryAdapter != null);
        // nations is the adapter's own list. The checks after each query read it again through
        // this reference, so they see the filtered contents.
        List<NationReport.NationEntry> nations = table.countryAdapter.nations;
        assertEquals(14, nations.size());
        for (int i = 1; i < nations.size(); i++) {
            // The world DEATH table must be ordered by new deaths, highest first.
            assertTrue(nations.get(i - 1).getNewDeath() >= nations.get(i).getNewDeath());
        }
        // the row with the most new deaths, rebound to the one with the fewest
        assertPlainAfterRebind(table.countryAdapter, table.recyclerView.getChildViewHolder(App.row(table.recyclerView, 0)), nations.size() - 1, table, R.color.colorRed);

        // "UNITED" leaves three nations, and the repeated order check shows that filtering keeps
        // the table's order.
        table.onQueryTextChange("UNITED");
        assertEquals(3, table.countryAdapter.getItemCount());
        // the matches keep the table's order
        for (int i = 1; i < nations.size(); i++) {
            assertTrue(nations.get(i - 1).getNewDeath() >= nations.get(i).getNewDeath());
        }
        // A query in Arabic script matches too, leaving Jordan alone at the top.
        table.onQueryTextChange("الأردن");
        assertEquals("Jordan", nations.get(0).getNationName());
        assertEquals(1, table.countryAdapter.getItemCount());
        // Waits for row 0 to be laid out after the filter before clicking it.
        App.waitFor(() -> table.recyclerView.findViewHolderForAdapterPosition(0) != null);
        table.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        App.waitFor(() -> details(activity) != null);
        // The details screen receives the nation as NATIONTABULAR, with code 308 expected for this
        // match, and receives WORLD as PARAM_RANGE.
        assertEquals(308, ((NationReport.NationEntry) details(activity).getArguments().getSerializable("NATIONTABULAR")).getNationCode());
        assertEquals("WORLD", details(activity).getArguments().getString("PARAM_RANGE"));
    }
}

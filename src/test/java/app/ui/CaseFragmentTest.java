/*
 * Robolectric test of CaseFragment. It opens the app for a test user and shows the first region
 * from the getGccStats reply. It then checks that the line and bar charts match that region's
 * trend reply, that the title is the region name, and that the list has one row per wilayat. Next
 * it taps the first wilayat and checks that the charts and title switch to it. Finally it feeds
 * one three-day series to the nation and region bar chart builders to show how their rules differ.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;

import app.covid.model.OnsetStatsResponse;
import app.covid.model.RegionStatsResponse;
import app.covid.model.WilayaStatsResponse;
import om.gov.moh.tarassudapplication.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class CaseFragmentTest {

    @Test
    public void regionDetailsDrawTheServersSeriesAndAWilayatTapRedrawsThem() {
        MainActivity activity = App.open("95554001");
        WilayaStatsResponse regions = new json.JsonParser().fromJson(WilayaStatsResponse.class, App.json("getGccStats"));
        WilayaStatsResponse.RegionWithWilayatStat region = regions.getResults().get(0);
        Bundle args = new Bundle();
        args.putSerializable("regionInfo", region);
        CaseFragment screen = new CaseFragment();
        screen.setArguments(args);
        activity.navigateTo(screen, "CaseFragment");
        // The trend reply is handled asynchronously, so the test waits until both charts hold data
        // before comparing them.
        App.waitFor(() -> screen.lineChart.getData() != null && screen.barChart.getData() != null);

        // Gets the getRegionTrend reply for this region's code, the series both charts are checked
        // against.
        JsonArray trend = App.reply("getRegionTrend", "{\"code\":" + region.getRegionCode() + "}");
        App.assertLine(screen.lineChart.getData(), trend);
        assertBars(screen.barChart.getData(), trend);
        assertEquals(region.getRegionName(), screen.titleText.getText().toString());
        RecyclerView list = screen.recyclerView;
        assertEquals(region.getWalayat().size(), list.getAdapter().getItemCount());

        // a wilayat tapped: its own series, its name as the title
        App.row(list, 0).performClick();
        WilayaStatsResponse.WilayaStat wilayat = region.getWalayat().get(0);
        JsonArray wilayatTrend = App.reply("getNationData", "{\"code\":" + wilayat.getWalayatCode() + "}");
        // dailyNationData is only set once the wilayat reply is handled, so the assertions below
        // wait for it.
        App.waitFor(() -> screen.dailyNationData != null);
        assertEquals(wilayat.getWalayatName(), screen.titleText.getText().toString());
        App.assertLine(screen.lineChart.getData(), wilayatTrend);
        assertBars(screen.barChart.getData(), wilayatTrend);

        // daily bars: a nation's keep a fall (130 -> 125), a region's show only rises
        String days = "{\"result\":[{\"infected\":100},{\"infected\":130},{\"infected\":125}]}";
        // Days 100, 130, 125: the nation builder keeps both changes, +30 and -5, so there are 2
        // entries and the second has Y -5.
        CaseFragment.updateNewCasesBarChart(screen, new json.JsonParser().fromJson(OnsetStatsResponse.class, days).getResults());
        assertEquals(2, screen.barChart.getData().getEntryCount());
        assertEquals(-5f, screen.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        // The same days as region data: only the +30 rise is kept, giving 1 entry with Y 30.
        CaseFragment.updateRegionBarChart(screen, new json.JsonParser().fromJson(RegionStatsResponse.class, days).getResults());
        assertEquals(1, screen.barChart.getData().getEntryCount());
        assertEquals(30f, screen.barChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /** Region and wilayat bars: the day's rise in infected, only where it rose. */
    static void assertBars(BarData data, JsonArray trend) {
        IDataSet<?> bars = data.getDataSetByIndex(0);
        int n = 0;
        // Day i's rise is infected[i] minus infected[i-1]. For 100, 130, 125 the bar at x 1 is +30
        // and the -5 is skipped. n counts only kept bars, so it also indexes the entries in order.
        for (int i = 1; i < trend.size(); i++) {
            int rise = trend.get(i).getAsJsonObject().get("infected").getAsInt()
                    - trend.get(i - 1).getAsJsonObject().get("infected").getAsInt();
            if (rise > 0) {
                assertEquals(i, bars.getEntryForIndex(n).getX(), 0f);
                assertEquals(rise, bars.getEntryForIndex(n++).getY(), 0f);
            }
        }
        // The count check rules out extra bars beyond the rising days, and value labels must be
        // off.
        assertEquals(n, bars.getEntryCount());
        assertFalse(bars.isDrawValuesEnabled());
    }
}

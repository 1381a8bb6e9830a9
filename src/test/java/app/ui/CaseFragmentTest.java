package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.covid.model.OnsetStatsResponse;
import app.covid.model.RegionStatsResponse;
import app.covid.model.WilayaStatsResponse;
import om.gov.moh.tarassudapplication.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaseFragmentTest {

    static JsonArray reply(String endpoint, String body) {
        String json = Home.SERVER.call(body == null ? "GET" : "POST", endpoint, null, body).json;
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("result");
    }

    @Test
    public void regionDetailsDrawTheServersSeriesAndAWilayatTapRedrawsThem() {
        Home.signIn("95554001");
        MainActivity activity = Home.open();
        WilayaStatsResponse regions = new json.JsonParser().fromJson(WilayaStatsResponse.class,
                Home.SERVER.call("GET", "getGccStats", null, null).json);
        WilayaStatsResponse.RegionWithWilayatStat region = regions.getResults().get(0);
        Bundle args = new Bundle();
        args.putSerializable("regionInfo", region);
        CaseFragment screen = new CaseFragment();
        screen.setArguments(args);
        activity.navigateTo(screen, "CaseFragment");
        Home.waitFor(() -> screen.lineChart.getData() != null && screen.barChart.getData() != null);

        JsonArray trend = reply("getRegionTrend", "{\"code\":" + region.getRegionCode() + "}");
        assertLine(screen.lineChart.getData(), trend);
        assertBars(screen.barChart.getData(), trend);
        assertEquals(region.getRegionName(), screen.titleText.getText().toString());
        RecyclerView list = screen.recyclerView;
        assertEquals(region.getWalayat().size(), list.getAdapter().getItemCount());

        // a wilayat tapped: its own series, its name as the title
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WilayaStatsResponse.WilayaStat wilayat = region.getWalayat().get(0);
        JsonArray wilayatTrend = reply("getNationData", "{\"code\":" + wilayat.getWalayatCode() + "}");
        Home.waitFor(() -> screen.dailyNationData != null);
        assertEquals(wilayat.getWalayatName(), screen.titleText.getText().toString());
        assertLine(screen.lineChart.getData(), wilayatTrend);
        assertBars(screen.barChart.getData(), wilayatTrend);

        // daily bars: a nation's keep a fall (130 -> 125), a region's show only rises
        String days = "{\"result\":[{\"infected\":100},{\"infected\":130},{\"infected\":125}]}";
        CaseFragment.updateNewCasesBarChart(screen, new json.JsonParser().fromJson(OnsetStatsResponse.class, days).getResults());
        assertEquals(2, screen.barChart.getData().getEntryCount());
        assertEquals(-5f, screen.barChart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        CaseFragment.updateRegionBarChart(screen, new json.JsonParser().fromJson(RegionStatsResponse.class, days).getResults());
        assertEquals(1, screen.barChart.getData().getEntryCount());
        assertEquals(30f, screen.barChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
    }

    /** Four cumulative series: infected, currently sick, recovered, death, one entry a day. */
    static void assertLine(LineData data, JsonArray trend) {
        String[] keys = {"infected", "currentlySick", "recovered", "death"};
        assertEquals(4, data.getDataSetCount());
        for (int k = 0; k < 4; k++) {
            IDataSet<?> set = data.getDataSetByIndex(k);
            assertEquals(trend.size(), set.getEntryCount());
            for (int i = 0; i < trend.size(); i++) {
                JsonObject day = trend.get(i).getAsJsonObject();
                assertEquals(day.get(keys[k]).getAsFloat(), set.getEntryForIndex(i).getY(), 0f);
                assertEquals(day.get("onsetDate").getAsString(), set.getEntryForIndex(i).getData());
            }
        }
    }

    /** Region and wilayat bars: the day's rise in infected, only where it rose. */
    static void assertBars(BarData data, JsonArray trend) {
        IDataSet<?> bars = data.getDataSetByIndex(0);
        int n = 0;
        for (int i = 1; i < trend.size(); i++) {
            int rise = trend.get(i).getAsJsonObject().get("infected").getAsInt()
                    - trend.get(i - 1).getAsJsonObject().get("infected").getAsInt();
            if (rise > 0) {
                assertEquals(i, bars.getEntryForIndex(n).getX(), 0f);
                assertEquals(rise, bars.getEntryForIndex(n++).getY(), 0f);
            }
        }
        assertEquals(n, bars.getEntryCount());
        assertFalse(bars.isDrawValuesEnabled());
    }
}

/*
 * Volley listener for a region's history reply. The JSON is parsed into RegionStatsResponse. Its
 * results go to MapFragment's region line and bar chart builders, but only when the code is 0,
 * results are present and the fragment is still attached.
 */
package om.gov.moh.tarassudapplication.callbacks;

import com.android.volley.Response;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.json.JSONObject;

import json.JsonParser;
import om.gov.moh.tarassudapplication.fragments.MapFragment;
import app.covid.model.RegionStatsResponse;

/**
 * Fills the charts dialog with the region's history: the totals on the line chart, the daily new
 * infections on the bar chart.
 */
public final class RegionChartsResponseListener implements Response.Listener<JSONObject> {
    public final MapFragment fragment;
    public final LineChart lineChart;
    public final BarChart barChart;

    public RegionChartsResponseListener(MapFragment fragment, LineChart lineChart, BarChart barChart) {
        this.fragment = fragment;
        this.lineChart = lineChart;
        this.barChart = barChart;
    }

    @Override
    public void onResponse(JSONObject response) {
        RegionStatsResponse history = new JsonParser().fromJson(RegionStatsResponse.class, response.toString());
        // A missing code reads as -1 and fails the check. Null results are skipped, so the
        // populate methods never receive null.
        if (response.optInt("code", -1) == 0 && history.getResults() != null && fragment.isAdded()) {
            MapFragment.populateRegionLineChart(fragment, history.getResults(), lineChart);
            MapFragment.populateRegionBarChart(fragment, history.getResults(), barChart);
        }
    }
}

/*
 * Volley listener for the nation history reply. It parses the JSON with Gson into
 * OnsetStatsResponse. If the reply's code is 0, the results exist and the fragment is attached, it
 * hands those results to MapFragment's static populate methods for the line and bar charts given
 * at construction.
 */
package om.gov.moh.tarassudapplication.callbacks;

import com.android.volley.Response;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.json.JSONObject;

import json.JsonParser;
import om.gov.moh.tarassudapplication.fragments.MapFragment;
import app.covid.model.OnsetStatsResponse;

/**
 * Fills the charts dialog with the nation's history: the totals on the line chart, the daily new
 * infections on the bar chart.
 */
public final class NationChartsResponseListener implements Response.Listener<JSONObject> {
    public final MapFragment fragment;
    public final LineChart lineChart;
    public final BarChart barChart;

    public NationChartsResponseListener(MapFragment fragment, LineChart lineChart, BarChart barChart) {
        this.fragment = fragment;
        this.lineChart = lineChart;
        this.barChart = barChart;
    }

    @Override
    public void onResponse(JSONObject response) {
        OnsetStatsResponse history = new JsonParser().fromJson(OnsetStatsResponse.class, response.toString());
        // optInt with a default of -1 makes a missing code fail the check. Parsing happens before
        // this check, so an error reply is still parsed but never drawn.
        if (response.optInt("code", -1) == 0 && history.getResults() != null && fragment.isAdded()) {
            MapFragment.populateNationLineChart(fragment, history.getResults(), lineChart);
            MapFragment.populateNationBarChart(fragment, history.getResults(), barChart);
        }
    }
}

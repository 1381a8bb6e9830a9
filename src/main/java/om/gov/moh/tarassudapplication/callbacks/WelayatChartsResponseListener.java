/*
 * Volley listener for a welayat's history reply. The JSON is parsed into WalayatReport, whose
 * walayat list feeds MapFragment's welayat line and bar chart builders. This happens only when the
 * code is 0, the list is present and the fragment is attached.
 */
package om.gov.moh.tarassudapplication.callbacks;

import com.android.volley.Response;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.json.JSONObject;

import json.JsonParser;
import om.gov.moh.tarassudapplication.fragments.MapFragment;
import app.covid.model.WalayatReport;

/**
 * Fills the charts dialog with the welayat's history: the totals on the line chart, the daily new
 * infections on the bar chart.
 */
public final class WelayatChartsResponseListener implements Response.Listener<JSONObject> {
    public final MapFragment fragment;
    public final LineChart lineChart;
    public final BarChart barChart;

    public WelayatChartsResponseListener(MapFragment fragment, LineChart lineChart, BarChart barChart) {
        this.fragment = fragment;
        this.lineChart = lineChart;
        this.barChart = barChart;
    }

    @Override
    public void onResponse(JSONObject response) {
        WalayatReport history = new JsonParser().fromJson(WalayatReport.class, response.toString());
        // The list comes from getWalayats rather than getResults. A missing code is read as -1, so
        // the reply is ignored.
        if (response.optInt("code", -1) == 0 && history.getWalayats() != null && fragment.isAdded()) {
            MapFragment.populateWelayatLineChart(fragment, history.getWalayats(), lineChart);
            MapFragment.populateWelayatBarChart(fragment, history.getWalayats(), barChart);
        }
    }
}

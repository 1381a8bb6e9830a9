/*
 * Handles the dashboard totals response for StatisticsDashboardFragment; the response also carries
 * a version number. When the fragment is attached and the response is HTTP 200, a "version" above
 * 4 closes the activity and opens UpdateAppActivity. Otherwise, when "code" is 0, the body is
 * parsed into a DashboardReport, its summary items are copied into totalsItems and the raw text is
 * cached as PARAM_TOTALS. The views are then updated, loadTotals runs, and only after that is the
 * admissions request enqueued with AdmissionsCallback. Network failures are ignored.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import om.gov.moh.tarassudapplication.UpdateAppActivity;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParser;
import app.covid.model.DashboardReport;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VersionCheckCallback implements Callback<ResponseBody> {
    public final StatisticsDashboardFragment fragment;

    public VersionCheckCallback(StatisticsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (this.fragment.context != null && this.fragment.isAdded() && response.isSuccessful() && response.code() == 200) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    String bodyStr = body.string();
                    JSONObject jSONObject = new JSONObject(bodyStr);
                    // getDouble throws when "version" is missing, so such a body reaches neither
                    // branch. A version of 4.5 opens the update screen, while 4 or 3.9 falls
                    // through to the code check. The version is tested first, so an update is
                    // shown even when "code" is not 0.
                    if (((double) 4) < jSONObject.getDouble("version")) {
                        if (this.fragment.getActivity() != null) {
                            this.fragment.getActivity().finish();
                        }
                        // Started even when getActivity() is null, unlike the logout paths.
                        this.fragment.startActivity(new Intent(this.fragment.context, UpdateAppActivity.class));
                    } else if (jSONObject.getInt("code") == 0) {
                        this.fragment.totalsResponse = new JsonParser().fromJson(DashboardReport.class, bodyStr);
                        // Each successful response builds a fresh list, which replaces the one
                        // from any earlier response.
                        this.fragment.totalsItems = new ArrayList<>();
                        for (int i = 0; i < this.fragment.totalsResponse.getSummary().getItems().size(); i++) {
                            this.fragment.totalsItems.add(this.fragment.totalsResponse.getSummary().getItems().get(i));
                        }
                        SharedPreferences.Editor edit = this.fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit();
                        edit.putString("PARAM_TOTALS", bodyStr);
                        edit.apply();
                        // The views are filled from the new list before loadTotals runs.
                        this.fragment.updateSummaryViews(this.fragment.totalsItems);
                        StatisticsDashboardFragment.loadTotals(this.fragment);
                        // The admissions request is made only after a successful totals response
                        // with code 0.
                        this.fragment.apiService.getAdmissions().enqueue(new AdmissionsCallback(this.fragment));
                    }
                }
            } catch (IOException | JSONException e) {
                // On a read or parse error nothing is cached, and the admissions request is not
                // made.
                e.printStackTrace();
            }
        }
    }
}

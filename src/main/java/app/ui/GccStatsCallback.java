/*
 * Handles a statistics response for StatisticsDashboardFragment. The response must be HTTP 200 and
 * its JSON "code" must be 0. When both hold, the raw body is cached in the PREFS_STATISTICS
 * preferences under PARAM_OMAN, and then StatisticsDashboardFragment.loadRegionData is called with
 * "GCC". Network failures and all other responses are dropped without any visible change.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParser;
import app.covid.model.WilayaStatsResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GccStatsCallback implements Callback<ResponseBody> {
    public final StatisticsDashboardFragment fragment;

    public GccStatsCallback(StatisticsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
    }

    @Override
    public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
        // Unlike other callbacks, only context is checked, not isAdded().
        if (this.fragment.context != null && apiResponse.isSuccessful() && apiResponse.code() == 200) {
            try {
                ResponseBody body = apiResponse.body();
                if (body != null) {
                    // ResponseBody.string() consumes the stream, so the text is kept in bodyStr
                    // and reused for the code check, the parse and the cache.
                    String bodyStr = body.string();
                    // getInt throws JSONException when "code" is missing or not numeric. That is
                    // caught below, so nothing is stored in that case.
                    if (new JSONObject(bodyStr).getInt("code") == 0) {
                        WilayaStatsResponse wilayaStatsResponse = new JsonParser().fromJson(WilayaStatsResponse.class, bodyStr);
                        SharedPreferences.Editor edit = this.fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit();
                        edit.putString("PARAM_OMAN", bodyStr);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so loadRegionData already sees the new PARAM_OMAN value.
                        edit.apply();
                        StatisticsDashboardFragment.loadRegionData(this.fragment, "GCC");
                    }
                }
            } catch (IOException | JSONException e) {
                // Read and parse errors are only logged, and the next region is not requested.
                e.printStackTrace();
            }
        }
    }
}

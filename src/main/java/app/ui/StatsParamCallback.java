/*
 * Handles one regional statistics response for StatisticsDashboardFragment; the region passed at
 * construction decides where it goes. On HTTP 200 with a JSON "code" of 0, a "GCC" result is
 * cached under PARAM_GCC and loadRegionData is then called with "WORLD". Any other region value is
 * cached under PARAM_WORLD, and no further call is made. Failures are ignored, and only the
 * context is checked, not isAdded().
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParser;
import app.covid.model.CountryStatsResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StatsParamCallback implements Callback<ResponseBody> {
    public final StatisticsDashboardFragment fragment;
    /**
     * Selects both the cache key and the follow-up step. It must be non-null, since equals is
     * called on it.
     */
    public final String region;

    public StatsParamCallback(StatisticsDashboardFragment fragment, String region) {
        this.fragment = fragment;
        this.region = region;
    }

    @Override
    public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
    }

    @Override
    public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
        if (this.fragment.context != null && apiResponse.isSuccessful() && apiResponse.code() == 200) {
                try {
                    ResponseBody body = apiResponse.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        // A missing or non-numeric "code" throws JSONException, which is caught
                        // below, so nothing is cached.
                        if (new JSONObject(bodyStr).getInt("code") == 0) {
                            JsonParser jsonParser = new JsonParser();
                            // The match is case-sensitive, so "gcc" or any other value is stored
                            // as the world result.
                            if (this.region.equals("GCC")) {
                                CountryStatsResponse countryStatsResponse = jsonParser.fromJson(CountryStatsResponse.class, bodyStr);
                                SharedPreferences.Editor edit = this.fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit();
                                edit.putString("PARAM_GCC", bodyStr);
                                edit.apply();
                                // The return below keeps a GCC body from also being written under
                                // PARAM_WORLD.
                                StatisticsDashboardFragment.loadRegionData(this.fragment, "WORLD");
                                return;
                            }
                            CountryStatsResponse countryStatsResponse = jsonParser.fromJson(CountryStatsResponse.class, bodyStr);
                            SharedPreferences.Editor edit = this.fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit();
                            edit.putString("PARAM_WORLD", bodyStr);
                            // The world branch ends the sequence here and does not call
                            // loadRegionData.
                            edit.apply();
                        }
                    }
                } catch (IOException | JSONException e) {
                    // Errors are only logged, so the cache keeps its earlier value for this key.
                    e.printStackTrace();
                }
            }
    }
}

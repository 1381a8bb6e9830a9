/*
 * Handles the nations summary response for StatisticsDashboardFragment. On HTTP 200 with a body
 * whose code is 0, the JSON is parsed as OnsetStatsResponse into the fragment's nationItems. The
 * raw text is cached in PREFS_STATISTICS under PARAM_NATIONS_SUMMARY, the summary is reloaded, and
 * the line and bar charts are redrawn when results are present. Failures, other statuses, non-zero
 * codes and read or parse errors change nothing.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.OnsetStatsResponse;
import json.JsonParser;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NationsSummaryCallback implements Callback<ResponseBody> {

        public final StatisticsDashboardFragment fragment;

        public NationsSummaryCallback(StatisticsDashboardFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Failures are dropped silently, so nationItems and the cached JSON keep their previous
         * values.
         */
        @Override
        public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
        }

        @Override
        public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
            // The fragment must still be attached and isAdded() true before any fragment state is
            // changed.
            if (fragment.context != null && fragment.isAdded()) {
                if (response.isSuccessful() && (response.code() == HttpURLConnection.HTTP_OK)) {
                    String responseJson = null;
                    try {
                        ResponseBody rawBody = response.body();
                        if (rawBody != null) {
                            responseJson = rawBody.string();
                            JSONObject json = new JSONObject(responseJson);
                            // A missing or non-numeric "code" throws JSONException, which is
                            // caught below, so nothing is stored or redrawn.
                            int resultCode = json.getInt("code");
                            if (resultCode == 0) {
                                OnsetStatsResponse nations = new JsonParser().fromJson(OnsetStatsResponse.class, responseJson);
                                fragment.nationItems = nations.getResults();

                                // save to preferences
                                SharedPreferences prefs = fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                // Shares the PREFS_STATISTICS file with AdmissionsCallback but
                                // uses its own key, so neither response overwrites the other.
                                editor.putString("PARAM_NATIONS_SUMMARY", responseJson);
                                editor.apply();

                                StatisticsDashboardFragment.loadNationsSummary(fragment);
                                // When getResults() yields null, the summary is still reloaded but
                                // the charts are left as they were.
                                if (fragment.nationItems != null) {
                                    StatisticsDashboardFragment.updateLineAndBarCharts(fragment, fragment.nationItems);
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

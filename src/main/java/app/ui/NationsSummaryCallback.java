package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.OnsetStatsResponse;
import app.json.JsonMapper;
import app.net.RawResponseBody;
import app.rest.ApiCall;
import app.rest.ApiCallback;
import app.rest.ApiResponse;

/**
 * Handles the per-nation summary response: it caches the JSON, reloads the summary and redraws the
 * charts.
 */
public final class NationsSummaryCallback implements ApiCallback<RawResponseBody> {

        public final StatisticsFragment2 fragment;

        public NationsSummaryCallback(StatisticsFragment2 fragment) {
            this.fragment = fragment;
        }

        /**
         * Failures are ignored, so cached or earlier data stays on screen.
         */
        @Override
        public void onFailure(ApiCall<RawResponseBody> apiCall, Throwable t) {
        }

        @Override
        public void onResponse(ApiCall<RawResponseBody> apiCall, ApiResponse<RawResponseBody> response) {
            // The fragment must still be attached and t() true before any fragment state is
            // changed.
            if (fragment.context != null && fragment.t()) {
                if (response.isSuccessful() && (response.raw.code == HttpURLConnection.HTTP_OK)) {
                    String responseJson = null;
                    try {
                        RawResponseBody rawBody = response.body;
                        if (rawBody != null) {
                            responseJson = rawBody.string();
                            JSONObject json = new JSONObject(responseJson);
                            int resultCode = json.getInt("code");
                            // Only result code 0 is treated as success. Other codes leave the
                            // cache and UI as they were.
                            if (resultCode == 0) {
                                OnsetStatsResponse nations = (OnsetStatsResponse) new JsonMapper().fromJson(OnsetStatsResponse.class, responseJson);
                                fragment.nationItems = nations.getResults();

                                // save to preferences
                                SharedPreferences prefs = fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                // The raw JSON is cached under PARAM_NATIONS_SUMMARY in the same
                                // preferences file as the admissions data.
                                editor.putString("PARAM_NATIONS_SUMMARY", responseJson);
                                editor.apply();

                                StatisticsFragment2.loadNationsSummary(fragment);
                                // The charts are redrawn only when the parsed results are
                                // non-null. The summary load above runs regardless.
                                if (fragment.nationItems != null) {
                                    StatisticsFragment2.updateLineAndBarCharts(fragment, fragment.nationItems);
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

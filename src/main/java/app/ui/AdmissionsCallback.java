/*
 * Handles the admissions response for StatisticsDashboardFragment. When the body reports code 0,
 * the JSON is parsed into the fragment's admissionsData. The raw text is then cached in
 * PREFS_STATISTICS under PARAM_ADMISSIONS, and the fragment is asked to update its cards, reload
 * admissions and refresh its data. Network failures, non-200 statuses, non-zero codes and read or
 * parse errors leave both the fragment and the cache unchanged.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.SummaryResponse;
import json.JsonParser;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdmissionsCallback implements Callback<ResponseBody> {

        /**
         * Fragment that receives the parsed result; its context field is also the route to
         * SharedPreferences.
         */
        public final StatisticsDashboardFragment fragment;

        public AdmissionsCallback(StatisticsDashboardFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Failures are dropped without any change, so the fragment keeps whatever admissions data
         * it already held.
         */
        @Override
        public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
        }

        @Override
        public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
            // The result is used only while the fragment is still attached and isAdded() is true, and
            // only for HTTP 200.
            if (fragment.context != null && fragment.isAdded() && response.isSuccessful() && (response.code() == HttpURLConnection.HTTP_OK)) {
                String responseJson = null;
                try {
                    ResponseBody rawBody = response.body();
                    if (rawBody != null) {
                        // string() consumes the body once, and that one text serves the code
                        // check, the typed parse and the cache.
                        responseJson = rawBody.string();
                        JSONObject json = new JSONObject(responseJson);
                        // getInt throws JSONException when "code" is absent or not numeric, which
                        // jumps to the catch and skips every update.
                        int resultCode = json.getInt("code");
                        if (resultCode == 0) {
                            SummaryResponse admissionsResponse = new JsonParser().fromJson(SummaryResponse.class, responseJson);
                            fragment.admissionsData = admissionsResponse.getResult();

                            // save to preferences
                            SharedPreferences prefs = fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("PARAM_ADMISSIONS", responseJson);
                            // apply() writes in the background, so the cached copy may not yet be
                            // on disk when the refresh calls below run.
                            editor.apply();

                            // The cards are filled from the freshly parsed result before
                            // loadAdmissions and refreshData run.
                            fragment.updateAdmissionCards(fragment.admissionsData);
                            StatisticsDashboardFragment.loadAdmissions(fragment);
                            StatisticsDashboardFragment.refreshData(fragment);
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

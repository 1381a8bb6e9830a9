/*
 * Handles the region-summary reply for a TabularFragment. While the fragment is still added and
 * the reply is HTTP 200, it parses the body as a RegionReport, updates the last-update text and
 * installs a region adapter on the list. Unlike the country callback, it does not check a code
 * field in the payload. The loading dialog is dismissed on failure and after every reply while the
 * fragment is added.
 */
package app.ui;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import okhttp3.ResponseBody;
import json.JsonParser;
import app.covid.model.RegionReport;

public final class SummaryResponseCallback implements Callback<ResponseBody> {
    public final TabularFragment fragment;

    public SummaryResponseCallback(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        if (fragment.context != null && fragment.isAdded()) {
            fragment.loadingIndicator.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (fragment.context != null && fragment.isAdded()) {
            if (response.isSuccessful() && response.code() == 200) {
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() consumes the body, so this single copy of the text is used for
                        // both the check and the parse.
                        String messageJson = responseBody.string();
                        // Throws JSONException for a malformed payload
                        new JSONObject(messageJson);
                        JsonParser jsonParser = new JsonParser();
                        RegionReport summaryResponse = jsonParser.fromJson(RegionReport.class, messageJson);
                        // The last update is read from item 0, so an empty item list leaves it as
                        // it was.
                        if (!summaryResponse.getItems().isEmpty())
                            fragment.lastUpdateView.setText(" " + summaryResponse.getItems().get(0).getLastUpdate());
                        // Every parsed row is handed to the adapter, with no filtering by region.
                        TabularFragment.setupRegionAdapter(fragment, summaryResponse.getItems(), fragment.sortKey);
                        fragment.loadingIndicator.dismiss();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached after success, a non-200 status or a caught error, so in each of these cases
            // the indicator closes.
            fragment.loadingIndicator.dismiss();
        }
    }
}

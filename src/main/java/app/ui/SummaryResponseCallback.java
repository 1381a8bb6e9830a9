package app.ui;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCall;
import api.ApiResponse;
import api.ResponseCallback;
import http.ResponseContent;
import json.JsonConverter;
import models.SummaryResponse;

/**
 * Fills the region list for "OMAN" mode from the summary call.
 */
public final class SummaryResponseCallback implements ResponseCallback<ResponseContent> {
    public final TabularFragment fragment;

    public SummaryResponseCallback(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(ApiCall<ResponseContent> call, Throwable t) {
        if (fragment.context != null && fragment.t()) {
            fragment.loadingIndicator.dismiss();
        }
    }

    @Override
    public final void onResponse(ApiCall<ResponseContent> call, ApiResponse<ResponseContent> response) {
        if (fragment.context != null && fragment.t()) {
            // Unlike the region callback, this does not check the JSON "code" field.
            if (response.isSuccessful() && response.raw.code == 200) {
                try {
                    ResponseContent responseBody = response.body;
                    if (responseBody != null) {
                        String messageJson = responseBody.asString();
                        // Throws JSONException for a malformed payload
                        new JSONObject(messageJson);
                        JsonConverter jsonParser = new JsonConverter();
                        SummaryResponse summaryResponse = (SummaryResponse) jsonParser.parse(SummaryResponse.class, messageJson);
                        // Reading item 0 throws for an empty item list, and that exception is not
                        // caught here.
                        fragment.lastUpdateView.setText(" " + summaryResponse.getItems().get(0).getLastUpdate());
                        TabularFragment.setupRegionAdapter(fragment, summaryResponse.getItems(), fragment.param1);
                        // The indicator is dismissed again below, so a successful response
                        // dismisses it twice.
                        fragment.loadingIndicator.dismiss();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.loadingIndicator.dismiss();
        }
    }
}

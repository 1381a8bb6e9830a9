/*
 * Handles the cards reply: it dismisses the loader and parses result into CaseRecord objects only
 * when code is 0 and result is an array. It then hands the new list to the adapter and refreshes
 * it.
 */
package app.core.shared.main.fragments;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import json.JsonParser;
import om.gov.moh.tarassudapplication.fragments.RegisteredCardsFragment;

/**
 * Lists the people of the reply on the cards; with none, shows the reply's message.
 */
public final class CardsSuccessListener implements Response.Listener<JSONObject> {
    public final RegisteredCardsFragment fragment;

    public CardsSuccessListener(RegisteredCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loader.dismiss();
        JSONArray result = response.optJSONArray("result");
        ArrayList<CaseRecord> records = new ArrayList<>();
        // A missing code reads as -1, so only an explicit 0 with an array result is accepted; any
        // other reply ends as an empty list.
        if (response.optInt("code", -1) == 0 && result != null) {
            records.addAll(Arrays.asList(new JsonParser().fromJson(CaseRecord[].class, result.toString())));
        }
        fragment.adapter.items = records;
        fragment.adapter.notifyDataSetChanged();
        // With no records the reply's message is shown; when records exist the message view is
        // left as it was.
        if (records.isEmpty()) {
            fragment.messageText.setVisibility(View.VISIBLE);
            fragment.messageText.setText(response.optString("message"));
        }
    }
}

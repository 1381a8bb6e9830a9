/*
 * Handles the resources reply: after dismissing the loader, it ignores any reply whose code is not
 * 0 or that has no result object. Otherwise the same result JSON is parsed three times: into the
 * item model, into the regions list kept in cardItems and into the nations list kept in menuItems.
 * The adapter is then pointed at the model's items and refreshed.
 */
package app.core.shared.main.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.shared.main.utils.ItemModel;
import json.JsonParser;
import om.gov.moh.tarassudapplication.fragments.ResourcesFragment;
import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;

/**
 * Fills the grid with the reply's items and keeps its regions and nations for the map.
 */
public final class ResourcesSuccessListener implements Response.Listener<JSONObject> {
    public final ResourcesFragment fragment;

    public ResourcesSuccessListener(ResourcesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loader.dismiss();
        JSONObject result = response.optJSONObject("result");
        // A missing code reads as -1; on a rejected reply the fragment's previous data is left as
        // it was.
        if (response.optInt("code", -1) != 0 || result == null) {
            return;
        }
        JsonParser parser = new JsonParser();
        fragment.itemModel = parser.fromJson(ItemModel.class, result.toString());
        fragment.cardItems = new ArrayList<>(Arrays.asList(parser.fromJson(
                WilayaStatsResponse.RegionWithWilayatStat[].class, result.optJSONArray("regions").toString())));
        fragment.menuItems = new ArrayList<>(Arrays.asList(parser.fromJson(
                CountryStatsResponse.CountryStat[].class, result.optJSONArray("nations").toString())));
        fragment.resourcesAdapter.items = fragment.itemModel.items;
        fragment.resourcesAdapter.notifyDataSetChanged();
    }
}

package app.core.shared.main.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.shared.main.utils.ItemModel;
import json.JsonParser;
import om.gov.moh.tarassudapplication.fragments.ResourcesFragment;
import app.core.shared.main.models.NationsResponse;
import app.core.shared.main.models.RegionsResponse;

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
        if (response.optInt("code", -1) != 0 || result == null) {
            return;
        }
        JsonParser parser = new JsonParser();
        fragment.itemModel = parser.fromJson(ItemModel.class, result.toString());
        fragment.cardItems = parser.fromJson(RegionsResponse.class, result.toString()).regions;
        fragment.menuItems = parser.fromJson(NationsResponse.class, result.toString()).nations;
        fragment.resourcesAdapter.items = fragment.itemModel.items;
        fragment.resourcesAdapter.notifyDataSetChanged();
    }
}

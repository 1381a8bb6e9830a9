/*
 * Volley success callback for TabularFragment's nation request. On code 0 Gson parses the reply
 * into a NationReport. When the fragment's region is GCC, the list is narrowed to entries whose
 * nation code is in GCC_CODES, keeping the reply's order. The first remaining entry's published
 * time becomes the last update text and the list goes to TabularFragment.setupRecyclerView.
 */
package app.base.core.common.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.covid.model.NationReport;
import om.gov.moh.tarassudapplication.fragments.TabularFragment;

/**
 * Fills the country table once the nations arrive (code 0): for "GCC" only the six GCC
 * countries, otherwise all of them; or shows the server's message.
 */
public final class TabularResponseListener implements Response.Listener<JSONObject> {
    /** The nation codes of the GCC countries. */
    private static final List<Integer> GCC_CODES = Arrays.asList(268, 269, 272, 274, 275, 278);

    public final TabularFragment fragment;

    public TabularResponseListener(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            if (response.getInt("code") == 0) {
                NationReport report = new Gson().fromJson(response.toString(), NationReport.class);
                ArrayList<NationReport.NationEntry> nations = report.getNations();
                // Requires region to be non-null, since equals is called on it.
                if (fragment.region.equals("GCC")) {
                    nations = new ArrayList<>();
                    for (NationReport.NationEntry nation : report.getNations()) {
                        if (GCC_CODES.contains(nation.getNationCode())) {
                            nations.add(nation);
                        }
                    }
                }
                // An empty list, for example when the reply has no GCC entry, leaves the last
                // update text unchanged but still sets up the table.
                if (!nations.isEmpty()) {
                    fragment.lastUpdateView.setText(" " + nations.get(0).getPublishedTime());
                }
                TabularFragment.setupRecyclerView(fragment, nations, fragment.title, fragment.region);
            } else {
                Toast.makeText(fragment.context, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line is also reached after a JSONException, such as a missing code or message key,
        // so the spinner still closes.
        fragment.loadingHelper.dismiss();
    }
}

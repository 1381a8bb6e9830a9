/*
 * Volley success callback for TabularFragment's region request. On code 0 it parses the whole
 * reply with Gson into a RegionReport, shows the first region's published time as the last update
 * and hands the regions to TabularFragment.setupRecyclerView. Any other code shows the reply's
 * message as a toast.
 */
package app.base.core.common.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.RegionReport;
import om.gov.moh.tarassudapplication.fragments.TabularFragment;

/**
 * Fills the region table (OMAN) once the regions arrive (code 0), or shows the server's message.
 */
public final class RegionResponseListener implements Response.Listener<JSONObject> {
    public final TabularFragment fragment;

    public RegionResponseListener(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A reply that arrives after the fragment has left its activity is dropped before it
        // touches any view, and in that case this listener does not dismiss the loading dialog.
        if (!fragment.isAdded()) {
            return;
        }
        try {
            if (response.getInt("code") == 0) {
                RegionReport report = new Gson().fromJson(response.toString(), RegionReport.class);
                if (!report.getRegions().isEmpty()) {
                    fragment.lastUpdateView.setText(" " + report.getRegions().get(0).getPublishedTime());
                }
                TabularFragment.setupRecyclerView(fragment, report.getRegions(), fragment.title, fragment.region);
            } else {
                Toast.makeText(fragment.context, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.loadingHelper.dismiss();
    }
}

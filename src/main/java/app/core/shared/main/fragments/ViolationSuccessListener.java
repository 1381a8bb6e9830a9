/*
 * Handles the violations reply: after dismissing the loader, it collects each element of result
 * when code is 0. It then shows either the list or the reply's message.
 */
package app.core.shared.main.fragments;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.fragments.BleViolationFragment;

/**
 * Shows the violations of the reply, or the reply's message when there are none.
 */
public final class ViolationSuccessListener implements Response.Listener<JSONObject> {
    public final BleViolationFragment fragment;

    public ViolationSuccessListener(BleViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loader.dismiss();
        ArrayList<JSONObject> violations = new ArrayList<>();
        JSONArray result = response.optJSONArray("result");
        // A missing code reads as -1; entries of an accepted array that are not objects come out
        // of optJSONObject as null.
        if (response.optInt("code", -1) == 0 && result != null) {
            for (int i = 0; i < result.length(); i++) {
                violations.add(result.optJSONObject(i));
            }
        }
        // Both views are toggled in each branch, so a later reply reverses what an earlier one
        // showed; setUpList receives the fragment and the collected list.
        if (violations.isEmpty()) {
            fragment.violationList.setVisibility(View.GONE);
            fragment.alertText.setVisibility(View.VISIBLE);
            fragment.alertText.setText(response.optString("message"));
        } else {
            fragment.alertText.setVisibility(View.GONE);
            fragment.violationList.setVisibility(View.VISIBLE);
            BleViolationFragment.setUpList(fragment, violations);
        }
    }
}

package app.core.shared.main.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.BleViolationFragment;

/**
 * The request for the user's BLE violations: the one JSON request with the stored access token.
 */
public final class ViolationRequest extends JsonRequest {
    public ViolationRequest(BleViolationFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

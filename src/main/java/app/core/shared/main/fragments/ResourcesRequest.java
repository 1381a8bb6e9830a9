package app.core.shared.main.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.ResourcesFragment;

/**
 * The request for the resources grid: the one JSON request with the stored access token.
 */
public final class ResourcesRequest extends JsonRequest {
    public ResourcesRequest(ResourcesFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

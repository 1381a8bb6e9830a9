package app.base.core.common.callbacks;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.TabularFragment;

/**
 * The request for the country table: the one JSON request with the stored access token.
 */
public final class TabularRequest extends JsonRequest {
    public TabularRequest(TabularFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

package om.gov.moh.tarassudapplication.callbacks;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * The request for a region's history: the one JSON request with the stored access token.
 */
public final class RegionChartsRequest extends JsonRequest {
    public RegionChartsRequest(MapFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

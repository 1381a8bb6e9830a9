package app.core.shared.main.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.RegisteredCardsFragment;

/**
 * The request for the people registered to this mobile: the one JSON request with the stored access token.
 */
public final class CardsRequest extends JsonRequest {
    public CardsRequest(RegisteredCardsFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

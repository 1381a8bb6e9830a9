package app.client.core.common.ui;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The request for saving the self registration form: the one JSON request with the stored access token.
 */
public final class SaveRequest extends JsonRequest {
    public SaveRequest(SelfRegisterFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

package app.core.common.support;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;

/**
 * The one JSON request of the Volley screens and the Application: a JsonObjectRequest that sends
 * the stored access token (prefs "api_auth_token") as its Authorization header.
 * The owner is the Context or Fragment that sends it.
 */
public class JsonRequest extends JsonObjectRequest {
    private final String authorization;

    public JsonRequest(Object owner, int method, String url, JSONObject body,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        // A Fragment not yet attached has no Context. Then no token is read, and the request goes
        // out without Authorization.
        Context context = owner instanceof Fragment ? ((Fragment) owner).getContext()
                : owner instanceof Context ? (Context) owner : null;
        String token = null;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
            token = preferences.getString("access_token", null);
        }
        // The token is read once, when the request is built. A token stored later is not seen by
        // this request.
        authorization = ApiClient.authHeader(token);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied because Volley's default headers are an empty map that cannot be changed.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // With no token, only the default headers are sent.
        if (authorization != null) {
            headers.put("Authorization", authorization);
        }
        return headers;
    }
}

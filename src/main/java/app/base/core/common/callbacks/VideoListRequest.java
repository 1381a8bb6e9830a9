package app.base.core.common.callbacks;

import com.android.volley.Response;

import org.json.JSONObject;

import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.fragments.YoutubeListFragment;

/**
 * The request for the video list: the one JSON request with the stored access token.
 */
public final class VideoListRequest extends JsonRequest {
    public VideoListRequest(YoutubeListFragment owner, int method, String url, JSONObject body,
                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(owner, method, url, body, listener, errorListener);
    }
}

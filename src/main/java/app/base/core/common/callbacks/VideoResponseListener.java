/*
 * Volley success callback for YoutubeListFragment's video request. On code 0 Gson parses the full
 * reply into a VideoListResponse, and a new VideoListAdapter over its videos replaces the list's
 * adapter. Any other code shows the reply's message. The loading dialog closes in both cases and
 * after a JSONException, but not when the fragment is no longer added, where the reply is dropped.
 */
package app.base.core.common.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.core.common.adapters.VideoListAdapter;
import app.base.core.common.models.VideoListResponse;
import om.gov.moh.tarassudapplication.fragments.YoutubeListFragment;

/**
 * Shows the fetched videos in the fragment's list (code 0), or the server's message.
 */
public final class VideoResponseListener implements Response.Listener<JSONObject> {
    public final YoutubeListFragment fragment;

    public VideoResponseListener(YoutubeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!fragment.isAdded()) {
            return;
        }
        try {
            if (response.getInt("code") == 0) {
                VideoListResponse videos = new Gson().fromJson(response.toString(), VideoListResponse.class);
                fragment.recyclerView.setAdapter(new VideoListAdapter(videos.getVideos(), fragment.context));
            } else {
                Toast.makeText(fragment.context, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.loadingHelper.dismiss();
    }
}

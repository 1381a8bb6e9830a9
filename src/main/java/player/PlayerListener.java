/*
 * YouTube player listener for YoutubePlayerActivity. It starts playback through the activity's
 * playerView as soon as the player reports ready, and logs every state change under the
 * YoutubePlayer tag.
 */
package player;

import android.util.Log;

import com.jaedongchicken.ytplayer.YoutubePlayerView;

import om.gov.moh.tarassudapplication.YoutubePlayerActivity;

/**
 * Starts the video once the player of YoutubePlayerActivity is ready.
 */
public final class PlayerListener implements YoutubePlayerView.YouTubeListener {
    public final YoutubePlayerActivity activity;

    public PlayerListener(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.playerView.play();
    }

    @Override
    public void onStateChange(YoutubePlayerView.STATE state) {
        Log.d("YoutubePlayer", String.valueOf(state));
    }
}

/*
 * Plays one YouTube video whose id arrives in the "videoID" extra. The player view is set up in
 * onCreate, paused in onPause and released in onDestroy, and the activity saves no instance state.
 */
package om.gov.moh.tarassudapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaedongchicken.ytplayer.YoutubePlayerView;

import player.PlayerListener;

public class YoutubePlayerActivity extends AppCompatActivity {
    public YoutubePlayerView playerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        // Null when the extra is missing; the value goes to initialize unchanged.
        final String youtubeId = getIntent().getStringExtra("videoID");
        playerView = findViewById(R.id.youtube_player_view);
        playerView.setAutoPlayerHeight(this);
        playerView.initialize(youtubeId, new PlayerListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        playerView.destroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything super saved, including view state, so a
        // recreated activity restores nothing and starts the player again from the intent.
        outState.clear();
    }
}

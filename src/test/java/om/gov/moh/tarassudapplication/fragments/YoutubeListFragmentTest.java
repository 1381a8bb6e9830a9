/*
 * One test follows a video from the list to the player. It lists the videos from getVideoListApi
 * and taps the first row, then checks that the started intent carries its videoId under "videoID".
 * It builds YoutubePlayerActivity from that intent and drives it through playing, paused and
 * released.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaedongchicken.ytplayer.YoutubePlayerView;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.YoutubePlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class YoutubeListFragmentTest {

    @Test
    public void theVideosAreListedAndAVideoPlaysUntilThePlayerCloses() {
        MainActivity activity = App.open("95557001");
        YoutubeListFragment screen = new YoutubeListFragment();
        activity.navigateTo(screen, "YoutubeListFragment");
        App.waitFor(() -> screen.recyclerView != null && screen.recyclerView.getAdapter() != null);
        com.google.gson.JsonObject video = App.reply("getVideoListApi", null).get(0).getAsJsonObject();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        // Each row view is itself the TextView holding the video title.
        assertEquals(video.get("title").getAsString(), ((TextView) App.row(screen.recyclerView, 0)).getText().toString());

        App.row(screen.recyclerView, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        String videoId = video.get("videoId").getAsString();
        assertEquals(videoId, play.getStringExtra("videoID"));

        // setup runs the activity through create, start and resume, after which the player should
        // reach PLAYING.
        ActivityController<YoutubePlayerActivity> player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup();
        YoutubePlayerView view = player.get().playerView;
        App.waitFor(() -> view.getState() == YoutubePlayerView.STATE.PLAYING);
        assertEquals(videoId, view.getVideoId());
        // Pausing the activity pauses the player.
        player.pause();
        assertEquals(YoutubePlayerView.STATE.PAUSED, view.getState());
        // Stopping and destroying the activity releases the player view.
        player.stop().destroy();
        assertTrue(view.isReleased());
    }
}

package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaedongchicken.ytplayer.YoutubePlayerView;

import om.gov.moh.tarassudapplication.BeaconNotification;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.YoutubePlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = BeaconNotification.class)
public class YoutubeListFragmentTest {

    @Test
    public void theVideosAreListedAndAVideoPlaysUntilThePlayerCloses() {
        MainActivity activity = Older.main();
        YoutubeListFragment screen = new YoutubeListFragment();
        activity.navigateTo(screen, "YoutubeListFragment");
        Older.waitFor(() -> screen.recyclerView != null && screen.recyclerView.getAdapter() != null);
        String first = Older.reply("getVideoListApi", null).get(0).getAsJsonObject().get("title").getAsString();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(first, ((TextView) Older.row(screen.recyclerView, 0)).getText().toString());

        Older.row(screen.recyclerView, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        String videoId = Older.reply("getVideoListApi", null).get(0).getAsJsonObject().get("videoId").getAsString();
        assertEquals(videoId, play.getStringExtra("videoID"));

        ActivityController<YoutubePlayerActivity> player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup();
        YoutubePlayerView view = player.get().playerView;
        Older.waitFor(() -> view.getState() == YoutubePlayerView.STATE.PLAYING);
        assertEquals(videoId, view.getVideoId());
        player.pause();
        assertEquals(YoutubePlayerView.STATE.PAUSED, view.getState());
        player.stop().destroy();
        assertTrue(view.isReleased());
    }
}

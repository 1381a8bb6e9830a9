/*
 * Stand-in for com.jaedongchicken.ytplayer.YoutubePlayerView (the YouTube player view of the
 * android-youtube-player library, not served here): a plain view that keeps the video id it was
 * given and its play / pause / release state, and tells its listener it is ready once the main
 * looper runs, as the real view does once its page has loaded. It plays nothing.
 */
package com.jaedongchicken.ytplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YoutubePlayerView extends View {
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE
    }

    /** What the player tells its owner. */
    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);
    }

    private String videoId;
    private YouTubeListener listener;
    private STATE state = STATE.NONE;
    private boolean autoHeight;
    private boolean released;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the player to the activity's width (16:9). */
    public void setAutoPlayerHeight(Activity activity) {
        autoHeight = true;
    }

    public void initialize(String videoId, YouTubeListener listener) {
        this.videoId = videoId;
        this.listener = listener;
        state = STATE.UNSTARTED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!released && YoutubePlayerView.this.listener != null) {
                    YoutubePlayerView.this.listener.onReady();
                }
            }
        });
    }

    public void play() {
        changeState(STATE.PLAYING);
    }

    public void pause() {
        changeState(STATE.PAUSED);
    }

    /** Releases the player; it plays no more. */
    public void destroy() {
        released = true;
        state = STATE.ENDED;
    }

    private void changeState(STATE next) {
        if (released || videoId == null) {
            return;
        }
        state = next;
        if (listener != null) {
            listener.onStateChange(next);
        }
    }

    public String getVideoId() {
        return videoId;
    }

    public STATE getState() {
        return state;
    }

    public boolean isAutoPlayerHeight() {
        return autoHeight;
    }

    public boolean isReleased() {
        return released;
    }
}

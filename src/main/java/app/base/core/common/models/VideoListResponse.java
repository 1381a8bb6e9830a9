/*
 * Gson model of the video reply: the result array maps to a list of Video entries, each with an id
 * and a title in two languages.
 */
package app.base.core.common.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video list of the videos screen.
 */
public final class VideoListResponse {
    /**
     * Gson fills this final field by reflection, and the empty list stays in place when the reply
     * has no result key.
     */
    @SerializedName("result")
    private final ArrayList<Video> videos = new ArrayList<>();

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public static final class Video implements Serializable {
        @SerializedName("videoId")
        private String videoId;

        @SerializedName("title")
        private String title;

        @SerializedName("titleAr")
        private String titleAr;

        public String getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleAr() {
            return titleAr;
        }
    }
}

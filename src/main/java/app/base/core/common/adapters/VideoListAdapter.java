/*
 * Binds a list of Video models to RecyclerView rows inflated from youtube_list_item, one row per
 * list entry. Each bind reads the saved language from the language_prefs preferences, falling back
 * to the device locale. It picks the Arabic title when that language is "ar" and an Arabic title
 * exists. Tapping a row starts YoutubePlayerActivity with the video id as the videoID extra, using
 * the context given to the constructor.
 */
package app.base.core.common.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.core.common.models.VideoListResponse;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.YoutubePlayerActivity;

/**
 * The videos, by title in the saved language; a tap plays the video in YoutubePlayerActivity.
 */
public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    /**
     * The list is stored by reference, not copied, so changes its owner makes show up only once
     * the adapter is notified.
     */
    public final ArrayList<VideoListResponse.Video> videos;
    public final Context context;

    public VideoListAdapter(ArrayList<VideoListResponse.Video> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public VideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_video_title);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoListResponse.Video video = videos.get(position);
        // This is read again on every bind; with nothing saved, a device locale of ar counts as
        // Arabic.
        boolean isArabic = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage()).equals("ar");
        // A null titleAr falls back to the English title, even when the language is Arabic.
        holder.title.setText(isArabic && video.getTitleAr() != null ? video.getTitleAr() : video.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the adapter's stored context rather than the row view's
                // context.
                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                intent.putExtra("videoID", video.getVideoId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}

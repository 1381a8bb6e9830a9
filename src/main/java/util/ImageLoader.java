package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Puts a drawable resource into an image view through Glide.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, int drawableRes, ImageView imageView) {
        // Glide loads asynchronously, so the image appears after this returns. The load follows
        // the given context's lifecycle.
        Glide.with(context).load(drawableRes).into(imageView);
    }

    /** Same as {@link #load}. */
    public static void setDrawable(Context context, int drawableRes, ImageView imageView) {
        load(context, drawableRes, imageView);
    }

    /** Same as {@link #load}. */
    public static void loadDrawable(Context context, int drawableRes, ImageView imageView) {
        load(context, drawableRes, imageView);
    }
}

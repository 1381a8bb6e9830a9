/*
 * Volley error callback for YoutubeListFragment's video request; a failure that arrives once the
 * fragment is no longer added is ignored.
 */
package app.base.core.common.callbacks;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Objects;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.YoutubeListFragment;

/**
 * Closes the loading dialog; a timeout shows the no-internet dialog, kept in the fragment's
 * dialog field so that onDestroyView dismisses it.
 */
public final class VideoErrorListener implements Response.ErrorListener {
    public final YoutubeListFragment fragment;

    public VideoErrorListener(YoutubeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!fragment.isAdded()) {
            return;
        }
        error.printStackTrace();
        fragment.loadingHelper.dismiss();
        // Only a timeout shows the dialog; any other failure just closes the spinner.
        if (error instanceof TimeoutError) {
            fragment.dialog = new Dialog(fragment.context);
            fragment.dialog.setContentView(R.layout.intenet_connection_layout);
            // Makes the window's default background transparent so that only the layout's own
            // drawing shows; requireNonNull throws at once if the dialog has no window.
            Objects.requireNonNull(fragment.dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            // A touch outside the dialog cancels it.
            fragment.dialog.setCanceledOnTouchOutside(true);
            fragment.dialog.show();
        }
    }
}

package app.base.core.common.callbacks;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.fragments.TabularFragment;

/**
 * The country or region table's request failed: closes the loading dialog; a timeout shows the
 * no-internet dialog.
 */
public final class TabularErrorListener implements Response.ErrorListener {
    public final TabularFragment fragment;

    public TabularErrorListener(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A detached fragment is left alone, and its loading dialog is not dismissed here.
        if (!fragment.isAdded()) {
            return;
        }
        error.printStackTrace();
        fragment.loadingHelper.dismiss();
        // Only a timeout counts as no internet. Other errors just close the spinner.
        if (error instanceof TimeoutError) {
            TabularFragment.showNoInternetDialog(fragment);
        }
    }
}

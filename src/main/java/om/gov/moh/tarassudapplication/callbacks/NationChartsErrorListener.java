/*
 * Volley error listener for the chart history requests. It logs every error, and only for a
 * timeout or no connection while the fragment is still attached does it show MapFragment's
 * no-internet dialog.
 */
package om.gov.moh.tarassudapplication.callbacks;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * A failed history request (nation, region or wilayat): without a connection the screen says so.
 */
public final class NationChartsErrorListener implements Response.ErrorListener {
    public final MapFragment fragment;

    public NationChartsErrorListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // isAdded keeps the dialog from being shown for a fragment that has already left its
        // activity.
        if ((error instanceof TimeoutError || error instanceof NoConnectionError) && fragment.isAdded()) {
            MapFragment.showNoInternetDialog(fragment);
        }
    }
}

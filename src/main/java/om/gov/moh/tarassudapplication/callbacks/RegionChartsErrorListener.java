package om.gov.moh.tarassudapplication.callbacks;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.fragments.MapFragment;

/**
 * A failed region history request: without a connection the screen says so.
 */
public final class RegionChartsErrorListener implements Response.ErrorListener {
    public final MapFragment fragment;

    public RegionChartsErrorListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        if ((error instanceof TimeoutError || error instanceof NoConnectionError) && fragment.isAdded()) {
            MapFragment.showNoInternetDialog(fragment);
        }
    }
}

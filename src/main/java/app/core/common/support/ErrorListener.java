package app.core.common.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.BeaconNotification;

/**
 * A failed upload of beacon sightings: only printed; the records stay unsent and go with the
 * next upload.
 */
public class ErrorListener implements Response.ErrorListener {
    private final BeaconNotification application;

    public ErrorListener(BeaconNotification application) {
        this.application = application;
    }

    /**
     * Nothing is marked sent here. That is what leaves the records for the next upload.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}

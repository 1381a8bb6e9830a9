package app.core.common.support;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import om.gov.moh.tarassudapplication.BeaconService;

/**
 * The last known location could not be read: sightings are stored without one.
 */
public class LocationFailureListener implements OnFailureListener {
    private final BeaconService service;

    public LocationFailureListener(BeaconService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Exception e) {
        // Only logged. No retry is made here.
        Log.w("BeaconService", "No location for beacon sightings", e);
    }
}

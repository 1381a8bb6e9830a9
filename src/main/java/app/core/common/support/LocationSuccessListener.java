package app.core.common.support;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import om.gov.moh.tarassudapplication.BeaconService;

/**
 * Keeps the last known location on the beacon service, which stores it with each sighting.
 * The provider gives no location (null) when none is known yet.
 */
public class LocationSuccessListener implements OnSuccessListener<Location> {
    private final BeaconService service;

    public LocationSuccessListener(BeaconService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Location location) {
        // A null location leaves the service's previous one in place rather than clearing it.
        if (location != null) {
            BeaconService.updateLocation(service, location);
        }
    }
}

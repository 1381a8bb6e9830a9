package app.core.common.support;

import app.core.common.support.data.BeaconRecord;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.BeaconNotification;

/**
 * Reply to the upload of beacon sightings: when the server accepts them (code 0), the sent
 * records are marked so the next upload leaves them out.
 */
public class ResponseListener implements Response.Listener<JSONObject> {
    private final BeaconNotification application;
    private final ArrayList<BeaconRecord> savedList;

    public ResponseListener(BeaconNotification application, ArrayList<BeaconRecord> savedList) {
        this.application = application;
        this.savedList = savedList;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing code reads as -1. Nothing is marked then, so these records go again with the
        // next upload.
        if (response.optInt("code", -1) != 0) {
            return;
        }
        // Marks exactly the records sent in this upload. Records stored while it was under way
        // stay unsent.
        for (BeaconRecord record : savedList) {
            application.database.markSent(record.id);
        }
    }
}

package app.core.shared.main.fragments;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.BleViolationFragment;

/**
 * A failed violations request: the list stays empty and the alert says the server was not reached.
 */
public final class ViolationErrorListener implements Response.ErrorListener {
    public final BleViolationFragment fragment;

    public ViolationErrorListener(BleViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        fragment.loader.dismiss();
        // The error goes into alertText instead of a toast. The loader is closed first, and the
        // list's visibility is not changed here.
        fragment.alertText.setVisibility(View.VISIBLE);
        fragment.alertText.setText(fragment.context.getString(R.string.server_not_reached));
    }
}

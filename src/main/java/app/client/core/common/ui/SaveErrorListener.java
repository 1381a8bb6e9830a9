package app.client.core.common.ui;

import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The master data did not come or the form was not saved: without a connection the no-connection
 * dialog shows, otherwise a toast; the form keeps what was typed.
 */
public final class SaveErrorListener implements Response.ErrorListener {
    public final SelfRegisterFragment fragment;

    public SaveErrorListener(SelfRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Dismissed before the isAdded check, so the spinner closes even when the fragment is
        // gone.
        fragment.loadingDialog.dismiss();
        if (!fragment.isAdded()) {
            return;
        }
        // A timeout and no connection both count as offline. Any other error, including a server
        // error status, gets the toast.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            SelfRegisterFragment.showConnectionDialog(fragment);
        } else {
            Toast.makeText(fragment.context, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
        }
    }
}

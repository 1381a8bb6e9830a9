package app.core.shared.main.fragments;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.RegisteredCardsFragment;

/**
 * A failed cards request: the list stays empty and a toast says the server was not reached.
 */
public final class CardsErrorListener implements Response.ErrorListener {
    public final RegisteredCardsFragment fragment;

    public CardsErrorListener(RegisteredCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The loader is closed first so it does not cover the toast. The adapter is not touched,
        // so the list keeps whatever it showed.
        fragment.loader.dismiss();
        Toast.makeText(fragment.context, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
    }
}

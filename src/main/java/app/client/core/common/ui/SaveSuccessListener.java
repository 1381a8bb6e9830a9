/*
 * Volley success callback for the registration save. The toast shows whatever message the reply
 * carries, even with a failure code. Only code 0, with the fragment still added, restores the
 * action bar and goes back through the fragment's navigator.
 */
package app.client.core.common.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The form's result: the reply's message as a toast; once saved, back to the previous screen.
 */
public final class SaveSuccessListener implements Response.Listener<JSONObject> {
    public final SelfRegisterFragment fragment;

    public SaveSuccessListener(SelfRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is closed before the isAdded check, so the spinner goes away in every case.
        fragment.loadingDialog.dismiss();
        Toast.makeText(fragment.context, response.optString("message"), Toast.LENGTH_LONG).show();
        if (response.optInt("code", -1) == 0 && fragment.isAdded()) {
            fragment.navigator.setActionBarVisible(View.VISIBLE);
            fragment.navigator.goBack();
        }
    }
}

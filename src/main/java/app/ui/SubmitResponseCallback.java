/*
 * Handles a server reply that carries a list of cases for the link-case screen. On JSON code 0,
 * the same body text is parsed again with Gson into AppConfigResponse. A non-empty case list goes
 * to showLinkedCase; a missing or empty one hides the card and shows a no-case message. Code 4,
 * other codes, and HTTP 401 or 403 lead to the same snackbar, cache clearing and logout as
 * AddCaseCallback, and the loading dialog is closed at the end while the fragment is attached.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import om.gov.moh.tarassudapplication.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.AppConfigResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubmitResponseCallback implements Callback<ResponseBody> {
    /**
     * The link screen whose card, input, dialog and case fields this reply updates.
     */
    public final LinkCaseFragment fragment;

    public SubmitResponseCallback(LinkCaseFragment linkCaseFragment) {
        this.fragment = linkCaseFragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // A failed call only closes the loading dialog, and only while the fragment still has a
        // context and isAdded() holds, so a late callback does not touch a detached screen.
        if ((this.fragment.context != null) && (this.fragment.isAdded())) {
            this.fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if ((this.fragment.context != null) && (this.fragment.isAdded())) {
            // A 2xx code other than 200 skips both branches and only closes the dialog.
            if (response.isSuccessful() && response.code() == 200) {
                try {
                    if (response.body() != null) {
                        // Read once and reused: JSONObject reads the code, and Gson maps the full
                        // text onto the model.
                        String jsonMessage = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonMessage);
                        // A missing or non-numeric "code" throws JSONException, which is only
                        // logged below.
                        if (jsonObject.getInt("code") == 0) {
                            com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                            AppConfigResponse configResponse = jsonParser
                                    .fromJson(jsonMessage, AppConfigResponse.class);
                            // Every level is null-checked, so a missing result, a missing list or
                            // an empty list all count as no case found.
                            if ((configResponse != null) && (configResponse.getResult() != null)
                                    && (configResponse.getResult().getCases() != null)
                                    && (configResponse.getResult().getCases().size() > 0)) {
                                LinkCaseFragment.showLinkedCase(fragment, configResponse
                                        .getResult().getCases());
                            } else {
                                // Hides any card left over from an earlier result so it is not
                                // shown beside the message.
                                fragment.attachedCard.setVisibility(View.GONE);
                                Snackbar.make(fragment.civilIdInput,
                                        fragment.context.getResources().getString(R.string.no_linked_case), Snackbar.LENGTH_LONG).show();
                            }
                        } else {
                            if (jsonObject.optInt("code") == 4) {
                                Snackbar.make(fragment.attachedCard,
                                        fragment.context.getResources()
                                                .getString(R.string.faild_update_profile_msg), Snackbar.LENGTH_LONG).show();
                            } else {
                                // Any code other than 0 or 4 counts as a lost session. Cache
                                // deletion errors are only logged, so the toast and logout still
                                // run.
                                try {
                                    fragment.deleteRecursive(fragment.context.getCacheDir());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(fragment.context,
                                        fragment.context.getResources().getString(R.string.an_authorized_msg),
                                        Toast.LENGTH_LONG).show();
                                // logout needs the context to reach shared preferences.
                                if ((fragment.context != null) && (fragment.isAdded())) {
                                    LinkCaseFragment.logout(fragment);
                                }
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            } else if (!response.isSuccessful()) {
                // Other error codes show nothing; only the dialog is closed below.
                if ((response.code() == 401) || (response.code() == 403)) {
                    LinkCaseFragment.logout(fragment);
                }
            }
            // Reached after each branch above, so the dialog is closed whatever the outcome.
            fragment.loadingDialog.dismiss();
        }
    }
}

/*
 * Handles the Retrofit result of the cases request for a CasesHomeFragment. A JSON body with code
 * 0 is saved and shown; code 4 shows any cached cases plus an update-failed snackbar; any other
 * code clears the cache and logs out. On a network failure, cached cases are shown if the
 * CASE_REGISTER preferences hold PARAM_CASES, and otherwise the user is logged out. Both paths
 * first check that the fragment still has a context and is added, and both dismiss the fragment's
 * loadingHelper.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import om.gov.moh.tarassudapplication.R;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that handles the cases response for {@link CasesHomeFragment}.
 */
public final class ProfileCallback
        implements Callback<ResponseBody> {
    public final CasesHomeFragment fragment;

    public ProfileCallback(CasesHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // Callbacks can arrive after the fragment is detached; this check keeps the preference and
        // view calls below from running without a context.
        if (fragment.context != null && fragment.isAdded()) {
            fragment.loadingHelper.dismiss();
            if (fragment.context.getSharedPreferences("CASE_REGISTER", Context.MODE_PRIVATE)
                    .contains("PARAM_CASES")) {
                fragment.populateCases(fragment.getSavedCases());
            } else {
                CasesHomeFragment.logout(fragment);
            }
        }
    }

    @Override
    public void onResponse(
            Call<ResponseBody> call,
            Response<ResponseBody> apiResponse
    ) {
        if (fragment.context != null && fragment.isAdded()) {
            okhttp3.Response httpResponse = apiResponse.raw();
            boolean success = apiResponse.isSuccessful();
            final ResponseBody body = apiResponse.body();

            // Only a successful response with code 200 reads the body; another 2xx code goes to
            // the else branch, matches neither 401 nor 403, and only dismisses the loader.
            if (success && httpResponse.code() == 200) {
                try {
                    if (body != null) {
                        // string() consumes the body, so the text is kept in responseBody and
                        // passed on rather than read again.
                        String responseBody = body.string();
                        JSONObject jsonResponse = new JSONObject(responseBody);

                        // getInt throws JSONException when code is missing or not numeric; that is
                        // caught below, and then only the loader is dismissed.
                        if (jsonResponse.getInt("code") == 0) {
                            CasesHomeFragment.saveCasesAndShow(fragment, responseBody);
                        } else if (jsonResponse.optInt("code") == 4) {
                            if (fragment.context.getSharedPreferences(
                                    "CASE_REGISTER", Context.MODE_PRIVATE)
                                    .contains("PARAM_CASES")) {
                                fragment.populateCases(fragment.getSavedCases());
                            }
                            Snackbar.make(
                                    fragment.caseStatusCard,
                                    fragment.context.getResources()
                                            .getString(R.string.faild_update_profile_msg), Snackbar.LENGTH_LONG)
                                    .show();
                        } else {
                            // A failure while deleting the cache is only printed, so the toast and
                            // the logout still happen.
                            try {
                                fragment.deleteRecursively(
                                        fragment.context.getCacheDir());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(fragment.context,
                                    fragment.context.getResources()
                                            .getString(R.string.an_authorized_msg),
                                    Toast.LENGTH_LONG).show();

                            if (fragment.context != null && fragment.isAdded()) {
                                CasesHomeFragment.logout(fragment);
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A 401 or 403 logs out; any other failing code only dismisses the loader.
                if (httpResponse.code() == 401
                        || httpResponse.code() == 403) {
                    CasesHomeFragment.logout(fragment);
                }
            }

            // Runs after every branch, including caught exceptions, so the loader never stays on
            // screen once a response arrives.
            fragment.loadingHelper.dismiss();
        }
    }
}

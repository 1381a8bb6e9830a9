/*
 * Handles the reply to a case-unlink request from UpdateProfileFragment. When the fragment is
 * attached and the response is HTTP 200, the JSON "code" picks the outcome. A code of 0 shows a
 * success snackbar, empties the back stack and navigates to a new CasesHomeFragment. A code of 4
 * shows a failure snackbar. Any other code wipes the cache directory, shows a toast and logs out
 * through logoutAndRestart. On every attached outcome, including network failure, the loading
 * dialog is dismissed.
 */
package app.ui;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;

import om.gov.moh.tarassudapplication.R;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UnlinkCaseCallback implements Callback<ResponseBody> {
    public final UpdateProfileFragment fragment;

    public UnlinkCaseCallback(UpdateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        // The dialog is touched only while attached; after detaching, failures leave nothing to
        // update.
        if (this.fragment.context != null && this.fragment.isAdded()) {
            this.fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
        if (this.fragment.context != null && this.fragment.isAdded()) {
            if (apiResponse.isSuccessful() && apiResponse.code() == 200) {
                    try {
                    ResponseBody body = apiResponse.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        JSONObject jSONObject = new JSONObject(bodyStr);
                        // optInt returns 0 when "code" is missing or not a number, so a body
                        // without a code also takes this success branch.
                        if (jSONObject.optInt("code") == 0) {
                            // genderSpinner serves only as the view from which Snackbar finds a
                            // parent layout to show in.
                            Snackbar.make(this.fragment.genderSpinner, this.fragment.context.getResources().getString(R.string.success_unlink_case_msg), Snackbar.LENGTH_LONG).show();
                            androidx.fragment.app.FragmentManager fragmentManager = this.fragment.getParentFragmentManager();
                            // Pop the whole back stack before returning to the cases home screen
                            while (true) {
                                // The size is read fresh each pass because popBackStackImmediate()
                                // shrinks the back stack; an empty stack ends the loop.
                                if (fragmentManager.getBackStackEntryCount() <= 0) {
                                    break;
                                }
                                // popBackStackImmediate runs the pop synchronously, so the count
                                // read on the next pass is already smaller.
                                fragmentManager.popBackStackImmediate();
                            }
                            // Navigation runs only after the back stack has been emptied.
                            this.fragment.navigator.navigateTo(CasesHomeFragment.newInstance(true), CasesHomeFragment.class.getSimpleName());
                        } else if (jSONObject.optInt("code") == 4) {
                            Snackbar.make(this.fragment.genderSpinner, this.fragment.context.getResources().getString(R.string.faild_update_profile_msg), Snackbar.LENGTH_LONG).show();
                        } else {
                            try {
                                // deleteRecursively can throw, for example when a directory cannot
                                // be listed. The error is logged and the logout still proceeds.
                                this.fragment.deleteRecursively(this.fragment.context.getCacheDir());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(this.fragment.context, this.fragment.context.getResources().getString(R.string.an_authorized_msg), Toast.LENGTH_LONG).show();
                            // This re-checks attachment before logoutAndRestart, which uses the
                            // context and starts an activity.
                            if (this.fragment.context != null && this.fragment.isAdded()) {
                                UpdateProfileFragment.logoutAndRestart(this.fragment);
                            }
                        }
                    }
                } catch (IOException | JSONException e) {
                    // With a parse or read error, no branch runs, but the dialog below is still
                    // dismissed.
                    e.printStackTrace();
                }
            }
            // This is reached for non-200 responses and after every branch, so an attached screen
            // is not left with the loading dialog up.
            this.fragment.loadingDialog.dismiss();
        }
    }
}

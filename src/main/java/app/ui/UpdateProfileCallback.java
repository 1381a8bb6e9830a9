/*
 * Handles the reply to a profile update sent from UpdateProfileFragment. A code-0 reply shows a
 * success snackbar, empties the back stack and opens CasesHomeFragment. Code 4 shows a failure
 * snackbar, and any other code, like HTTP 401 or 403, logs out through
 * UpdateProfileFragment.logoutAndRestart. Every path that passes the attachment check ends by
 * dismissing the owner's loadingDialog.
 */
package app.ui;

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

public final class UpdateProfileCallback implements Callback<ResponseBody> {

    public final UpdateProfileFragment owner;

    public UpdateProfileCallback(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (owner.context  == null || !owner.isAdded())
            return;

        if (response.isSuccessful()) {
            if (response.code() == 200) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String jsonStr = body.string();
                        JSONObject json = new JSONObject(jsonStr);
                        if (json.getInt("code") == 0) {
                            Snackbar.make(owner.genderSpinner,
                                    owner.context.getResources().getString(R.string.success_update_profile_msg), Snackbar.LENGTH_LONG).show();
                            androidx.fragment.app.FragmentManager fm = owner.getParentFragmentManager();
                            // Pop every entry off the back stack.
                            while (fm.getBackStackEntryCount() > 0) {
                                fm.popBackStackImmediate();
                            }


                            owner.navigator.navigateTo(CasesHomeFragment.newInstance(true), CasesHomeFragment.class.getSimpleName());

                        } else if(json.optInt("code") == 4) {
                            Snackbar.make(owner.genderSpinner,
                                    owner.context.getResources().getString(R.string.faild_update_profile_msg), Snackbar.LENGTH_LONG).show();
                        } else {
                            try {
                                // For any other code the cache directory is cleared first; a
                                // failure there is only logged and does not stop the logout.
                                owner.deleteRecursively(owner.context.getCacheDir());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.an_authorized_msg), Toast.LENGTH_LONG).show();
                            if(owner.context != null && owner.isAdded())
                                UpdateProfileFragment.logoutAndRestart(owner);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if((response.code() == 401 || response.code() == 403)) {
            UpdateProfileFragment.logoutAndRestart(owner);
        }
        // This is reached after logging out too, and after the parse errors caught above, so the
        // dialog is dismissed on every attached response.
        owner.loadingDialog.dismiss();
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (owner.context  == null || !owner.isAdded())
            return;
        owner.loadingDialog.dismiss();
    }
}

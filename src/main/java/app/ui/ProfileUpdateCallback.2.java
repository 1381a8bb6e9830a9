package app.ui;

import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import om.gov.moh.tarassudapplication.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the profile update reply: success resets navigation, code 4 reports a failure, and any
 * other code clears the cache and logs out.
 */
public final class ProfileUpdateCallback implements va.d_2<aa.b0_2> {

    public final UpdateProfileFragment owner;

    public ProfileUpdateCallback(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void b(va.b_2<aa.b0_2> call, va.a0<aa.b0_2> response) {
        if (owner.context  == null || !owner.t())
            return;

        if (response.a()) {
            if (response.a.r == 200) {
                try {
                    aa.b0_2 body = response.b;
                    if (body != null) {
                        String jsonStr = body.j();
                        JSONObject jo_ = new JSONObject(jsonStr);
                        if (jo_.getInt("code") == 0) {
                            // The snackbar is anchored on the gender spinner, so that view must
                            // still exist at this point.
                            Snackbar.h(owner.genderSpinner,
                                    owner.context.getResources().getString(R.string.success_update_profile_msg)).i();
                            androidx.fragment.app.x_2 fm = owner.j();
                            // Pop every entry off the back stack.
                            while ((fm.d != null ? fm.d.size() : 0) > 0) {
                                fm.O();
                            }
                            owner.hostController.close();


                            owner.navigator.navigateTo(CasesHomeFragment.newInstance(true), CasesHomeFragment.class.getSimpleName());

                        } else if(jo_.optInt("code") == 4) {
                            Snackbar.h(owner.genderSpinner,
                                    owner.context.getResources().getString(R.string.faild_update_profile_msg)).i();
                        } else {
                            try {
                                // Any non-zero, non-4 code is treated as a lost session, and
                                // cached files are deleted before logout.
                                owner.deleteRecursively(owner.context.getCacheDir());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(owner.context, owner.context.getResources().getString(R.string.an_authorized_msg), Toast.LENGTH_LONG).show();
                            // The toast runs first because logoutAndRestart may detach this
                            // fragment.
                            if(owner.context != null && owner.t())
                                UpdateProfileFragment.logoutAndRestart(owner);
                        }
                    }
                } catch (IOException von) {
                    von.printStackTrace();
                } catch (JSONException von2) {
                    von2.printStackTrace();
                }
            }

        } else if((response.a.r == 401 || response.a.r == 403)) {
            UpdateProfileFragment.logoutAndRestart(owner);
        }
        // Reached on every path after the early return, including the logout ones, so the dialog
        // never stays on screen.
        owner.loadingDialog.dismiss();
    }

    @Override
    public final void a(va.b_2<aa.b0_2> call, Throwable throwable) {
        if (owner.context  == null || !owner.t())
            return;
        owner.loadingDialog.dismiss();
    }
}

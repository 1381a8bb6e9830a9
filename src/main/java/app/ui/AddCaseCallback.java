/*
 * Handles the server reply to the link-case request that LinkCaseClickListener sends. On a 200
 * reply whose JSON "code" is 0, it confirms with a snackbar, hides the case card, clears the civil
 * ID input, empties the parent back stack and opens the cases home screen. Code 4 only shows a
 * failure snackbar. Any other code clears the cache directory, shows a toast and logs out, and
 * HTTP 401 or 403 also logs out. The work runs only while the fragment still has a context and is
 * added, and each such path ends by closing the loading dialog.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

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

public final class AddCaseCallback implements Callback<ResponseBody> {
    /**
     * The screen whose views, loading dialog and navigator this callback updates;
     * LinkCaseClickListener passes it in when it enqueues the call.
     */
    public final LinkCaseFragment fragment;

    public AddCaseCallback(LinkCaseFragment linkCaseFragment) {
        this.fragment = linkCaseFragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure only closes the dialog. The guard keeps a late callback away from a
        // fragment whose context was nulled in onDetach or that is no longer added.
        if ((this.fragment.context != null) && (this.fragment.isAdded())) {
            this.fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if ((this.fragment.context != null) && (this.fragment.isAdded())) {
            // isSuccessful() covers every 2xx code, so a 204 passes neither this branch nor the
            // else-if below, and only the dialog is closed.
            if (response.isSuccessful() && response.code() == 200) {
                try {
                    if (response.body() != null) {
                        // The body can be read only once, so its text is kept here and then
                        // parsed.
                        String jsonMessage = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonMessage);
                        // getInt throws JSONException when "code" is missing or not numeric. The
                        // catch below only logs it, so the user sees just the dialog close.
                        if (jsonObject.getInt("code") == 0) {
                            Snackbar.make(fragment.civilIdInput,
                                    fragment.context.getResources().getString(R.string.added_case_msg)
                            , Snackbar.LENGTH_LONG).show();
                            fragment.attachedCard.setVisibility(View.GONE);
                            fragment.civilIdInput.setText("");
                            // Uses the parent fragment manager, whose back stack is emptied.
                            FragmentManager fragmentManager = fragment.getParentFragmentManager();
                            // Pop every entry off the back stack before going back to the cases screen.
                            while (true) {
                                // The count is read again on each pass, so an empty back stack
                                // ends the loop.
                                if (fragmentManager.getBackStackEntryCount() <= 0) {
                                    break;
                                }
                                // Each popBackStackImmediate() call is expected to shrink the stack. If
                                // it does not, this loop never ends.
                                fragmentManager.popBackStackImmediate();
                            }
                            fragment.navigator.navigateTo(
                                    CasesHomeFragment.newInstance(true),
                                    CasesHomeFragment.class.getSimpleName()
                            );
                        } else {
                            // Code 4 keeps the session and reports the failure on the card.
                            if (jsonObject.optInt("code") == 4) {
                                Snackbar.make(fragment.attachedCard,
                                        fragment.context.getResources().getString(R.string.faild_update_profile_msg), Snackbar.LENGTH_LONG)
                                        .show();
                            } else {
                                try {
                                    // Every other non-zero code is handled as a lost session.
                                    // Cache deletion errors are only logged, so the toast and
                                    // logout still run.
                                    fragment.deleteRecursive(fragment.context.getCacheDir());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(fragment.context,
                                        fragment.context.getResources().getString(R.string.an_authorized_msg),
                                        Toast.LENGTH_LONG).show();
                                // logout reads shared preferences through the context, so it runs
                                // only while the fragment is still attached.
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
                // Other error codes, such as 500, show no message; only the dialog is closed
                // below.
                if ((response.code() == 401) || (response.code() == 403)) {
                    LinkCaseFragment.logout(fragment);
                }
            }
            // Reached after each branch above, including logout and a logged parse error, so the
            // dialog opened by the click listener is closed.
            fragment.loadingDialog.dismiss();
        }
    }
}

/*
 * Retrofit callback for the confirmed unlink request. On an HTTP 200 it removes the adapter row at
 * the stored position and refreshes the list. Once no rows are left, it dismisses the dialog,
 * empties the parent back stack and navigates to a fresh cases home screen. The loading dialog is
 * dismissed in both callbacks, whatever the reply was.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentManager;

import app.ui.CasesHomeFragment;
import app.ui.VerifiedCasesDialog;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the confirmed unlink, as UnlinkResponseCallback handles the plain request: the row goes,
 * and when none remain the dialog closes and the cases home screen is loaded again.
 */
public final class UnlinkConfirmResponseCallback implements Callback<ResponseBody> {

    public final LinkedPersonsAdapter adapter;

    /**
     * Index into adapter.linkedPersons, captured when the request was made. Removing that row
     * shifts every later row down by one.
     */
    public final int position;

    public UnlinkConfirmResponseCallback(LinkedPersonsAdapter linkedPersonsAdapter, int position) {
        this.adapter = linkedPersonsAdapter;
        this.position = position;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful() && response.code() == 200) {
            adapter.linkedPersons.remove(position);
            adapter.refreshList();
            if (adapter.linkedPersons.size() == 0) {
                VerifiedCasesDialog verifiedCasesDialog = adapter.verifiedCasesDialog;
                verifiedCasesDialog.dismiss();
                FragmentManager fm = verifiedCasesDialog.getParentFragmentManager();
                // Each popBackStackImmediate completes before the count is read again, so the loop
                // ends with an empty stack and the home screen becomes its only entry.
                while (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
                adapter.fragmentNavigator.navigateTo(CasesHomeFragment.newInstance(true), CasesHomeFragment.class.getSimpleName());
            }
        }
        // Runs after any 200 handling and also for non-success codes, so the spinner always closes
        // when a reply arrives.
        adapter.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        adapter.loadingDialog.dismiss();
    }
}

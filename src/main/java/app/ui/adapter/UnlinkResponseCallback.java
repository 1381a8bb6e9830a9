/*
 * Handles the unlink reply. On a 200 it removes the row at the captured position and refreshes the
 * list. When no linked persons remain, it also closes the dialog, clears its parent fragment
 * manager's back stack and navigates to a fresh cases home screen. The loading dialog is dismissed
 * on every outcome, including failure.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.CasesHomeFragment;
import app.ui.VerifiedCasesDialog;

public final class UnlinkResponseCallback implements Callback<ResponseBody> {

    public final LinkedPersonsAdapter adapter;

    public final int position;

    public UnlinkResponseCallback(LinkedPersonsAdapter linkedPersonsAdapter, int position) {
        this.adapter = linkedPersonsAdapter;
        this.position = position;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful covers 200 to 299, but only exactly 200 is accepted; a 204, for example,
        // leaves the list unchanged.
        if (response.isSuccessful() && response.code() == 200) {
            // The position was captured when the row was bound, and remove(int) drops the entry at
            // that index.
            adapter.linkedPersons.remove(position);
            adapter.refreshList();
            // The list is checked after removal. For example, removing the single remaining person
            // leaves size 0, which leads to the home screen.
            if (adapter.linkedPersons.size() == 0) {
                VerifiedCasesDialog verifiedCasesDialog = adapter.verifiedCasesDialog;
                verifiedCasesDialog.dismiss();
                FragmentManager fm = verifiedCasesDialog.getParentFragmentManager();
                // pop every entry of the back stack
                while (true) {
                    int backStackCount = fm.getBackStackEntryCount();
                    // An empty back stack ends the loop.
                    if (backStackCount <= 0) {
                        break;
                    }
                    // popBackStackImmediate runs synchronously, so the count read at the top of
                    // the next pass already reflects this pop.
                    fm.popBackStackImmediate();
                }
                // Navigation happens only after the back stack is empty, so the home screen is the
                // only entry added afterwards.
                Fragment homeFragment = CasesHomeFragment.newInstance(true);
                String name = CasesHomeFragment.class.getSimpleName();
                adapter.fragmentNavigator.navigateTo(homeFragment, name);
            }
        }
        // Dismissed whether or not the unlink succeeded.
        adapter.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        adapter.loadingDialog.dismiss();
    }
}

/*
 * Sends the link-case request for the case shown on the link screen, once its date fields are
 * filled, and hands the reply to AddCaseCallback.
 */
package app.ui;

import android.view.View;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

public final class LinkCaseClickListener implements View.OnClickListener {
    public final LinkCaseFragment fragment;

    public LinkCaseClickListener(LinkCaseFragment linkCaseFragment) {
        this.fragment = linkCaseFragment;
    }

    @Override
    public final void onClick(View view) {
        // A caseId of 0 means showLinkedCase has picked no case. Because && short-circuits, an
        // unfilled expiry date skips the birth-date check, so one error shows at a time.
        if (fragment.validateExpiry() && fragment.validateDob() && fragment.caseId != 0) {
            Long caseId = fragment.caseId;
            if (fragment.context != null && fragment.isAdded()) {
                fragment.loadingDialog.show(fragment.context);
            }
            HashMap<String, Object> requestMap = new HashMap<>();
            // The stored username must be all digits, since Long.parseLong sends it as a number.
            requestMap.put("mobileNo", Long.parseLong(fragment.username));
            requestMap.put("civilId", fragment.civilIdInput.getText().toString());
            requestMap.put("dob", fragment.dobView.getText().toString());
            requestMap.put("expiryDate", fragment.expiryView.getText().toString());
            requestMap.put("caseId", caseId);
            // The case id goes into the call twice: as text for the path argument and as a number
            // in the body.
            Call<ResponseBody> addCall = fragment.caseApi.linkCase(fragment.accessToken,
                    caseId + "",
                    requestMap);
            addCall.enqueue(new AddCaseCallback(fragment));
        }
    }
}

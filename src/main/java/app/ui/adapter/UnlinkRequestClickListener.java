package app.ui.adapter;

import android.view.View;

import java.util.HashMap;

import okhttp3.ResponseBody;
import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import retrofit2.Call;

/**
 * Requests an unlink for the row's case. The adapter argument is not stored.
 */
public final class UnlinkRequestClickListener implements View.OnClickListener {
    public final LinkedPersonsFragment fragment;

    public final CaseRecord item;
    public final int position;

    public UnlinkRequestClickListener(LinkedPersonsFragment linkedPersonsFragment, CaseRecord caseRecord, int position, LinkedPersonsFragment linkedPersonsAdapter) {
        this.fragment = linkedPersonsFragment;
        this.item = caseRecord;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Long recordId = this.item.getCaseId();
        // The loading dialog stays up until UnlinkResponseCallback dismisses it on response or
        // failure.
        fragment.loadingDialog.show(fragment.context);
        HashMap<String, Object> body = new HashMap<>();
        // The mobile number must parse as a long, or this throws before any request is made.
        body.put("mobileNo", Long.parseLong(fragment.mobileNumber));
        Call<ResponseBody> call = fragment.apiService.requestUnlink(fragment.token, recordId + "", body);
        call.enqueue(new UnlinkResponseCallback(fragment, position));
    }
}

/*
 * Sends the unlink request for a row's case on click, with no confirmation step. It shows the
 * adapter's loading dialog first, then passes the reply and the row position to
 * UnlinkResponseCallback, which removes the row on success.
 */
package app.ui.adapter;

import android.view.View;

import java.util.HashMap;

import okhttp3.ResponseBody;
import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import retrofit2.Call;

/**
 * Requests an unlink for the row's case.
 */
public final class UnlinkRequestClickListener implements View.OnClickListener {
    public final LinkedPersonsAdapter adapter;

    public final CaseRecord item;
    public final int position;

    public UnlinkRequestClickListener(LinkedPersonsAdapter linkedPersonsAdapter, CaseRecord caseRecord, int position) {
        this.adapter = linkedPersonsAdapter;
        this.item = caseRecord;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Appended to "" below so the id is sent as text; a null id would become "null".
        Long recordId = this.item.getCaseId();
        adapter.loadingDialog.show(adapter.context);
        HashMap<String, Object> body = new HashMap<>();
        // mobileNumber must hold a long value, or parseLong throws after the loading dialog is
        // already shown.
        body.put("mobileNo", Long.parseLong(adapter.mobileNumber));
        Call<ResponseBody> call = adapter.apiService.requestUnlink(adapter.token, recordId + "", body);
        call.enqueue(new UnlinkResponseCallback(adapter, position));
    }
}

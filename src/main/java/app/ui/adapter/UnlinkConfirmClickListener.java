/*
 * Sends the confirm-unlink request when the dialog's positive button is pressed. It shows the
 * adapter's loading dialog, posts the parsed mobile number with the record id as text, and passes
 * the reply, along with the row position, to UnlinkConfirmResponseCallback.
 */
package app.ui.adapter;

import android.content.DialogInterface;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

public final class UnlinkConfirmClickListener implements DialogInterface.OnClickListener {
    
    public final LinkedPersonsAdapter adapter;

    public final Long recordId;
    
    public final int position;

    public UnlinkConfirmClickListener(LinkedPersonsAdapter linkedPersonsAdapter, Long recordId, int position) {
        this.adapter = linkedPersonsAdapter;
        this.recordId = recordId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.loadingDialog.show(adapter.context);
        HashMap<String, Object> body = new HashMap<>();
        // mobileNumber must hold a long value, or parseLong throws before the call is made.
        body.put("mobileNo", Long.parseLong(adapter.mobileNumber));
        Call<ResponseBody> call = adapter.apiService.confirmUnlink(adapter.token, recordId + "", body);
        call.enqueue(new UnlinkConfirmResponseCallback(adapter, position));
    }
}

package app.ui.adapter;

import android.content.DialogInterface;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Sends the unlink confirmation for one record when the dialog's positive button is pressed.
 */
public final class UnlinkConfirmClickListener implements DialogInterface.OnClickListener {
    
    public final LinkedPersonsFragment fragment;

    public final Long recordId;
    
    public final int position;

    public UnlinkConfirmClickListener(LinkedPersonsFragment linkedPersonsFragment, Long recordId, int position) {
        this.fragment = linkedPersonsFragment;
        this.recordId = recordId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The loading dialog is shown before the call, and the response callback dismisses it.
        fragment.loadingDialog.show(fragment.context);
        HashMap<String, Object> body = new HashMap<>();
        // Throws NumberFormatException if the stored mobile number is not numeric.
        body.put("mobileNo", Long.parseLong(fragment.mobileNumber));
        Call<ResponseBody> call = fragment.apiService.confirmUnlink(fragment.token, recordId + "", body);
        call.enqueue(new UnlinkConfirmResponseCallback(fragment, position));
    }
}

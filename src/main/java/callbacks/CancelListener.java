package callbacks;

import android.content.DialogInterface;

/**
 * A dialog's no: closes the dialog.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button dismisses; which one was pressed is ignored.
        dialog.dismiss();
    }
}

/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package app.ui.adapter;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener that just dismisses the dialog and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;

public final class LogoutCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

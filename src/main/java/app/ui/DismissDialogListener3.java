package app.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that only closes the dialog.
 */
public final class DismissDialogListener3 implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int noFlag = CasesHomeFragment.NO_FLAG;
        dialogInterface.dismiss();
    }
}

/*
 * Asks the user to confirm unlinking a row's case. A click builds a non-cancelable dialog themed
 * for the current night mode. Its yes button passes the case id and row position to
 * UnlinkConfirmClickListener, and its no button only dismisses the dialog. The case id is read at
 * click time from the record captured when the row was bound.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.View;

import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import om.gov.moh.tarassudapplication.R;

public final class UnlinkPromptClickListener implements View.OnClickListener {

    public final LinkedPersonsAdapter adapter;

    public final CaseRecord item;
    public final int position;

    public UnlinkPromptClickListener(LinkedPersonsAdapter linkedPersonsAdapter, CaseRecord caseRecord, int position) {
        this.adapter = linkedPersonsAdapter;
        this.item = caseRecord;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Read at click time from the record this listener was built with.
        Long recordId = this.item.getCaseId();

        AlertDialog.Builder builder;

        // Masks uiMode down to its night bits, so night mode counts as dark whatever other mode
        // flags are set.
        boolean isDarkMode = ((adapter.context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);

        if (isDarkMode) {
            // In dark mode the dialog uses the device default dark theme, otherwise the
            // default theme.
            builder = new AlertDialog.Builder(adapter.context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        } else {
            builder = new AlertDialog.Builder(adapter.context);
        }
        
        builder.setMessage(adapter.context.getResources().getString(R.string.unlink_confirmation_msg));
        // Not cancelable, so neither back nor an outside tap closes it; one of the two buttons
        // must be pressed.
        builder.setCancelable(false);

        // The yes listener gets the id and position now, so the request it sends targets this row.
        builder.setPositiveButton(adapter.context.getResources().getString(R.string.yes), new UnlinkConfirmClickListener(adapter, recordId, position));
        builder.setNegativeButton(adapter.context.getResources().getString(R.string.no), new DismissClickListener());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}

package com.tracker.app.core.ui;

import android.content.DialogInterface;

import om.gov.moh.tarassudapplication.fragments.FigureFragment;

/**
 * Cancelling the no-connection dialog of the figures screen drops it and, for Oman, fetches the
 * age, nationality and gender figures again.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final FigureFragment fragment;

    public DialogCancelListener(FigureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        // The fragment no longer holds the dismissed dialog.
        fragment.connectionDialog = null;
        // Only the Oman view reloads; other regions just close the dialog. All three charts ask
        // for infected figures.
        if ("OMAN".equals(fragment.regionType)) {
            fragment.loadAgeChart("INFECTED");
            fragment.loadNationalityChart("INFECTED");
            fragment.loadGenderChart("INFECTED");
        }
    }
}

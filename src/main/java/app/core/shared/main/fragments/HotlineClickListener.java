/*
 * Turns a tapped hotline into a dial intent for the number held by the dialog's adapter at the
 * tapped index.
 */
package app.core.shared.main.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;

import om.gov.moh.tarassudapplication.fragments.ResourcesFragment;

/**
 * A tapped hotline: opens the dialler on that number.
 */
public final class HotlineClickListener implements DialogInterface.OnClickListener {
    public final ResourcesFragment fragment;
    public final ArrayAdapter adapter;

    public HotlineClickListener(ResourcesFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // String.valueOf turns the item into text whatever its type; ACTION_DIAL only fills in the
        // dialler, so the user still places the call.
        String number = String.valueOf(adapter.getItem(which));
        dialog.dismiss();
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}

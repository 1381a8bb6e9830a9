/*
 * Adds nothing to HintSpinnerAdapter: position 0 stays the grey hint that cannot be picked, and
 * the layout resource and items pass through unchanged.
 */
package app.client.core.common.ui;

import android.content.Context;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The self registration form's welayat spinner (hint first).
 */
public class WelayatSpinnerAdapter extends HintSpinnerAdapter {
    public WelayatSpinnerAdapter(SelfRegisterFragment fragment, Context context, int resource, ArrayList<String> items) {
        super(fragment, context, resource, items);
    }
}

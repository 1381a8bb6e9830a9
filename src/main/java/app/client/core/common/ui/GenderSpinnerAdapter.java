/*
 * Adds nothing to HintSpinnerAdapter: position 0 stays the grey hint that cannot be picked, and
 * the layout resource and items pass through unchanged.
 */
package app.client.core.common.ui;

import android.content.Context;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The self registration form's gender spinner (hint first).
 */
public class GenderSpinnerAdapter extends HintSpinnerAdapter {
    public GenderSpinnerAdapter(SelfRegisterFragment fragment, Context context, int resource, ArrayList<String> items) {
        super(fragment, context, resource, items);
    }
}

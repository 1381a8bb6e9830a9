/*
 * Reports a nation row click to the adapter's CasesHomeListener with the bound position and the
 * adapter's current, possibly filtered, list.
 */
package app.ui.adapter;

import android.view.View;

public final class NationClickListener implements View.OnClickListener {
    public final NationAdapter adapter;
    public final int position;

    public NationClickListener(NationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemSelected( position, adapter.items);
    }
}

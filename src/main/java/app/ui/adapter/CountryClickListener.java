/*
 * Forwards a country row click to the adapter's CasesHomeListener with the position captured at
 * bind time and the adapter's full item list.
 */
package app.ui.adapter;

import android.view.View;

public final class CountryClickListener implements View.OnClickListener {
    public final CountryCardAdapter adapter;
    public final int position;

    public CountryClickListener(CountryCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemSelected( position, adapter.items);
    }
}

/*
 * Reports a region row click to the adapter's CasesHomeListener with the bound position and the
 * walayat code of the item captured at bind time; the adapter serves only to reach that listener.
 */
package app.ui.adapter;

import android.view.View;

import app.covid.model.WilayaStatsResponse;

public final class RegionClickListener implements View.OnClickListener {
    public final RegionAdapter adapter;
    public final WilayaStatsResponse.WilayaStat item;
    public final int position;

    public RegionClickListener(RegionAdapter adapter, WilayaStatsResponse.WilayaStat item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemSelected( position,item.getWalayatCode());
    }
}

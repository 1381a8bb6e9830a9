/*
 * Binds WilayaStat entries into welayat_card rows. Unlike the nation adapters it tests for
 * English: only a stored or device language of exactly "en" shows the English name and counts, and
 * every other language shows the Nls fields. A row click goes to RegionClickListener, which
 * reports the walayat code of the bound item rather than the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import om.gov.moh.tarassudapplication.R;
import app.covid.model.WilayaStatsResponse;
import app.listener.CasesHomeListener;

public final class RegionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<WilayaStatsResponse.WilayaStat> items;

    public final CasesHomeListener listener;

    public final class RegionViewHolder extends RecyclerView.ViewHolder {
        public final TextView death;
        public final TextView infected;
        public final TextView quarantined;
        public final TextView recovered;
        public final TextView regionName;

        public RegionViewHolder(View view) {
            super(view);
            this.regionName = (TextView) view.findViewById(R.id.tv_reigonName);
            this.infected = (TextView) view.findViewById(R.id.tv_infected);
            this.death = (TextView) view.findViewById(R.id.tv_death);
            this.recovered = (TextView) view.findViewById(R.id.tv_recovered);
            this.quarantined = (TextView) view.findViewById(R.id.tv_quarantined);
        }
    }

    public RegionAdapter(CasesHomeListener listener, ArrayList<WilayaStatsResponse.WilayaStat> items, Context context) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        RegionViewHolder regionViewHolder = (RegionViewHolder) holder;
        WilayaStatsResponse.WilayaStat item = this.items.get(position);
        // Read on each bind; with no stored choice the device language decides, so a French
        // device, for instance, takes the Nls branch.
        boolean isEnglish = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED",  Locale.getDefault().getLanguage()).equals("en");
        if (isEnglish) {
            regionViewHolder.regionName.setText(item.getWalayatName());
            regionViewHolder.infected.setText(String.valueOf(item.getInfected()));
            regionViewHolder.death.setText(String.valueOf(item.getDeath()));
            regionViewHolder.recovered.setText(String.valueOf(item.getRecovered()));
            regionViewHolder.quarantined.setText(String.valueOf(item.getCurrentlySick()));
        } else {
            // Any language but "en" lands here, and there is no fallback to the English name as in
            // the nation adapters when the Nls name is empty.
            regionViewHolder.regionName.setText(item.getWalayatNameNls());
            regionViewHolder.infected.setText(String.valueOf(item.getInfectedNls()));
            regionViewHolder.death.setText(String.valueOf(item.getDeathNls()));
            regionViewHolder.recovered.setText(String.valueOf(item.getRecoveredNls()));
            regionViewHolder.quarantined.setText(String.valueOf(item.getCurrentlySick()));
        }
        // The item itself is captured so the click reports its code without looking it up by
        // position.
        regionViewHolder.itemView.setOnClickListener(new RegionClickListener(this, item, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Shares the welayat_card layout with CountryCardAdapter, so both use the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welayat_card, parent, false);
        return new RegionViewHolder(view);
    }
}

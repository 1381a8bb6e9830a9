/*
 * Lists nations with their statistics in nation_item rows and lets a search query narrow them. The
 * constructor keeps the given list as the displayed items and copies its contents into allItems;
 * filterByQuery rebuilds the displayed list from that copy and triggers a full refresh. Binding
 * picks Arabic or English fields from the stored language choice, and each row's click passes its
 * position and the current, possibly filtered, list to the CasesHomeListener.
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
import app.covid.model.CountryStatsResponse;
import app.listener.CasesHomeListener;

public final class NationAdapter extends RecyclerView.Adapter {
    /**
     * Snapshot of the list contents at construction; every filter starts from it, so entries added
     * to items later are lost on the next filter.
     */
    public final ArrayList<CountryStatsResponse.CountryStat> allItems;
    public final Context context;
    /**
     * The caller's own list, shown as is and cleared and refilled in place by filterByQuery, so
     * the caller sees the filtered contents too.
     */
    public final ArrayList<CountryStatsResponse.CountryStat> items;

    public final CasesHomeListener listener;

    public final class NationViewHolder extends RecyclerView.ViewHolder {
        public final TextView death;
        public final TextView infected;
        public final TextView quarantined;
        public final TextView recovered;
        public final TextView regionName;

        public NationViewHolder(View view) {
            super(view);
            this.regionName = (TextView) view.findViewById(R.id.tv_reigonName);
            this.infected = (TextView) view.findViewById(R.id.tv_infected);
            this.death = (TextView) view.findViewById(R.id.tv_death);
            this.recovered = (TextView) view.findViewById(R.id.tv_recovered);
            this.quarantined = (TextView) view.findViewById(R.id.tv_quarantined);
        }
    }

    public NationAdapter(CasesHomeListener listener, ArrayList<CountryStatsResponse.CountryStat> items, Context context) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // A separate list is needed because items is emptied during filtering; holding the same
        // reference would lose every nation.
        ArrayList<CountryStatsResponse.CountryStat> listAdded = new ArrayList<>();
        listAdded.addAll(items);
        this.allItems = listAdded;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        NationViewHolder nationViewHolder = (NationViewHolder) holder;
        CountryStatsResponse.CountryStat item =  this.items.get(position);
        boolean isArabic = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED",  Locale.getDefault().getLanguage()).equals("ar");
        if (isArabic) {
            // Empty Arabic names or names containing "??" fall back to the English name.
            if (item.getNationNameNls().contains("??") || item.getNationNameNls().equals("")) {
                nationViewHolder.regionName.setText(item.getNationName());
            } else {
                nationViewHolder.regionName.setText(item.getNationNameNls());
            }
            nationViewHolder.infected.setText(String.valueOf(item.getInfectedNls()));
            nationViewHolder.death.setText(String.valueOf(item.getDeathNls()));
            nationViewHolder.recovered.setText(String.valueOf(item.getRecoveredNls()));
            nationViewHolder.quarantined.setText(String.valueOf(item.getCurrentlySickNls()));
        } else {
            nationViewHolder.regionName.setText(item.getNationName());
            nationViewHolder.infected.setText(String.valueOf(item.getInfected()));
            nationViewHolder.death.setText(String.valueOf(item.getDeath()));
            nationViewHolder.recovered.setText(String.valueOf(item.getRecovered()));
            nationViewHolder.quarantined.setText(String.valueOf(item.getCurrentlySick()));
        }
        // The position refers to the filtered list in use when the row was bound.
        nationViewHolder.itemView.setOnClickListener(new NationClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nation_item, parent, false);
        return new NationViewHolder(view);
    }

    // keeps only the nations whose English or Arabic name contains the query
    public final void filterByQuery(String query) {
        // Example: query "OM" becomes "om" and keeps a nation named "Oman" because its lowercased
        // name contains it; a match on either the English or the Nls name is enough.
        String charText = query.toLowerCase(Locale.getDefault());
        this.items.clear();
        // An empty query restores every nation from the snapshot.
        if (charText.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            for (CountryStatsResponse.CountryStat model : this.allItems) {
                if (model.getNationName().toLowerCase(Locale.getDefault()).contains(charText) || model.getNationNameNls().toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.items.add(model);
                }
            }
        }
        // A full refresh is needed because any number of rows may have been removed or restored.
        notifyDataSetChanged();
    }
}

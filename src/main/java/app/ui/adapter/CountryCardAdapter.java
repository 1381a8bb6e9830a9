/*
 * Binds country statistics into welayat_card rows, picking Arabic or English fields for each row
 * from the stored language choice. The items list is held by reference, not copied, so its size
 * and order at bind time decide what is shown. A click on a row goes through CountryClickListener,
 * which hands the row position and this same list to the CasesHomeListener.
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

public final class CountryCardAdapter extends RecyclerView.Adapter {
    /**
     * Used only to read the language_prefs shared preferences during binding.
     */
    public final Context context;
    public final ArrayList<CountryStatsResponse.CountryStat> items;

    public final CasesHomeListener listener;

    public final class CountryCardViewHolder extends RecyclerView.ViewHolder {
        public final TextView death;
        public final TextView infected;
        public final TextView quarantined;
        public final TextView recovered;
        public final TextView regionName;

        public CountryCardViewHolder(View view) {
            super(view);
            this.regionName = (TextView) view.findViewById(R.id.tv_reigonName);
            this.infected = (TextView) view.findViewById(R.id.tv_infected);
            this.death = (TextView) view.findViewById(R.id.tv_death);
            this.recovered = (TextView) view.findViewById(R.id.tv_recovered);
            this.quarantined = (TextView) view.findViewById(R.id.tv_quarantined);
        }
    }

    public CountryCardAdapter(CasesHomeListener listener, ArrayList<CountryStatsResponse.CountryStat> items, Context context) {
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
        CountryCardViewHolder cardViewHolder = (CountryCardViewHolder) holder;
        CountryStatsResponse.CountryStat item = this.items.get(position);
        // The preference is read on every bind, so a language change shows on rows bound
        // afterwards; with no stored value the device locale's language code decides, and only
        // exactly "ar" selects Arabic.
        boolean isArabic = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED",  Locale.getDefault().getLanguage()).equals("ar");
        if (isArabic) {
            // An Arabic name that is empty or contains the literal "??" is replaced by the English
            // name, while the counts below still come from the Nls getters.
            if(item.getNationNameNls().contains("??") || item.getNationNameNls().equals("")){
                cardViewHolder.regionName.setText(item.getNationName());
            }else{
                cardViewHolder.regionName.setText(item.getNationNameNls());
            }
            cardViewHolder.infected.setText(String.valueOf(item.getInfectedNls()));
            cardViewHolder.death.setText(String.valueOf(item.getDeathNls()));
            cardViewHolder.recovered.setText(String.valueOf(item.getRecoveredNls()));
            cardViewHolder.quarantined.setText(String.valueOf(item.getCurrentlySickNls()));
        } else {
            // Any language other than "ar" uses the plain name and counts.
            cardViewHolder.regionName.setText(item.getNationName());
            cardViewHolder.infected.setText(String.valueOf(item.getInfected()));
            cardViewHolder.death.setText(String.valueOf(item.getDeath()));
            cardViewHolder.recovered.setText(String.valueOf(item.getRecovered()));
            cardViewHolder.quarantined.setText(String.valueOf(item.getCurrentlySick()));
        }
        // The position is fixed when the row is bound; the listener does not recompute it on
        // click.
        cardViewHolder.itemView.setOnClickListener(new CountryClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welayat_card, parent, false);

        return new CountryCardViewHolder(view);
    }
}

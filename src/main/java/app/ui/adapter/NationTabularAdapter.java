/*
 * Lists nation entries in a table whose measure (infected, death or recovered) is fixed by a sort
 * key at construction. The constructor sorts the caller's list in place, descending by that
 * measure, then snapshots it. filter rebuilds the shown list from the snapshot and notifies the
 * view. Each bind shows the name in the chosen language, the new count with a plus sign when
 * positive, and the total. It also attaches a listener that opens a case screen with the entry and
 * the range. The typeface is loaded when rows are created and applied on each bind.
 */
package app.ui.adapter;

import static java.lang.String.valueOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.listener.FragmentNavigator;
import app.covid.model.NationReport.NationEntry;
import om.gov.moh.tarassudapplication.R;

/**
 * This is the nation table with search. nations is the displayed list, and allNations is a
 * snapshot taken after sorting.
 */
public final class NationTabularAdapter extends RecyclerView.Adapter {

    public final FragmentNavigator fragmentNavigator;
    /**
     * This is the caller's own list: it is sorted in place here and cleared and refilled by
     * filter, so the caller sees those changes too.
     */
    public final ArrayList<NationEntry> nations;
    /**
     * Filled once in the constructor; filter only reads it.
     */
    public final ArrayList<NationEntry> allNations = new ArrayList<>() ;
    public final Context context;
    /**
     * Compared against "DEATH", "RECOVERED" and "INFECTED". Any other value leaves the order as
     * given and shows recovered figures. It must not be null, because a switch on a null string
     * throws.
     */
    public final String sortKey;
    public final String range;
    /**
     * Loaded in onCreateViewHolder on API 26 and above, left null otherwise, and shared by all
     * rows.
     */
    public Typeface typeface;

    /**
     * sortKey is the sort measure and range is forwarded on click.
     */
    public NationTabularAdapter(FragmentNavigator fragmentNavigator, ArrayList<NationEntry> nations, Context context, String sortKey, String range) {
        this.fragmentNavigator = fragmentNavigator;
        this.nations = nations;
        this.context = context;
        this.sortKey = sortKey;
        this.range = range;
        // Example with "DEATH": entries with new deaths 3, 50 and 0 end up ordered 50, 3, 0.
        // Collections.sort is stable, so ties keep their input order.
        switch (this.sortKey) {
            case "DEATH":
                Collections.sort(nations, new NationDeathComparator());
                break;
            case "RECOVERED":
                Collections.sort(nations, new NationRecoveredComparator());
                break;
            case "INFECTED":
                Collections.sort(nations, new NationInfectedComparator());
                break;
        }
        // The snapshot keeps the sorted order, so search results and a cleared search stay sorted.
        allNations.addAll(nations);

    }

    public void filter(String query) {
        // Lower-cased with the default locale, like the names below, so matching ignores case. The
        // query must not be null.
        query = query.toLowerCase(Locale.getDefault());
        // Clearing first means the shown list is fully rebuilt from the snapshot on every call,
        // and it keeps the snapshot's sorted order.
        nations.clear();
        if (query.length() == 0) {
            nations.addAll(allNations);
        }
        else{
            for (NationEntry entry: allNations) {
                // A row matches when either name contains the query. The other-language name is
                // checked only when the first name does not match.
                if (entry.getNationName().toLowerCase(Locale.getDefault()).contains(query) || entry.getNationNameNls().toLowerCase(Locale.getDefault()).contains(query)){
                    nations.add(entry);
                }
            }
        }

        // A full notify is used because the shown list can change in any way.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.tabular_item, parent, false);
        // Resources.getFont exists only from API 26.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = parent.getResources().getFont(R.font.sky);
        }
        return new NationTabularViewHolder(v);
    }

    /**
     * Caches the row's name, total and new-count views, which are looked up once at creation.
     */
    public final class NationTabularViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView totalView;
        public final TextView newlyView;

        public NationTabularViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_countryName);
            newlyView = itemView.findViewById(R.id.tvNewly);
            totalView = itemView.findViewById(R.id.tvTotal);

        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        /*
         * this method is use to show data at specific position
         * */
        NationEntry nation = this.nations.get(position);
        NationTabularViewHolder itemController = (NationTabularViewHolder) viewHolder;

        // Applied on every bind so that recycled rows also get it.
        itemController.nameView.setTypeface(typeface);
        String language = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());

        // Only "ar" shows the other-language name, and only when it is non-empty. For example,
        // "ar" with an empty other-language name falls back to the English name.
        if (language.equals("ar") && !nation.getNationNameNls().equals("")) {
            itemController.nameView.setText(nation.getNationNameNls());
        } else {
            itemController.nameView.setText(nation.getNationName());
        }

        // This branch mirrors the sort key, so the new count shown is the one the list was sorted
        // by.
        if (sortKey.equals("INFECTED")) {
            // For example, 5 shows "+5", 0 shows "0" and -2 shows "-2".
            if (nation.getNewInfected() > 0) {
                itemController.newlyView.setText("+" + nation.getNewInfected());
            }
            else {
                itemController.newlyView.setText(valueOf(nation.getNewInfected()));

            }
            // The highlight is applied only above 100; other rows get the total's plain colour back.
            itemController.newlyView.setTextColor(itemController.totalView.getTextColors());
            // For example, 101 new infections are highlighted and 100 are not.
            if (nation.getNewInfected() > 100) {

                itemController.newlyView.setTextColor(ContextCompat.getColor(context, R.color.infected_color));
            }
            itemController.totalView.setText(valueOf(nation.getInfected()));

        }
        else if (sortKey.equals("DEATH")) {
            if (nation.getNewDeath() > 0) {
                itemController.newlyView.setText("+" + nation.getNewDeath());
            }
            else {
                itemController.newlyView.setText(valueOf(nation.getNewDeath()));
            }
            itemController.newlyView.setTextColor(itemController.totalView.getTextColors());
            if (nation.getNewDeath() > 100) {
                itemController.newlyView.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            itemController.totalView.setText(valueOf(nation.getDeath()));
        }
        else {
            // Recovered rows set no colour. Because sortKey is fixed for the adapter, no row of
            // this adapter is ever recoloured.
            if (nation.getNewRecovered() > 0) {
                itemController.newlyView.setText("+" + nation.getNewRecovered());
            }
            else {
                itemController.newlyView.setText(valueOf(nation.getNewRecovered()));
            }
            itemController.totalView.setText(valueOf(nation.getRecovered()));
        }

        // A new listener is made on each bind and captures the entry now at this position, so a
        // recycled row opens its current nation.
        itemController.itemView.setOnClickListener(new NationTabularClickListener(NationTabularAdapter.this, nation));
    }

    @Override
    public int getItemCount() {
        return nations.size();
    }
}

/*
 * Shows one region's WalayatEntry rows as a table of name, newly reported count and total for a
 * single category. The constructor sorts the given list in place, highest new count first, with
 * the comparator matching the category, and binding then formats only that category's columns.
 * Every row click opens the same CaseFragment for the adapter's RegionEntry through the
 * FragmentNavigator.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import om.gov.moh.tarassudapplication.R;
import app.covid.model.RegionReport;
import app.listener.FragmentNavigator;

public final class TabularAdapter extends RecyclerView.Adapter {
    /**
     * Expected to be "INFECTED", "DEATH" or "RECOVERED"; it must not be null because the
     * constructor switches on it, and any other value leaves the order unchanged and binds as
     * recovered.
     */
    public final String category;
    /**
     * The region passed to the detail screen on any row click; rows do not hand their own entry to
     * it.
     */
    public final RegionReport.RegionEntry data;
    public final FragmentNavigator launcher;
    public final Context context;
    public final ArrayList<RegionReport.WalayatEntry> items;

    public final class TabularViewHolder extends RecyclerView.ViewHolder {
        public final TextView countryName;
        public final TextView newly;
        public final TextView total;

        public TabularViewHolder(View view) {
            super(view);
            this.countryName = (TextView) view.findViewById(R.id.tv_countryName);
            this.newly = (TextView) view.findViewById(R.id.tvNewly);
            this.total = (TextView) view.findViewById(R.id.tvTotal);
        }
    }

    public TabularAdapter(FragmentNavigator launcher, ArrayList<RegionReport.WalayatEntry> items, RegionReport.RegionEntry data, Context context, String category) {
        this.context = context;
        this.items = items;
        this.launcher = launcher;
        this.data = data;
        this.category = category;
        // sort descending by the newly reported count of the chosen category
        switch (category) {
            case "INFECTED":
                // Collections.sort reorders the caller's list itself, so the caller sees the
                // sorted order as well.
                Collections.sort(items, new InfectedComparator());
                break;
            case "DEATH":
                Collections.sort(items, new DeathComparator());
                break;
            case "RECOVERED":
                Collections.sort(items, new RecoveredComparator());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        TabularViewHolder tabularViewHolder = (TabularViewHolder) holder;
        RegionReport.WalayatEntry item = this.items.get(position);
        boolean isArabic = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED",  Locale.getDefault().getLanguage()).equals("ar");
        // The Arabic name is used only when the stored language is "ar" and that name is not
        // empty.
        if (isArabic && !item.getWalayatNameNls().equals("")) {
            tabularViewHolder.countryName.setText(item.getWalayatNameNls());
        } else {
            tabularViewHolder.countryName.setText(item.getWalayatName());
        }
        if (this.category.equals("INFECTED")) {
            TextView textView = tabularViewHolder.newly;
            // Positive counts get a "+" sign, e.g. 12 shows "+12"; 0 shows "0" and a negative
            // value keeps its own minus.
            if (item.getNewInfected() > 0) {
                textView.setText("+" + item.getNewInfected());
            } else {
                textView.setText(String.valueOf(item.getNewInfected()));
            }
            // Only counts above 100 get the highlight colour; other rows get the total's plain
            // colour back.
            textView.setTextColor(tabularViewHolder.total.getTextColors());
            // The threshold is strict: 101 is highlighted, 100 is not.
            if (item.getNewInfected() > 100) {
                textView.setTextColor(ContextCompat.getColor(this.context, R.color.infected_color));
            }
            tabularViewHolder.total.setText(String.valueOf(item.getInfected()));
        } else if (this.category.equals("DEATH")) {
            if (item.getNewDeath() > 0) {
                tabularViewHolder.newly.setText("+" + item.getNewDeath());
            } else {
                tabularViewHolder.newly.setText(String.valueOf(item.getNewDeath()));
            }
            // Reset as in the infected column, since a recycled holder may still carry the red
            // colour from an earlier row.
            tabularViewHolder.newly.setTextColor(tabularViewHolder.total.getTextColors());
            if (item.getNewDeath() > 100) {
                tabularViewHolder.newly.setTextColor(ContextCompat.getColor(this.context, R.color.colorRed));
            }
            tabularViewHolder.total.setText(String.valueOf(item.getDeath()));
        } else {
            // The recovered branch sets no colour; as every row of one adapter shares the
            // category, holders here never receive a highlight from another branch.
            if (item.getNewRecovered() > 0) {
                tabularViewHolder.newly.setText("+" + item.getNewRecovered());
            } else {
                tabularViewHolder.newly.setText(String.valueOf(item.getNewRecovered()));
            }
            tabularViewHolder.total.setText(String.valueOf(item.getRecovered()));
        }
        // Each row gets a listener tied only to the adapter, so the clicked position is not used.
        tabularViewHolder.itemView.setOnClickListener(new TabularItemClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Row views come from tabular_item and are not attached until RecyclerView places them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabular_item, parent, false);

        return new TabularViewHolder(view);
    }


}

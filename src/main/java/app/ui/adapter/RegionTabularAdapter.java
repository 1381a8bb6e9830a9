/*
 * Lists region entries in a table whose measure is fixed by a sort key, like the nation table but
 * without search. The constructor sorts the caller's list in place, descending by that measure.
 * Each bind fills in the name, new count and total. It then builds a fresh nested list of the
 * entries from getWalayat using TabularAdapter, with the same sort key. A row click goes to
 * CardExpandClickListener, which toggles the card holding that nested list instead of navigating.
 */
package app.ui.adapter;

import static java.lang.String.valueOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.listener.FragmentNavigator;
import app.covid.model.RegionReport.RegionEntry;
import om.gov.moh.tarassudapplication.R;

public final class RegionTabularAdapter extends RecyclerView.Adapter{

    /**
     * Passed to each nested TabularAdapter built during bind.
     */
    public final FragmentNavigator fragmentNavigator;
    public final FragmentNavigator navigationListener;
    /**
     * This is the caller's own list, sorted in place by the constructor.
     */
    public final ArrayList<RegionEntry> regions;
    public final Context context;
    /**
     * Loaded in onCreateViewHolder on API 26 and above, left null otherwise, and shared by all
     * rows.
     */
    public Typeface typeface;
    /**
     * Compared against "DEATH", "RECOVERED" and "INFECTED". Any other value leaves the order as
     * given and shows recovered figures. It must not be null for the switch.
     */
    public final String sortKey;

    public RegionTabularAdapter(FragmentNavigator fragmentNavigator,
                                FragmentNavigator navigationListener,
                                ArrayList<RegionEntry> regions,
                                Context context,
                                String sortKey) {
        this.fragmentNavigator = fragmentNavigator;
        this.navigationListener = navigationListener;
        this.regions = regions;
        this.context = context;
        this.sortKey = sortKey;
        // Example with "INFECTED": new counts 7, 120 and 7 end up ordered 120, 7, 7. The stable
        // sort keeps the two 7s in their input order.
        switch (this.sortKey) {
            case "DEATH":
                Collections.sort(regions, new RegionDeathComparator());
                break;
            case "RECOVERED":
                Collections.sort(regions, new RegionRecoveredComparator());
                break;
            case "INFECTED":
                Collections.sort(regions, new RegionInfectedComparator());
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Uses the same row layout as the nation table; only this adapter uses its nested list,
        // card and arrow.
        View view = layoutInflater.inflate(R.layout.tabular_item, parent, false);
        // Resources.getFont exists only from API 26.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = parent.getResources().getFont(R.font.sky);
        }
        return new RegionViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return this.regions.size();
    }

    /**
     * Also shows the dropdown arrow and applies bold once, at creation, because neither depends on
     * the row's data.
     */
    public final class RegionViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView totalView;
        public final TextView newlyView;
        public final RecyclerView welayatList;
        public final CardView cardView;

        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_countryName);
            newlyView = itemView.findViewById(R.id.tvNewly);
            totalView =itemView.findViewById(R.id.tvTotal);
            welayatList = itemView.findViewById(R.id.rvWelayat);
            cardView = itemView.findViewById(R.id.cardView);
            // The arrow is shown for every region row, since each row can expand.
            ImageView iv_arrow_dropdown = itemView.findViewById(R.id.iv_arrow_dropdown);
            iv_arrow_dropdown.setVisibility(View.VISIBLE);

            // Each call keeps the view's current typeface and asks for its bold style.
            nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);

            newlyView.setTypeface(newlyView.getTypeface(), Typeface.BOLD);
            totalView.setTypeface(totalView.getTypeface(), Typeface.BOLD);

        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        /*
         * this method is use to show data at specific position
         * */
        RegionEntry region = regions.get(position);
        RegionViewHolder regionViewHolder = (RegionViewHolder) viewHolder;
        // Applied on every bind so that recycled rows also get it.
        regionViewHolder.nameView.setTypeface(typeface);
        String language = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        // Only "ar" shows the other-language name, and only when it is non-empty; otherwise the
        // English name is shown.
        if (language.equals("ar")&& !region.getRegionNameNls().equals("")) {
            regionViewHolder.nameView.setText(region.getRegionNameNls());

        } else {
            regionViewHolder.nameView.setText(region.getRegionName());
        }

        if (sortKey.equals("INFECTED")) {
            // For example, 5 shows "+5", 0 shows "0" and -2 shows "-2".
            if (region.getNewInfected() > 0) {
                regionViewHolder.newlyView.setText("+" + region.getNewInfected());
            }
            else {
                regionViewHolder.newlyView.setText(valueOf(region.getNewInfected()));
            }
            // The colour is applied only above 100; other rows get the total's plain colour back.
            regionViewHolder.newlyView.setTextColor(regionViewHolder.totalView.getTextColors());
            // For example, 101 new infections are coloured and 100 keep the total's colour.
            if (region.getNewInfected() > 100) {
                regionViewHolder.newlyView.setTextColor(ContextCompat.getColor(context, R.color.infected_color));
            }
            regionViewHolder.totalView.setText(valueOf(region.getInfected()));
        }
        else if (sortKey.equals("DEATH")) {
            if (region.getNewDeath() > 0) {
                regionViewHolder.newlyView.setText("+" + region.getNewDeath());

            }
            else {
                regionViewHolder.newlyView.setText(valueOf(region.getNewDeath()));
            }
            regionViewHolder.newlyView.setTextColor(regionViewHolder.totalView.getTextColors());
            if (region.getNewDeath() > 100) {
                regionViewHolder.newlyView.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            }
            regionViewHolder.totalView.setText(valueOf(region.getDeath()));
        }
        else {
            // Recovered rows set no colour. Because sortKey is fixed for the adapter, no row here
            // is ever recoloured.
            if (region.getNewRecovered() > 0) {
                regionViewHolder.newlyView.setText("+" + region.getNewRecovered());

            }
            else {
                regionViewHolder.newlyView.setText(valueOf(region.getNewRecovered()));
            }
            regionViewHolder.totalView.setText(valueOf(region.getRecovered()));
        }

        // A new nested adapter is built on every bind, so a recycled row always shows the current
        // region's entries with the same sort key.
        TabularAdapter welayatListAdapter = new TabularAdapter(fragmentNavigator, region.getWalayat(), region, context, sortKey);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Built on every bind, but used only when the nested list has no decoration yet.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(regionViewHolder.welayatList.getContext(), linearLayoutManager.getOrientation());
        // The divider is added only once, so a recycled list keeps a single divider.
        if (regionViewHolder.welayatList.getItemDecorationCount() == 0) {
            regionViewHolder.welayatList.addItemDecoration(dividerItemDecoration);
        }
        // A new layout manager on each bind replaces the one a recycled row already had.
        regionViewHolder.welayatList.setLayoutManager(linearLayoutManager);
        regionViewHolder.welayatList.setItemAnimator(new DefaultItemAnimator());
        regionViewHolder.welayatList.setAdapter(welayatListAdapter);

        // The listener holds this holder, so it toggles the card of whatever region the holder is
        // currently bound to.
        regionViewHolder.itemView.setOnClickListener(new CardExpandClickListener(regionViewHolder));
    }

}

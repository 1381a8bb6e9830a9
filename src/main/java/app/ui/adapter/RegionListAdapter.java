/*
 * Lists region statistics in rows. Each row shows the region name in the chosen language plus
 * infected, death, recovered and currently sick counts. The list is used as given, with no sorting
 * or filtering. Each bind reads the language preference again and attaches a listener that opens
 * the region's case screen through the shared navigator.
 */
package app.ui.adapter;

import static java.lang.String.valueOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.listener.FragmentNavigator;
import app.covid.model.WilayaStatsResponse.RegionWithWilayatStat;
import om.gov.moh.tarassudapplication.R;

public final class RegionListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; its size sets the row count.
     */
    public final ArrayList<RegionWithWilayatStat> regions;
    public final Context context;
    /**
     * RegionItemClickListener reads this to navigate when a row is clicked.
     */
    public final FragmentNavigator fragmentNavigator;

    public RegionListAdapter(ArrayList<RegionWithWilayatStat> regions, Context context, FragmentNavigator fragmentNavigator) {
        this.regions = regions;
        this.context = context;
        this.fragmentNavigator =  fragmentNavigator;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        View v = layoutInflater.inflate(R.layout.nation_item, parent, false);
        return new RegionViewHolder(v);
    }

    /**
     * Caches a row's five text views, which are looked up once at creation.
     */
    public final class RegionViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView infectedView;
        public final TextView deathView;
        public final TextView recoveredView;
        public final TextView quarantinedView;

        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_reigonName);
            infectedView = itemView.findViewById(R.id.tv_infected);
            deathView = itemView.findViewById(R.id.tv_death);
            recoveredView = itemView.findViewById(R.id.tv_recovered);
            quarantinedView = itemView.findViewById(R.id.tv_quarantined);
        }



    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
/*
 * this method is use to show data at specific position
 * */
        RegionWithWilayatStat region = regions.get(position);
        // The cast holds because onCreateViewHolder creates only RegionViewHolder instances.
        RegionViewHolder itemController = (RegionViewHolder) viewHolder;
        // Only "en" counts as English. Any other stored or default language, such as "ar", takes
        // the other-language branch.
        boolean isEnglish = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage())
                .equals("en");
        if (isEnglish) {
            itemController.nameView.setText(region.getRegionName());
            itemController.infectedView.setText(valueOf(region.getInfected()));
            itemController.deathView.setText(valueOf(region.getDeath()));
            itemController.recoveredView.setText(valueOf(region.getRecovered()));
            // The quarantined view shows the currently sick count.
            itemController.quarantinedView.setText(valueOf(region.getCurrentlySick()));

        }
        else {
            // Only the name differs between the two branches; the four counts are formatted the
            // same way.
            itemController.nameView.setText(region.getRegionNameNls());
            itemController.infectedView.setText(valueOf(region.getInfected()));
            itemController.deathView.setText(valueOf(region.getDeath()));
            itemController.recoveredView.setText(valueOf(region.getRecovered()));
            itemController.quarantinedView.setText(valueOf(region.getCurrentlySick()));
        }

        // A new listener is made on each bind and captures this position's region, so a recycled
        // row opens its current region.
        itemController.itemView.setOnClickListener(new RegionItemClickListener(RegionListAdapter.this, region));

    }

    @Override
    public int getItemCount() {
        return regions.size();
    }
}

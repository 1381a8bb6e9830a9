/*
 * Shows ItemModel items as tiles titled with titleEn when the stored language preference is "en",
 * and with titleAr for any other value. The preference is read from language_prefs on every bind,
 * falling back to the device language, so a tile rebound after a language change picks up the new
 * title. A tap hands the item, the title shown and the current position to
 * ResourcesFragment.onItemClick.
 */
package app.core.shared.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.core.shared.main.utils.ItemModel;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.ResourcesFragment;

/**
 * The resources grid: one tile per item, titled in the chosen language; a tap is routed by the
 * fragment.
 */
public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.Holder> {
    public final ResourcesFragment fragment;
    public final Context context;
    public ArrayList<ItemModel.Item> items = new ArrayList<>();

    public ResourcesAdapter(ResourcesFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_resource_title);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ItemModel.Item item = items.get(position);
        String language = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        String title = language.equals("en") ? item.titleEn : item.titleAr;
        holder.title.setText(title);
        holder.itemView.setOnClickListener(v -> fragment.onItemClick(item, title, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Guards against items being null, since ResourcesSuccessListener assigns it straight from
        // the parsed reply.
        return items == null ? 0 : items.size();
    }
}

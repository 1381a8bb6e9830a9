/*
 * Binds a list of CaseRecord objects, one card per record, showing first and second name joined by
 * a space and the status text. Taps go back to the RegisteredCardsFragment: a card tap calls
 * onItemClick with the record, the joined name and the current adapter position. The travel and
 * link buttons both call onItemOpen, passing the travel id or the payment URL as the item. The
 * reply handler replaces items wholesale and then calls notifyDataSetChanged.
 */
package app.core.shared.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.RegisteredCardsFragment;

/**
 * The people registered to this mobile, one card each. A tap on the card opens the person's
 * registration form; a traveller's card also offers its travel form, and a card with a payment page links to it.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.Holder> {
    public final RegisteredCardsFragment fragment;
    public final Context context;
    /**
     * Starts empty, so getItemCount is 0 before any reply arrives.
     */
    public ArrayList<CaseRecord> items = new ArrayList<>();

    public CardsAdapter(RegisteredCardsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView status;
        public final Button travel;
        public final Button link;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_card_name);
            status = view.findViewById(R.id.tv_card_status);
            travel = view.findViewById(R.id.btn_card_travel);
            link = view.findViewById(R.id.btn_card_link);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_registered_card, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CaseRecord record = items.get(position);
        String name = record.getFirstName() + " " + record.getSecondName();
        holder.name.setText(name);
        holder.status.setText(record.getStatusDesc());
        // getAdapterPosition is read at tap time rather than the bound position; it can be -1
        // (NO_POSITION) while the card is being removed.
        holder.itemView.setOnClickListener(v -> fragment.onItemClick(record, name, holder.getAdapterPosition()));
        // Holders are reused, so visibility is set on every bind in both directions; the button
        // shows only when the record has a travel id.
        holder.travel.setVisibility(record.getTravelId() != null ? View.VISIBLE : View.GONE);
        holder.travel.setOnClickListener(v -> fragment.onItemOpen(record.getTravelId(), name));
        String url = record.getPaymentUrl();
        // Hidden for both null and empty URLs.
        holder.link.setVisibility(url != null && !url.isEmpty() ? View.VISIBLE : View.GONE);
        holder.link.setOnClickListener(v -> fragment.onItemOpen(url, name));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

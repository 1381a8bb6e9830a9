/*
 * Binds a list of violation JSON objects to rows showing a formatted date, the place and a minute
 * count. Each field is read with an opt call, so a missing key shows as the epoch date, an empty
 * place or zero minutes instead of throwing. A tap passes the raw object, the formatted date
 * string and the current adapter position to the FigureCallback given at construction.
 */
package app.core.shared.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.core.shared.main.interfaces.FigureCallback;
import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.R;

/**
 * The BLE violations of the user: when, where and for how long.
 */
public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.Holder> {
    public final FigureCallback figureCallback;
    /**
     * Held as passed in, so the adapter reads the caller's own list.
     */
    public final ArrayList<JSONObject> items;
    public final Context context;
    public final FragmentNavigator host;
    public final FragmentNavigator callback;

    public ViolationAdapter(FigureCallback figureCallback, ArrayList<JSONObject> items, Context context,
                            FragmentNavigator host, FragmentNavigator callback) {
        this.figureCallback = figureCallback;
        this.items = items;
        this.context = context;
        this.host = host;
        this.callback = callback;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView date;
        public final TextView place;
        public final TextView duration;

        public Holder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_violation_date);
            place = view.findViewById(R.id.tv_violation_place);
            duration = view.findViewById(R.id.tv_violation_duration);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_violation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JSONObject item = items.get(position);
        // violationDate is read as milliseconds since the epoch and formatted in the device time
        // zone; Locale.ENGLISH keeps Western digits whatever the app language.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(item.optLong("violationDate")));
        holder.date.setText(date);
        holder.place.setText(item.optString("place"));
        // The minute count is the single argument of the violation_minutes format string.
        holder.duration.setText(context.getString(R.string.violation_minutes, item.optInt("minutes")));
        holder.itemView.setOnClickListener(v -> figureCallback.onItemClick(item, date, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

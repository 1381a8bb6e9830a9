/*
 * Shows each title beside its numeric value in admission_item rows of a RecyclerView. The two
 * lists are read in parallel by index, and the row count comes from titles alone, so values must
 * hold at least as many entries as titles. Each bound row also gets a fresh click listener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.R;

public final class AdmissionAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> titles;
    public final ArrayList<Integer> values;

    public final class AdmissionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView value;

        public AdmissionViewHolder( View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tv_admission_item_title);
            this.value = (TextView) view.findViewById(R.id.tv_admission_item_value);
        }
    }

    public AdmissionAdapter(ArrayList<String> titles,ArrayList<Integer> values) {
        this.titles = titles;
        this.values =values;
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        AdmissionViewHolder admissionViewHolder = (AdmissionViewHolder) holder;
        // The Integer from values is unboxed for the -1 check, so a null entry would throw; any
        // other number, including 0, is printed with toString.
        admissionViewHolder.title.setText(titles.get(position));
        // -1 marks a missing value
        if (values.get(position)==-1)
            admissionViewHolder.value.setText(R.string.no_data);
        else
        admissionViewHolder.value.setText(values.get(position).toString());
        admissionViewHolder.itemView.setOnClickListener(new AdmissionItemClickListener());
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admission_item, parent, false);

        return new AdmissionViewHolder(view);
    }
}

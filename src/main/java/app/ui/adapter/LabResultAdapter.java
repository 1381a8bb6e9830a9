/*
 * Shows lab results as rows, one per entry of the list handed in. Each bind builds a test label
 * from the test id and the chosen language, picks an icon and text from the result string, shows
 * the release date when there is one, and shows the lab name in English or in the other language.
 * The language comes from getLanguage, which reads a shared preference on each call and falls back
 * to the device language. Rows are recycled, so every bind sets each view's state in both branches
 * rather than relying on what the layout started with.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.covid.model.AppConfigResponse.AppConfig.CaseRecord.LabResult;
import om.gov.moh.tarassudapplication.R;

public final class LabResultAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference rather than copied; its size sets the row count, and the last index
     * decides which row hides its divider.
     */
    public final ArrayList<LabResult> labResults;
    public final Context context;

    public LabResultAdapter(ArrayList<LabResult> labResults, Context context) {
        this.labResults = labResults;
        this.context = context;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LabResultViewHolder instances.
        LabResultViewHolder viewHolder = (LabResultViewHolder) holder;

        // The divider is hidden for the last row only.
        if (position == labResults.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        LabResult labResult = labResults.get(position);
        // The prefix stays "--" for a test id not matched below. For example, id 88155 with
        // language "en" gives "(PCR) Test : ", and any other language gives the non-English label.
        String testType = "--";
        if (labResult.getTestId() == 88155L) {
            // Only "en" selects the English label; "ar", a device default or any other code takes
            // the else branch.
            if (getLanguage().equals("en"))
                testType = "(PCR) Test : ";
            else {
                testType = "نتيجة فحص (PCR) : ";
            }
        } else if (labResult.getTestId() == 88249L) {

            if (getLanguage().equals("en"))
                testType = "(Serology) Test : ";
            else {
                testType = "نتيجة فحص (Serology) : ";
            }

        } else if (labResult.getTestId() == 88374L) {

            if (getLanguage().equals("en"))
                testType = "(Antigen) Test : ";
            else {
                testType = "نتيجة فحص (Antigen) : ";
            }

        }


        // "normal" maps to negative and "abnormal" maps to positive, ignoring case. Other results
        // get no icon.
        viewHolder.iconView.setImageDrawable(null);
        // Clearing the icon before these checks keeps a recycled row from showing an earlier row's
        // icon, because only the first two branches set one.
        if (labResult.getResult() != null && labResult.getResult().equalsIgnoreCase("normal")) {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.green));
            viewHolder.resultView.setText(testType + context.getResources().getString(R.string.negative));

        } else if (labResult.getResult() != null && labResult.getResult().equalsIgnoreCase("abnormal")) {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.red));
            viewHolder.resultView.setText( testType +context.getResources().getString(R.string.positive));

        }

        else if (labResult.getResult() != null) {
            // Any other non-null result is shown as it is, without the test label.
            viewHolder.resultView.setText(labResult.getResult());

        }
         else {
            // A null result reads as pending. For example, a matched test with no result shows the
            // label, then the test string, " : " and the pending string.
            viewHolder.resultView.setText(testType + context.getResources().getString(R.string.test) + " : " + context.getResources().getString(R.string.pending));
        }

        // Zero means there is no release date, and the date view is hidden; otherwise it is shown.
        if (labResult.getRelasedDateEpoch() != 0) {
            // Date treats the value as milliseconds since the epoch.
            Date date = new Date(labResult.getRelasedDateEpoch());
            // The format uses a 12-hour clock with an AM/PM marker and the default locale.
            String dateString = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(date);
            // The view is made visible again because a recycled row may have had it hidden.
            viewHolder.dateView.setText(dateString);
            viewHolder.dateView.setVisibility(View.VISIBLE);
        }
        else {

            viewHolder.dateView.setVisibility(View.GONE);

        }
        // Only "en" shows the plain name; every other language shows the other-language name
        // field.
        if (getLanguage().equals("en")) {
            viewHolder.locationView.setText(labResult.getEstName());
        }
        else {
            viewHolder.locationView.setText(labResult.getEstNameNls());
        }
    }

    @NonNull
    @Override
    public LabResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        View v = layoutInflater.inflate(R.layout.layout_lab_result, parent, false);
        return new LabResultViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return labResults.size();
    }

    /**
     * Looks up the row's five views once when the row is created, so later binds only set values.
     */
    public final class LabResultViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView resultView;
        public final TextView dateView;
        public final TextView locationView;
        public final View dividerView;

        public LabResultViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_labResult);
            resultView = view.findViewById(R.id.tv_labResult);
            dateView = view.findViewById(R.id.tv_labResultDate);
            locationView = view.findViewById(R.id.tv_labResultLocation);
            dividerView = view.findViewById(R.id.divider);

        }
    }

    /**
     * Reads the chosen language from private preferences on each call and defaults to the device
     * locale's language code when none is stored. A bind calls it at most twice.
     */
    public String getLanguage() {
        return context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }
}

/*
 * Binds CaseRecord entries to rows showing the name and case id, plus two tappable texts whose
 * listeners receive this adapter, the record and its bound position. The constructor builds what
 * those listeners draw on: a loading dialog and the API service from the ApiClient singleton. It
 * also reads, once, from the api_auth_token preferences an auth header built from the stored
 * access token and the signed-in username as the mobile number. refreshList re-binds every row
 * after the list changes.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;
import app.covid.model.AppConfigResponse;
import app.listener.FragmentNavigator;
import app.ui.VerifiedCasesDialog;
import om.gov.moh.tarassudapplication.R;

/**
 * Lists the linked cases not yet verified (VerifiedCasesDialog), each with two ways to take it off
 * the signed-in number: a plain unlink request, and an unlink asked to be confirmed first.
 */
public final class LinkedPersonsAdapter extends RecyclerView.Adapter<LinkedPersonsAdapter.PersonViewHolder> {

    /**
     * Held as passed in, so removing an entry from this list and then calling refreshList updates
     * the rows.
     */
    public final ArrayList<AppConfigResponse.AppConfig.CaseRecord> linkedPersons;
    public final Context context;
    public final FragmentNavigator fragmentNavigator;
    public final VerifiedCasesDialog verifiedCasesDialog;
    public final LoadingDialog loadingDialog;
    public final ApiService apiService;
    public final String token;
    public final String mobileNumber;

    public LinkedPersonsAdapter(ArrayList<AppConfigResponse.AppConfig.CaseRecord> linkedPersons, Context context,
                                 FragmentNavigator fragmentNavigator, VerifiedCasesDialog verifiedCasesDialog) {
        this.linkedPersons = linkedPersons;
        this.context = context;
        this.fragmentNavigator = fragmentNavigator;
        this.verifiedCasesDialog = verifiedCasesDialog;
        this.loadingDialog = new LoadingDialog(context);
        this.apiService = ApiClient.getInstance().getService();
        // Token and username are read once here; a token stored later is not seen by this adapter
        // instance.
        SharedPreferences authPrefs = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
        this.token = ApiClient.authHeader(authPrefs.getString("access_token", null));
        // Empty when no username is stored.
        this.mobileNumber = authPrefs.getString("username", "");
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_linked_person, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        AppConfigResponse.AppConfig.CaseRecord person = linkedPersons.get(position);
        // Read on each bind, falling back to the device language when nothing is stored.
        String language = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        if (language.equals("en")) {
            // English rows use first name, second name and tribe; the Arabic branch uses the
            // Arabic first, second and sixth names.
            holder.nameView.setText(person.getFirstName() + " " + person.getSecondName() + " " + person.getTribe());
        } else {
            holder.nameView.setText(person.getFirstNameAr() + " " + person.getSecondNameAr() + " " + person.getSixthNameAr());
        }
        holder.caseIdView.setText(context.getResources().getString(R.string.case_id) + " " + person.getCaseId());
        // The bound position is captured here, so after entries move the list must be rebound
        // through refreshList for the listeners to get current positions.
        holder.requestView.setOnClickListener(new UnlinkRequestClickListener(this, person, position));
        holder.unlinkView.setOnClickListener(new UnlinkPromptClickListener(this, person, position));
    }

    @Override
    public int getItemCount() {
        return linkedPersons.size();
    }

    public static final class PersonViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView caseIdView;
        public final TextView requestView;
        public final TextView unlinkView;

        public PersonViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_personName);
            caseIdView = view.findViewById(R.id.tv_case_id);
            requestView = view.findViewById(R.id.tv_requestUnlink);
            unlinkView = view.findViewById(R.id.tv_unlink);
        }
    }
}

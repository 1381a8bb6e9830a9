/*
 * Shows a read-only view of one case record, which is passed in the arguments under "param1". It
 * displays civil ID, case ID, English and Arabic names, gender and passport number. It also wires
 * click listeners for update, unlink, back and the two date pickers. onAttach stores the context
 * and the host as a FragmentNavigator, onCreate reads the record, and onCreateView reads the token
 * and username and fills the views. Listener and callback classes work through its public fields,
 * such as loadingDialog, genderSpinner and navigator. logoutAndRestart and deleteRecursively serve
 * the unauthorized path in UnlinkCaseCallback.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Objects;

import app.listener.FragmentNavigator;
import app.covid.model.AppConfigResponse;
import om.gov.moh.tarassudapplication.LoginActivity;
import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;

public class UpdateProfileFragment extends androidx.fragment.app.Fragment {
    /**
     * Header value built by ApiClient.authHeader from the stored access_token, which is read as
     * null when absent.
     */
    public String accessToken;
    /**
     * Created in onCreateView. Callbacks dismiss it, so they depend on the view having been
     * created.
     */
    public LoadingDialog loadingDialog;
    public ApiService apiService;
    /**
     * The record on screen; it stays null when the fragment has no arguments.
     */
    public AppConfigResponse.AppConfig.CaseRecord profile;
    /**
     * The host activity, cast in onAttach.
     */
    public FragmentNavigator navigator;
    public TextView dobInfoView, expiryInfoView;
    public EditText civilIdField, passportNoField, caseIdField, nameField, nameArField;
    public TextView updateButton;
    public TextView dobView, expiryDateView;
    public Context context;
    public String username;
    /**
     * Besides showing the gender, this view anchors the snackbars shown by UnlinkCaseCallback.
     */
    public Spinner genderSpinner;
    public boolean isSubmitting=false;

    /**
     * Clears the auth token, device registration and cached statistics preferences. Then, if an
     * activity is attached, it finishes that activity and opens LoginActivity. apply() empties the
     * in-memory preferences at once, so LoginActivity already finds no token.
     */
    public static void logoutAndRestart(UpdateProfileFragment fragment) {
        fragment.context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit().clear().apply();
        fragment.context.getSharedPreferences("api_register_device", Context.MODE_PRIVATE).edit().clear().apply();
        fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit().clear().apply();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
            fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
        }
    }

    public static boolean validatePassportNo(UpdateProfileFragment updateProfileFragment) {
        // Only an empty string fails, so a passport number made only of spaces is accepted.
        if (updateProfileFragment.passportNoField.getText().toString().isEmpty() || updateProfileFragment.passportNoField.getText().toString().equals("")) {
            updateProfileFragment.passportNoField.setError(updateProfileFragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.empty_field));
            return false;
        }
        return true;
    }

    @Override
    public final void onDetach() {
        // The action bar is shown again once this screen is detached, so the screen the
        // user returns to has it.
        super.onDetach();
        this.navigator.setActionBarVisible(View.VISIBLE);
    }

    /**
     * Uppercases the first character and every character that follows a space, and leaves all
     * other characters as given. Only ' ' counts as a separator; tabs do not. For example, "abc
     * def" becomes "Abc  Def", because repeated spaces keep the flag set.
     */
    public final String toTitleCase(String str) {
        Boolean nextTitleCase= Boolean.TRUE;
        String titleCase = "";
        for (char c : str.toCharArray()) {
            String charStr=String.valueOf(c);
            if(charStr.equals(" ")){
                nextTitleCase=Boolean.TRUE;
                titleCase=titleCase + charStr;
            }else if(nextTitleCase){
                titleCase=new StringBuilder(titleCase).append(charStr.toUpperCase()).toString();
                nextTitleCase = Boolean.FALSE;

            }else{
                titleCase=titleCase + charStr;
            }
        }
        return titleCase;
    }

    /**
     * Deletes a file, or deletes a directory after deleting its children depth first. It returns
     * false at the first child that fails, leaving the remaining entries in place. It also returns
     * false for null and for a path that is neither a file nor a directory, such as a missing one.
     */
    public final boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            // Objects.requireNonNull throws NullPointerException when list() returns null, for
            // example on an I/O error.
            for (String child : Objects.requireNonNull(file.list())) {
                if (!deleteRecursively(new File(file, child))) {
                    return false;
                }
            }
            // The directory can only be removed once all its children are gone, so this runs last.
            return file.delete();
        }
        if (file != null && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This is the context that callbacks check before touching views or preferences.
        this.context = context;
        // The host activity must implement FragmentNavigator, or this
        // cast throws.
        this.navigator = (FragmentNavigator) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // profile stays null without arguments, and onCreateView then throws on profile.getCivilId().
        if (this.getArguments() != null)
            this.profile = (AppConfigResponse.AppConfig.CaseRecord) this.getArguments().getSerializable("param1");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_update_profile, viewGroup, false);
        this.apiService = ApiClient.getInstance().getService();
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
        // access_token defaults to null when nothing is stored.
        this.accessToken = ApiClient.authHeader(sharedPreferences.getString("access_token", null));
        this.loadingDialog = new LoadingDialog(this.context);
        // Defaults to an empty string when no username is stored.
        this.username = sharedPreferences.getString("username", "");
        TextView titleView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_toolbar_title);
        titleView.setText(this.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.update_profile));
        ImageButton backButton = view.findViewById(om.gov.moh.tarassudapplication.R.id.ib_toolbar_back_button);
        titleView.setOnClickListener(new TitleClickListener(this));
        backButton.setOnClickListener(new BackButtonClickListener(this));
        this.civilIdField = view.findViewById(om.gov.moh.tarassudapplication.R.id.et_civilID);
        this.genderSpinner= view.findViewById(om.gov.moh.tarassudapplication.R.id.sp_gender);
        // The listener is set before setSelection below, so the initial selection is reported to
        // it as well.
        this.genderSpinner.setOnItemSelectedListener(new HintColorItemSelectedListener(this));
        // Index 2 is chosen for a sex of "f" after lower-casing and trimming. Any other value,
        // such as "M", chooses index 1. A null sex would throw.
        if (profile != null)
            if (profile.getSex().toLowerCase().trim().equals("f"))
                genderSpinner.setSelection(2);
            else
                genderSpinner.setSelection(1);
        // Disabled so the gender is display-only.
        this.genderSpinner.setEnabled(false);
        this.passportNoField = view.findViewById(om.gov.moh.tarassudapplication.R.id.et_passportNo);
        this.dobView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_dob);
        this.expiryDateView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_expiry_date);
        this.updateButton = view.findViewById(om.gov.moh.tarassudapplication.R.id.btn_update);
        // A record without a civil ID only dims the button; the click listener below is still
        // attached.
        if (profile.getCivilId() == null)
            this.updateButton.setAlpha(0.5F);
        this.updateButton.setOnClickListener(new VerifyIdentityClickListener(this));
        this.dobView.setOnClickListener(new DatePickerClickListener(this));
        this.expiryDateView.setOnClickListener(new ExpiryDatePickerClickListener(this));
        ((TextView) view.findViewById(om.gov.moh.tarassudapplication.R.id.btn_unlink)).setOnClickListener(new UnlinkClickListener(this));
        this.caseIdField = view.findViewById(om.gov.moh.tarassudapplication.R.id.et_caseID);
        this.nameField = view.findViewById(om.gov.moh.tarassudapplication.R.id.et_name);
        this.nameArField = view.findViewById(om.gov.moh.tarassudapplication.R.id.et_name_ar);
        this.dobInfoView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tvDateOfBirth);
        this.expiryInfoView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tvExpiryDate);
        // Concatenating with "" turns a null ID into the text "null". The same applies to the case
        // ID and to each name part below.
        this.civilIdField.setText(profile.getCivilId()+"");
        this.civilIdField.setEnabled(false);
        this.caseIdField.setText(profile.getCaseId()+"");
        this.caseIdField.setEnabled(false);
        // The title, when present, is kept as given. The first, second and tribe names are
        // lower-cased and then title-cased, so "JOHN", "PAUL", "DOE" becomes "John Paul Doe".
        if(profile.getTitle()!=null)
            this.nameField.setText(profile.getTitle()+" "+toTitleCase(profile.getFirstName().toLowerCase()+" "+ profile.getSecondName().toLowerCase()+" "+profile.getTribe().toLowerCase()));
        else
            this.nameField.setText(toTitleCase(profile.getFirstName().toLowerCase()+" "+ profile.getSecondName().toLowerCase()+" "+profile.getTribe().toLowerCase()));
        // The Arabic name parts are joined with single spaces and no case change.
        if(profile.getTitleAr()!=null)
            this.nameArField.setText(profile.getTitleAr()+" "+profile.getFirstNameAr() +" "+profile.getSecondNameAr() +" "+profile.getSixthNameAr());
        else
            this.nameArField.setText(profile.getFirstNameAr() +" "+profile.getSecondNameAr() +" "+profile.getSixthNameAr());
        this.nameField.setEnabled(false);
        this.nameArField.setEnabled(false);
        // The passport number is the only text field left enabled here, which is why
        // validatePassportNo checks it.
        this.passportNoField.setText(profile.getPassportNo());
        return view;
    }
}

/*
 * Screen for looking up a civil ID and linking the found case to the signed-in mobile number.
 * onCreateView reads the token, username and ISD code from the "api_auth_token" preferences, wires
 * the toolbar, the search button and the two date fields, and stores the views in public fields.
 * The listeners and callbacks of this package read and write those fields. SubmitResponseCallback
 * passes case lists to showLinkedCase, which fills the card and installs LinkCaseClickListener;
 * AddCaseCallback may then call deleteRecursive and logout. The context is set in onAttach and
 * nulled in onDetach.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import om.gov.moh.tarassudapplication.LoginActivity;

import app.covid.model.AppConfigResponse;
import app.listener.FragmentNavigator;
import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;

public class LinkCaseFragment extends Fragment {
    public TextView caseIdView;
    public String accessToken;
    public CardView attachedCard;
    public EditText civilIdInput;
    public ApiService caseApi;
    /**
     * Stays 0 until showLinkedCase picks a case; LinkCaseClickListener sends nothing while it is
     * 0.
     */
    public long caseId;
    /**
     * The signed-in mobile number as text, parsed with Long.parseLong in showLinkedCase and in the
     * link request.
     */
    public String username;
    public long isdCode;
    /**
     * One dialog for this screen: shown before a request and dismissed by the reply callbacks.
     */
    public LoadingDialog loadingDialog;
    public TextView dobView;
    public TextView expiryView;
    public TextView verifyView;
    public TextView personNameView;
    public FragmentNavigator navigator;
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the callbacks and set to null in onDetach(). Every async handler checks
        // this field before using it.
        this.context = context;
        // The host activity must implement FragmentNavigator, or this cast throws
        // ClassCastException.
        this.navigator = (FragmentNavigator) context;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = layoutInflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_add_case,
                viewGroup, false);

        this.caseApi = ApiClient.getInstance().getService();
        SharedPreferences preferences = this.context
                .getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
        // Reads a null token when none is stored. What ApiClient.authHeader does with null is decided
        // there.
        this.accessToken = ApiClient.authHeader(preferences.getString("access_token",
                null));

        this.loadingDialog = new LoadingDialog(this.context);

        // Empty text when nothing is stored. The later numeric parsing needs digits.
        this.username = preferences.getString("username", "");
        this.isdCode = preferences.getLong("isdCode", 0L);

        ImageButton backButtonView = view.findViewById(om.gov.moh.tarassudapplication.R.id.ib_toolbar_back_button);
        TextView titleView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_toolbar_title);
        titleView.setText(this.context
                .getResources().getString(om.gov.moh.tarassudapplication.R.string.link_case_title));
        backButtonView.setOnClickListener(new CloseClickListener(this));
        titleView.setOnClickListener(new CancelClickListener(this));

        this.civilIdInput = view.findViewById(om.gov.moh.tarassudapplication.R.id.et_civilID);
        ((TextView) view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_searchBtn))
                .setOnClickListener(new ActionClickListener(0, this));
        this.attachedCard = view.findViewById(om.gov.moh.tarassudapplication.R.id.cv_attachedCase);
        this.personNameView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_personName);
        this.caseIdView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_case_id);
        this.verifyView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_verify);
        this.dobView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_dob);
        this.expiryView = view.findViewById(om.gov.moh.tarassudapplication.R.id.tv_expiry_date);
        this.dobView.setOnClickListener(new MaxDatePickerClickListener(this));
        this.expiryView.setOnClickListener(new MinDatePickerClickListener(this));

        return view;
    }

    // Shows the first case that is not yet linked to the signed-in mobile number.
    public static void showLinkedCase(LinkCaseFragment linkCaseFragment,
                               ArrayList<AppConfigResponse.AppConfig.CaseRecord> list) {
        // Throws NumberFormatException if the stored username is not a number.
        long mobile = Long.parseLong(linkCaseFragment.username);
        int caseRecordIndex = 0;
        AppConfigResponse.AppConfig.CaseRecord existingCase = null;

        // Walks the list from index 0 and skips records already tied to this mobile number. It
        // stops at the first other record, including one with no mobile. Example: for [user's
        // number, other number] it picks index 1 and shows the card; for an empty list it picks
        // nothing.
        while (true) {
            if (caseRecordIndex >= list.size()) {
                break;
            }

            // The null check comes first because comparing with the primitive mobile unboxes the
            // value.
            if ((list.get(caseRecordIndex).getMobile() != null) && (list.get(caseRecordIndex).getMobile() == mobile)) {
                caseRecordIndex++;
            } else {
                existingCase = list.get(caseRecordIndex);
                linkCaseFragment.attachedCard.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The decision rests on the card's visibility, which this method only ever sets to
        // VISIBLE. If no record was picked and the card was already visible from an earlier
        // result, the else branch runs with existingCase null and leaves the screen as it was.
        if (linkCaseFragment.attachedCard.getVisibility() == View.GONE) {
            Snackbar.make(linkCaseFragment.civilIdInput,
                    linkCaseFragment.context.getResources()
                            .getString(om.gov.moh.tarassudapplication.R.string.already_linked_msg)
            , Snackbar.LENGTH_LONG).show();
        } else {
            if (existingCase != null) {
                // Setting caseId here allows LinkCaseClickListener to send the link request.
                linkCaseFragment.caseId = existingCase.getCaseId();
                // The saved language choice wins; otherwise the device language is used.
                String language = linkCaseFragment.context
                        .getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                        .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
                // For English, the names are lower-cased and then capitalised word by word, so
                // "FIRST SECOND" becomes "First Second". A non-null title is prefixed unchanged.
                if (language.equals("en")) {
                    if (existingCase.getTitle() != null) {
                        linkCaseFragment.personNameView.setText(existingCase.getTitle() + " " + linkCaseFragment
                                .capitalizeWords(existingCase.getFirstName().toLowerCase() + " "
                                        + existingCase.getSecondName().toLowerCase() + " "
                                        + existingCase.getTribe().toLowerCase()));
                    } else {
                        linkCaseFragment.personNameView.setText(linkCaseFragment
                                .capitalizeWords(existingCase.getFirstName().toLowerCase() + " "
                                        + existingCase.getSecondName().toLowerCase() + " "
                                        + existingCase.getTribe().toLowerCase()));
                    }
                } else {
                    // Any language other than "en" uses the Arabic fields, with the sixth name in
                    // place of the tribe, and keeps their case as stored.
                    if (existingCase.getTitleAr() != null) {
                        linkCaseFragment.personNameView.setText(existingCase.getTitleAr() + " "
                                + existingCase.getFirstNameAr() + " "
                                + existingCase.getSecondNameAr() + " "
                                + existingCase.getSixthNameAr());
                    } else {
                        linkCaseFragment.personNameView.setText(existingCase.getFirstNameAr() + " "
                                + existingCase.getSecondNameAr() + " "
                                + existingCase.getSixthNameAr());
                    }
                }
                linkCaseFragment.caseIdView.setText(linkCaseFragment.context.getResources()
                        .getString(om.gov.moh.tarassudapplication.R.string.case_id) + " " + existingCase.getCaseId());

                // The verify button gets its listener only once a case has been picked.
                linkCaseFragment.verifyView.setOnClickListener(new LinkCaseClickListener(linkCaseFragment));
            }
        }
    }

    // Upper-cases the first letter of every space-separated word.
    public final String capitalizeWords(String text) {
        StringBuilder textBuilder = new StringBuilder();
        // Starts true so the first character is upper-cased. Each space resets it, so "a  b"
        // becomes "A  B". toUpperCase uses the default locale.
        boolean newWord = true;
        for (char ch : text.toCharArray()) {
            String character = String.valueOf(ch);
            if (character.equals(" ")) {
                newWord = true;
                textBuilder.append(character);
            } else if (newWord) {
                newWord = false;
                textBuilder.append(character.toUpperCase());
            } else {
                textBuilder.append(character);
            }
        }
        return textBuilder.toString();
    }

    public final boolean validateDob() {
        // The field still shows its English or Arabic placeholder, which means no date was picked.
        // Any other text is accepted without being parsed as a date.
        if (dobView.getText().toString().equals("Select")
                || dobView.getText().toString().equals("اختر")) {
            this.dobView.setError(context.getResources()
                    .getString(om.gov.moh.tarassudapplication.R.string.empty_field));
            return false;
        }
        return true;
    }

    public final boolean validateExpiry() {
        // Same placeholder test as validateDob, applied to the expiry field.
        if (expiryView.getText().toString().equals("Select")
                || expiryView.getText().toString().equals("اختر")) {
            this.expiryView.setError(context.getResources()
                    .getString(om.gov.moh.tarassudapplication.R.string.empty_field));
            return false;
        }
        return true;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Shows the host's action bar again on leaving. This relies on navigator having been set
        // in onAttach.
        this.navigator.setActionBarVisible(View.VISIBLE);
        // Nulled so that callbacks still pending see no context and skip their UI work.
        this.context = null;
    }

    // Deletes a file, or a directory together with everything inside it.
    public final boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                // File.list() returns null on an I/O error; requireNonNull then throws
                // NullPointerException rather than looping.
                for (String child : Objects.requireNonNull(fileOrDirectory.list())) {
                    // Stops at the first child that cannot be deleted and passes false up through
                    // every level.
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }

                // The directory is deleted last because File.delete fails on a non-empty
                // directory.
                return fileOrDirectory.delete();
            }else{
                return fileOrDirectory.delete();
            }
        }

        // A null argument returns false without touching the disk.
        return false;
    }

    // Clears the stored session data and returns to the login screen.
    public static void logout(LinkCaseFragment linkCaseFragment) {
        // Clears three preference files: the auth token store, device registration and statistics.
        // apply() writes them to disk in the background.
        SharedPreferences.Editor tokenPreferences = linkCaseFragment.context
                .getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit();
        tokenPreferences.clear();
        tokenPreferences.apply();
        SharedPreferences.Editor registerPreferences = linkCaseFragment.context
                .getSharedPreferences("api_register_device", Context.MODE_PRIVATE).edit();
        registerPreferences.clear();
        registerPreferences.apply();
        SharedPreferences.Editor editor = linkCaseFragment.context
                .getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        Activity activity = linkCaseFragment.getActivity();
        // With no host activity, the preferences are still cleared, but no screen is finished or
        // opened.
        if (activity != null) {
            activity.finish();
            // The login screen is started after finish(), through this fragment, which still has
            // its host here.
            linkCaseFragment.startActivity(new Intent(linkCaseFragment.context, LoginActivity.class));
        }
    }
}

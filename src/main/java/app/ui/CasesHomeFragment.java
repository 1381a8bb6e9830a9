/*
 * Shows the user's registered cases on a home screen. Verified cases become pager pages with tabs,
 * and selecting a tab fills a dose list, a certificate QR code and the traveller card state for
 * that case. The case JSON is either read back from the CASE_REGISTER preferences or requested
 * from the API with the mobile number and ISD code stored in api_auth_token. populateCases parses
 * it into caseResponse, which the tab listener, card listeners and verifiedCases then read, so it
 * must run after onCreateView has wired the view. logout clears every stored session file and
 * returns to the login screen.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;
import app.covid.model.AppConfigResponse;
import app.ui.adapter.CasesPagerAdapter;
import app.ui.adapter.ImagePagerAdapter;
import app.listener.CasesHomeListener;
import app.listener.FragmentNavigator;
import handlers.UnregisteredUserClickListener;
import util.ImageLoader;
import json.JsonParser;
import listeners.WalletCardClickListener;
import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;
import qr.QrCodeBuilder;

public class CasesHomeFragment extends Fragment implements CasesHomeListener {
    /**
     * Bundle key used by newInstance and onCreate for the refresh flag, and reused for the
     * arguments given to CaseStatusFragment, TestResultsDialogFragment and VerifiedCasesDialog.
     */
    private static final String ARG_PARAM = "ARG_PARAM";
    public ViewPager mainPager, imagePager;
    public TabLayout tabLayout, imageTabLayout;
    public LoadingDialog loadingHelper;
    /**
     * Root view inflated by the first onCreateView and returned again by every later call, so the
     * wiring there runs only once per fragment instance.
     */
    public View cachedView;
    public String accessToken;
    public String username;
    public long isdCode;
    /**
     * Parsed case data, set by populateCases and null until then. The tab listener and the profile
     * card check it before use, but verifiedCases reads it without a check, so it may only be
     * called once this is set.
     */
    public AppConfigResponse caseResponse;
    public CardView vaccineRegistrationCard, travellerCard, statisticsCard, vaccineCard, changeMobileCard, dccWalletCard, updateProfileCard, unregisteredUserCard, caseStatusCard;
    public LinearLayout vaccineContainer;
    public Context context;
    public TextView vaccineTypeText, clickToViewText;
    public ImageView viewCertificateImage;
    /**
     * The last test-history dialog opened from the traveller card; its action is assigned before
     * it is shown.
     */
    public TestResultsDialogFragment testHistoryDialog;
    /**
     * True when the view must request cases from the server even if a saved copy exists.
     */
    public boolean forceNetwork;
    public ConstraintLayout imagesViewerLayout;
    /**
     * The host activity, cast in onAttach; the change-mobile, update-profile and initial wallet
     * listeners navigate through it.
     */
    public FragmentNavigator navigator;

    public CasesHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param forceNetwork whether the cases are loaded from the server instead of the saved copy.
     * @return A new instance of fragment CasesHomeFragment.
     */
    public static CasesHomeFragment newInstance(boolean forceNetwork) {
        // The flag goes into the arguments bundle rather than a field so that it survives the
        // system recreating the fragment; onCreate reads it back.
        CasesHomeFragment fragment = new CasesHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM, forceNetwork);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement FragmentNavigator, otherwise this cast throws ClassCastException
        // during attach.
        navigator = (FragmentNavigator) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, forceNetwork keeps its default of false, so a saved copy of the
            // cases is preferred.
            forceNetwork = args.getBoolean(ARG_PARAM);
        }
    }

    public final String getSavedCases() {
        // Returns the JSON stored by saveCasesAndShow, or an empty string when none was saved;
        // onCreateView calls it only after checking that the key exists.
        SharedPreferences prefs = context.getSharedPreferences("CASE_REGISTER", Context.MODE_PRIVATE);
        return prefs.getString("PARAM_CASES", "");
    }

    public final void clearPreferences() {
        // Empties the four preference files for the auth token, device registration, statistics
        // and saved cases. apply() updates the in-memory values at once and writes to disk
        // asynchronously.
        SharedPreferences.Editor authPrefs = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit();
        authPrefs.clear();
        authPrefs.apply();

        SharedPreferences.Editor registrationPrefs = context.getSharedPreferences("api_register_device", Context.MODE_PRIVATE).edit();
        registrationPrefs.clear();
        registrationPrefs.apply();

        SharedPreferences.Editor statisticsPrefs = context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE).edit();
        statisticsPrefs.clear();
        statisticsPrefs.apply();

        SharedPreferences.Editor caseRegisterPrefs = context.getSharedPreferences("CASE_REGISTER", Context.MODE_PRIVATE).edit();
        caseRegisterPrefs.clear();
        caseRegisterPrefs.apply();

    }

    @Override
    public final void onItemSelected(int resultCode, Serializable results) {

    }

    public final String getSelectedLanguage() {
        SharedPreferences prefs = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        // Falls back to the device language code when no choice was stored. Callers compare only
        // against "en", so any other value takes the Arabic texts.
        return prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    public static String getDoseName(String name, int doseId) {
        // Maps three dose ids to fixed Arabic labels and returns the supplied name for any other
        // id. For example, 8812 gives the second fixed label, while 1234 returns name unchanged.
        switch (doseId) {
            case 8811:
                return "الجرعة الأولى";
            case 8812:
                return "الجرعة الثانية";
            case 8809:
                return "جرعة واحدة";
        }

        return name;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (cachedView == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            cachedView = inflater.inflate(R.layout.fragment_cases_home, container, false);
            mainPager = cachedView.findViewById(R.id.viewpager);

            // Created on every first creation but shown only on the network path below.
            loadingHelper = new LoadingDialog(context);
            // Session values saved at login: username holds the mobile number as text, isdCode
            // defaults to 0 and accessToken to null when missing.
            SharedPreferences sharedPreferences = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
            username = sharedPreferences.getString("username", "");
            isdCode = sharedPreferences.getLong("isdCode", 0);
            accessToken = sharedPreferences.getString("access_token", null);
            tabLayout = cachedView.findViewById(R.id.tabs);
            vaccineContainer = cachedView.findViewById(R.id.vaccineContainer);
            vaccineCard = cachedView.findViewById(R.id.cv_vaccineLayout);
            travellerCard = cachedView.findViewById(R.id.travellerCard);
            vaccineRegistrationCard = cachedView.findViewById(R.id.vaccineRegistrationCard);
            changeMobileCard = cachedView.findViewById(R.id.changeMobileCard);
            dccWalletCard = cachedView.findViewById(R.id.dccWalletCard);
            updateProfileCard = cachedView.findViewById(R.id.updateProfileCard);
            statisticsCard = cachedView.findViewById(R.id.statisticsCard);
            unregisteredUserCard = cachedView.findViewById(R.id.cv_unRegisteredUser);
            // populateCases never replaces this listener, so the unregistered-user card keeps it
            // for the life of the view.
            unregisteredUserCard.setOnClickListener(new UnregisteredUserClickListener(1, this));
            imagesViewerLayout = cachedView.findViewById(R.id.imagesViewerLayout);
            imagePager = cachedView.findViewById(R.id.viewImagePager);
            imageTabLayout = cachedView.findViewById(R.id.images_tabs);
            vaccineTypeText = cachedView.findViewById(R.id.tv_vaccineType);
            caseStatusCard = cachedView.findViewById(R.id.cv_caseStatus);
            viewCertificateImage = cachedView.findViewById(R.id.iv_viewCertificate);
            clickToViewText = cachedView.findViewById(R.id.tv_clickToView);
            // The saved copy is used only when no refresh was forced and the CASE_REGISTER file
            // holds the PARAM_CASES key.
            boolean fromSaved = !forceNetwork && context.getSharedPreferences("CASE_REGISTER", Context.MODE_PRIVATE).contains("PARAM_CASES");
            if (fromSaved) {
                // Shown below, once the card listeners that populateCases replaces are set.
            } else {
                // The loading dialog is shown only while the context is set and the fragment
                // passes the isAdded() check.
                if (context != null && isAdded()) {
                    loadingHelper.show(context);
                }
                // The body carries the username parsed with Long.parseLong, which throws
                // NumberFormatException unless it holds digits, plus the ISD code. ProfileCallback
                // receives the response asynchronously with a reference to this fragment.
                ApiService apiService = ApiClient.getInstance().getService();
                String authorization = ApiClient.authHeader(accessToken);
                HashMap<String, Object> body = new HashMap<>();
                body.put("mobileNo", Long.parseLong(username));
                body.put("isdCode", isdCode);
                apiService.getCases(authorization, body).enqueue(new ProfileCallback(this));
            }
            // Only selection does any work. Each selection redraws the dose list, the QR code and
            // the traveller card for the case at the tab's position.
            TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position indexes straight into the verified case list, which has one
                    // page, so one tab, per case.
                    int tabPosition = tab.getPosition();
                    if (caseResponse != null && caseResponse.getResult() != null && caseResponse.getResult().getCases() != null) {
                        // Recomputed on each selection from caseResponse, so it lines up with the
                        // pages that populateCases built from the same data.
                        ArrayList<AppConfigResponse.AppConfig.CaseRecord> cases = verifiedCases();
                        String certRootUrl = caseResponse.getResult().getCertRootUrl();
                        // A case without vaccine records hides the vaccine card, the type label
                        // and the list in the else branch below.
                        if (cases.get(tabPosition).getVaccine() != null && !cases.get(tabPosition).getVaccine().isEmpty()) {
                            vaccineTypeText.setVisibility(View.VISIBLE);
                            vaccineCard.setVisibility(View.VISIBLE);
                            vaccineContainer.setVisibility(View.VISIBLE);
                            // Cleared before refilling so that switching tabs does not stack the
                            // previous case's doses above the new ones.
                            if (vaccineContainer.getChildCount() > 0) {
                                vaccineContainer.removeAllViews(); // Remove all previously added views
                            }
                            // The layout is picked by index: 0 takes the first-dose layout, the
                            // last index the last-dose layout, the rest the middle layout. Three
                            // records give first, middle, last; a single record uses only the
                            // first layout, because i == 0 is tested first.
                            for (int i = 0; i < cases.get(tabPosition).getVaccine().size(); i++) {
                                AppConfigResponse.AppConfig.CaseRecord.VaccineRecord vaccineRecord = cases.get(tabPosition).getVaccine().get(i);

                                View vaccineView;

                                if (i == 0) {
                                    // First vaccine
                                    vaccineView = LayoutInflater.from(context).inflate(R.layout.layout_vaccine_first, null);
                                    TextView tv_doseNumber = vaccineView.findViewById(R.id.tv_doseNumber);
                                    TextView tv_doseDate = vaccineView.findViewById(R.id.tv_doseDate);
                                    TextView tv_vaccineInstitute = vaccineView.findViewById(R.id.tv_vaccineInstitute);
                                    // English shows the English dose text, manufacturer and
                                    // institute from the record. Any other language uses the
                                    // Arabic fields, with getDoseName replacing the dose text for
                                    // the three known ids.
                                    if (getSelectedLanguage().equals("en")) {
                                        tv_doseNumber.setText(vaccineRecord.getDoseValue() + " - " + vaccineRecord.getMfrName());
                                        tv_vaccineInstitute.setText(vaccineRecord.getEstName());
                                    } else {
                                        int doseId = vaccineRecord.getDoseId();
                                        tv_doseNumber.setText(getDoseName(vaccineRecord.getDoseValueAr(), doseId) + " - " + vaccineRecord.getMfrNameAr());
                                        tv_vaccineInstitute.setText(vaccineRecord.getEstNameAr());
                                    }

                                    // A null or zero injection date counts as not given and shows
                                    // the pending text. Otherwise the epoch-millisecond value is
                                    // formatted in the device time zone and locale as
                                    // day-month-year, such as 05-Mar followed by the four-digit
                                    // year.
                                    if (vaccineRecord.getInjectionDate() != null && vaccineRecord.getInjectionDate() != 0) {
                                        Date injectionDate = new Date(vaccineRecord.getInjectionDate());
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                        tv_doseDate.setText(formatter.format(injectionDate));
                                    } else {
                                        tv_doseDate.setText(context.getResources().getString(R.string.pending_dose));
                                    }
                                } else if (i == cases.get(tabPosition).getVaccine().size() - 1) {
                                    // Last vaccine
                                    vaccineView = LayoutInflater.from(context).inflate(R.layout.layout_vaccine_last, null);
                                    ImageView iv_lastVaccine = vaccineView.findViewById(R.id.iv_Second_vaccine);
                                    TextView tv_doseNumber = vaccineView.findViewById(R.id.tv_second_doseNumber);
                                    TextView tv_doseDate = vaccineView.findViewById(R.id.tv_second_doseDate);
                                    TextView tv_vaccineInstitute = vaccineView.findViewById(R.id.tv_second_vaccineInstitute);
                                    if (getSelectedLanguage().equals("en")) {
                                        tv_doseNumber.setText(vaccineRecord.getDoseValue() + " - " + vaccineRecord.getMfrName());
                                        tv_vaccineInstitute.setText(vaccineRecord.getEstName());
                                    } else {
                                        int doseId = vaccineRecord.getDoseId();
                                        tv_doseNumber.setText(getDoseName(vaccineRecord.getDoseValueAr(), doseId) + " - " + vaccineRecord.getMfrNameAr());
                                        tv_vaccineInstitute.setText(vaccineRecord.getEstNameAr());
                                    }

                                    // For the last dose, a given date shows the done image. A
                                    // missing date switches to the not-done image and shows the
                                    // due date after the next-dose text, or the pending text when
                                    // there is no due date.
                                    if (vaccineRecord.getInjectionDate() != null && vaccineRecord.getInjectionDate() != 0) {
                                        Date injectionDate = new Date(vaccineRecord.getInjectionDate());
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                        tv_doseDate.setText(formatter.format(injectionDate));
                                        ImageLoader.load(context, R.drawable.done_down, iv_lastVaccine);
                                    } else {
                                        iv_lastVaccine.setImageDrawable(context.getResources().getDrawable(R.drawable.notdone_down));
                                        if (vaccineRecord.getDueDate() != null && vaccineRecord.getDueDate() != 0) {
                                            Date dueDate = new Date(vaccineRecord.getDueDate());
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                            String formattedDate = formatter.format(dueDate);
                                            tv_doseDate.setText(context.getResources().getString(R.string.next_dose_on) + " " + formattedDate);
                                        } else {
                                            tv_doseDate.setText(context.getResources().getString(R.string.pending_dose));
                                        }
                                        // Concatenating a null field writes the word null into the
                                        // label, so a pending dose shows dashes instead; for
                                        // example "null - null" becomes "-- - --". The institute
                                        // line is then hidden.
                                        while (tv_doseNumber.getText().toString().contains("null")){
                                            tv_doseNumber.setText(tv_doseNumber.getText().toString().replaceAll("null","--"));
                                        }
                                        tv_vaccineInstitute.setVisibility(View.GONE);

                                    }
                                } else {
                                    // Middle vaccines
                                    vaccineView = LayoutInflater.from(context).inflate(R.layout.layout_vaccine_between, null);
                                    ImageView iv_lastVaccine = vaccineView.findViewById(R.id.iv_Second_vaccine);
                                    TextView tv_doseNumber = vaccineView.findViewById(R.id.tv_second_doseNumber);
                                    TextView tv_doseDate = vaccineView.findViewById(R.id.tv_second_doseDate);
                                    TextView tv_vaccineInstitute = vaccineView.findViewById(R.id.tv_second_vaccineInstitute);

                                    if (getSelectedLanguage().equals("en")) {
                                        tv_doseNumber.setText(vaccineRecord.getDoseValue() + " - " + vaccineRecord.getMfrName());
                                        tv_vaccineInstitute.setText(vaccineRecord.getEstName());
                                    } else {
                                        int doseId = vaccineRecord.getDoseId();
                                        tv_doseNumber.setText(getDoseName(vaccineRecord.getDoseValueAr(), doseId) + " - " + vaccineRecord.getMfrNameAr());
                                        tv_vaccineInstitute.setText(vaccineRecord.getEstNameAr());
                                    }

                                    // Middle doses always load the same image. A pending dose
                                    // tints it gray through a colour filter and background tint,
                                    // shows the due date or the pending text, and hides the
                                    // institute.
                                    if (vaccineRecord.getInjectionDate() != null && vaccineRecord.getInjectionDate() != 0) {
                                        Date injectionDate = new Date(vaccineRecord.getInjectionDate());
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                        tv_doseDate.setText(formatter.format(injectionDate));
                                        ImageLoader.load(context, R.drawable.done_middle, iv_lastVaccine);
                                    } else {
                                        ImageLoader.load(context, R.drawable.done_middle, iv_lastVaccine);
                                        iv_lastVaccine.setColorFilter(PermissionUtils.getColor(context, R.color.grayColor));
                                        iv_lastVaccine.setBackgroundTintList(context.getResources().getColorStateList(R.color.grayColor));
                                        if (vaccineRecord.getDueDate() != null && vaccineRecord.getDueDate() != 0) {
                                            Date dueDate = new Date(vaccineRecord.getDueDate());
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                            String formattedDate = formatter.format(dueDate);
                                            tv_doseDate.setText(context.getResources().getString(R.string.next_dose_on) + " " + formattedDate);
                                        } else {
                                            tv_doseDate.setText(context.getResources().getString(R.string.pending_dose));
                                        }
                                        tv_vaccineInstitute.setVisibility(View.GONE);
                                        // Same null-to-dashes replacement as for a pending last
                                        // dose.
                                        while (tv_doseNumber.getText().toString().contains("null")){
                                            tv_doseNumber.setText(tv_doseNumber.getText().toString().replaceAll("null","--"));
                                        }
                                    }
                                }
                                // Each row was inflated with a null root, so layout attributes on
                                // its root element are dropped and this LinearLayout gives it
                                // default layout parameters.
                                vaccineContainer.addView(vaccineView);
                            }
                        } else {
                            vaccineCard.setVisibility(View.GONE);
                            vaccineTypeText.setVisibility(View.GONE);
                            vaccineContainer.setVisibility(View.GONE);
                            if (vaccineContainer.getChildCount() > 0) {
                                vaccineContainer.removeAllViews(); // Remove all previously added views
                            }

                        }
                        // The QR code is shown only when the case key is non-empty and the case
                        // has at least one vaccine record. The link joins https, the certificate
                        // host from the response, the fixed path /#/vaccination/ and the run key
                        // of the first vaccine record.
                        if (!cases.get(tabPosition).getCaseKey().equals("") && cases.get(tabPosition).getVaccine() != null && !cases.get(tabPosition).getVaccine().isEmpty()) {
                            String url = "https://" + certRootUrl + "/#/vaccination/" + cases.get(tabPosition).getVaccine().get(0).getRunIdKey();
                            QrCodeBuilder codeBuilder = new QrCodeBuilder(url);

                            // In night mode the code is drawn white; the background is made
                            // transparent in both modes, and otherwise the builder's own
                            // foreground colour is kept.
                            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                            boolean nightMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
                            if (nightMode) {
                                codeBuilder.foregroundColor = Color.WHITE;
                            }

                            codeBuilder.backgroundColor = Color.TRANSPARENT;

                            viewCertificateImage.setImageBitmap(codeBuilder.build());
                            // The image and the text open the same url through separate listeners.
                            viewCertificateImage.setOnClickListener(new VaccineCertClickListener(CasesHomeFragment.this, url));
                            clickToViewText.setOnClickListener(new CertificateClickListener(CasesHomeFragment.this, url));
                            viewCertificateImage.setVisibility(View.VISIBLE);
                            clickToViewText.setVisibility(View.VISIBLE);
                        } else {
                            viewCertificateImage.setVisibility(View.GONE);
                            clickToViewText.setVisibility(View.GONE);
                        }

                        // The traveller card is dimmed when the selected case has no lab results.
                        // Otherwise it gets the primary colour and full alpha again.
                        boolean hasLabResults = hasLabResults(CasesHomeFragment.this, cases, tabPosition);
                        if (!hasLabResults) {
                            // Only the alpha changes here; the click listener stays the same and
                            // re-checks lab results itself.
                            travellerCard.setAlpha(0.5f);
                        } else {
                            travellerCard.setAlpha(1f);
                            travellerCard.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        }

                    }
                }
            };
            // Registered before setupWithViewPager below, so the selection TabLayout makes when it
            // builds tabs from a pager adapter also reaches this listener.
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            travellerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the currently selected tab. hasLabResults treats position -1, meaning no tab
                    // is selected, as having no lab results, so the snackbar is shown instead.
                    boolean canPerformAction = hasLabResults(CasesHomeFragment.this, verifiedCases(), tabLayout.getSelectedTabPosition());
                    if (canPerformAction) {
                        // The selected verified case is handed under ARG_PARAM to a non-cancelable
                        // test-history dialog.
                        AppConfigResponse.AppConfig.CaseRecord caseRecord = verifiedCases().get(tabLayout.getSelectedTabPosition());
                        TestResultsDialogFragment dialogFragment = new TestResultsDialogFragment();
                        Bundle args = new Bundle();
                        args.putSerializable(ARG_PARAM, caseRecord);
                        dialogFragment.setArguments(args);
                        testHistoryDialog = dialogFragment;
                        dialogFragment.setCancelable(false);
                        // getDialog() returns null until the dialog fragment has created its
                        // dialog after show, so the fragment-level setCancelable above is the one
                        // that takes effect.
                        Dialog dialog = dialogFragment.getDialog();
                        if (dialog != null) {
                            dialog.setCancelable(false);
                        }
                        testHistoryDialog.action = new TestHistoryDismissListener(CasesHomeFragment.this);
                        // Shown through the child fragment manager, so the dialog is owned by this
                        // fragment.
                        testHistoryDialog.show(getChildFragmentManager(), TestResultsDialogFragment.class.getSimpleName());
                    } else {
                        // Show snackbar
                        Snackbar.make(updateProfileCard, context.getResources().getString(R.string.no_test_history), Snackbar.LENGTH_LONG).show();

                    }
                }
            });

            changeMobileCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link-case screen with an empty argument bundle.
                    LinkCaseFragment fragment = new LinkCaseFragment();
                    Bundle args = new Bundle();
                    fragment.setArguments(args);
                    navigator.navigateTo(fragment, LinkCaseFragment.class.getSimpleName());
                }
            });
            updateProfileCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires parsed cases and at least one tab, so the selected position indexes
                    // verifiedCases. The case is passed under the key param1.
                    if (caseResponse != null && caseResponse.getResult() != null && caseResponse.getResult().getCases() != null && tabLayout.getTabCount() > 0) {
                        AppConfigResponse.AppConfig.CaseRecord caseRecord = verifiedCases().get(tabLayout.getSelectedTabPosition());
                        Fragment fragment = new UpdateProfileFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("param1", caseRecord);
                        fragment.setArguments(args);
                        navigator.navigateTo(fragment, UpdateProfileFragment.class.getSimpleName());
                    }
                }
            });

            dccWalletCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Initial wallet action; populateCases replaces it once a response with a
                    // result says whether travel is enabled.
                    navigator.navigateTo(VaccinationWebFragment.newInstance(false), VaccinationWebFragment.class.getName());
                }
            });

            // With autoRefresh false, the tabs are rebuilt when a new adapter is set on the pager,
            // not when an existing adapter reports a data change. An adapter must therefore be
            // filled before it is set.
            tabLayout.setupWithViewPager(mainPager, false);
            imageTabLayout.setupWithViewPager(imagePager, false);
            // Runs last, so the listeners that populateCases swaps for the unregistered case are
            // already in place to be replaced.
            if (fromSaved) {
                populateCases(getSavedCases());
            }
        } else {
            // Detach the cached view from its previous parent
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeView(cachedView);
            }

        }

        return cachedView;
    }

    /**
     * Persists the JSON under CASE_REGISTER/PARAM_CASES and renders it at once. A later non-forced
     * onCreateView then finds the saved copy and skips the network request.
     */
    public static void saveCasesAndShow(CasesHomeFragment fragment, String cases) {
        SharedPreferences.Editor casePrefs = fragment.context.getSharedPreferences("CASE_REGISTER", Context.MODE_PRIVATE).edit();
        casePrefs.putString("PARAM_CASES", cases);
        casePrefs.apply();
        fragment.populateCases(cases);

    }

    /**
     * True only for a real selection (not -1) whose case is non-null and has at least one lab
     * result. Any other position must lie within the list, because get() is called with it.
     */
    public static boolean hasLabResults(CasesHomeFragment fragment, ArrayList<AppConfigResponse.AppConfig.CaseRecord> cases, int tabPosition) {
        return tabPosition != -1 && cases.get(tabPosition) != null && cases.get(tabPosition).getLabResults() != null && cases.get(tabPosition).getLabResults().size() > 0;
    }

    /**
     * The cases that have a page in the pager (status "y"), in the same order, so a tab position
     * indexes this list.
     */
    public final ArrayList<AppConfigResponse.AppConfig.CaseRecord> verifiedCases() {
        // Requires caseResponse, its result and its case list to be non-null. The status test
        // ignores letter case, so "Y" counts too.
        ArrayList<AppConfigResponse.AppConfig.CaseRecord> verified = new ArrayList<>();
        for (AppConfigResponse.AppConfig.CaseRecord record : caseResponse.getResult().getCases()) {
            if (record.getVerificationStatus().equalsIgnoreCase("y")) {
                verified.add(record);
            }
        }
        return verified;
    }

    public final void populateCases(String cases) {
        // Replaces any earlier result, and runs on every parse whether the JSON came from the
        // saved copy or the network.
        caseResponse = new JsonParser().fromJson(AppConfigResponse.class, cases);
        System.out.println("***************");
        // No result or an empty case list is handled as an unregistered user: the status card and
        // tabs are hidden, the step images are shown, and the profile and traveller cards are
        // dimmed and given other listeners.
        if (caseResponse.getResult() == null || caseResponse.getResult().getCases() == null || caseResponse.getResult().getCases().size() == 0) {
            caseStatusCard.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            unregisteredUserCard.setVisibility(View.VISIBLE);

            imagesViewerLayout.setVisibility(View.VISIBLE);

            ArrayList<Drawable> images = new ArrayList<>();
            String selectedLanguage = getSelectedLanguage();
            Drawable[] resultsArray;

            // Uses seven English step images for "en" and the Arabic set for any other language.
            // They are copied, in order one to seven, into the array that ImagePagerAdapter
            // receives.
            if (selectedLanguage.equals("en")) {


                images.add(context.getResources().getDrawable(R.drawable.step_one_en));
                images.add(context.getResources().getDrawable(R.drawable.step_two_en));
                images.add(context.getResources().getDrawable(R.drawable.step_three_en));
                images.add(context.getResources().getDrawable(R.drawable.step_four_en));
                images.add(context.getResources().getDrawable(R.drawable.step_five_en));
                images.add(context.getResources().getDrawable(R.drawable.step_six_en));
                images.add(context.getResources().getDrawable(R.drawable.step_seven_en));

                resultsArray = new Drawable[7];
                resultsArray[0] = images.get(0);
                resultsArray[1] = images.get(1);
                resultsArray[2] = images.get(2);
                resultsArray[3] = images.get(3);
                resultsArray[4] = images.get(4);
                resultsArray[5] = images.get(5);
                resultsArray[6] = images.get(6);
            } else {
                images.add(context.getResources().getDrawable(R.drawable.step_one_ar));
                images.add(context.getResources().getDrawable(R.drawable.step_two_ar));
                images.add(context.getResources().getDrawable(R.drawable.step_three_ar));
                images.add(context.getResources().getDrawable(R.drawable.step_four_ar));
                images.add(context.getResources().getDrawable(R.drawable.step_five_ar));
                images.add(context.getResources().getDrawable(R.drawable.step_six_ar));
                images.add(context.getResources().getDrawable(R.drawable.step_seven_ar));

                resultsArray = new Drawable[7];
                resultsArray[0] = images.get(0);
                resultsArray[1] = images.get(1);
                resultsArray[2] = images.get(2);
                resultsArray[3] = images.get(3);
                resultsArray[4] = images.get(4);
                resultsArray[5] = images.get(5);
                resultsArray[6] = images.get(6);


            }
            // imageTabLayout was linked to imagePager in onCreateView, so setting this adapter
            // also builds the image tabs.
            ImagePagerAdapter imageAdapter = new ImagePagerAdapter(context, resultsArray);
            imagePager.setAdapter(imageAdapter);
            updateProfileCard.setAlpha(0.5f);
            updateProfileCard.setOnClickListener(new UnregisteredClickListener(CasesHomeFragment.this));
            travellerCard.setAlpha(0.5f);
            travellerCard.setOnClickListener(new SnackbarClickListener(CasesHomeFragment.this));
        } else {
            // One case with status n is enough to take the dialog branch; the search stops at the
            // first one.
            boolean checkPartialCases = false;
            ArrayList<AppConfigResponse.AppConfig.CaseRecord> allCases = caseResponse.getResult().getCases();
            for (int i = 0; i < allCases.size(); i++) {
                if (allCases.get(i).getVerificationStatus().equalsIgnoreCase("n")) {
                    checkPartialCases = true;
                    break;
                }
            }
            // With any unverified case, the pager and tabs are left as they were. A non-cancelable
            // dialog receives the full case list, verified ones included, with a
            // LogoutDialogListener as its action.
            if (checkPartialCases) {
                VerifiedCasesDialog newFragment = new VerifiedCasesDialog();
                Bundle args = new Bundle();
                args.putSerializable(ARG_PARAM, allCases);
                newFragment.setArguments(args);
                newFragment.setCancelable(false);
                Dialog dialog = newFragment.getDialog();
                if (dialog != null) {
                    dialog.setCancelable(false);
                }
                newFragment.action = new LogoutDialogListener(CasesHomeFragment.this);
                newFragment.show(getChildFragmentManager(), VerifiedCasesDialog.class.getSimpleName());
            } else {
                // Add only the verified cases to the main view pager
                caseStatusCard.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                // Pages are added in list order and only for cases with status y, matching
                // verifiedCases; a case with any other status gets no page and no tab.
                CasesPagerAdapter adapter = new CasesPagerAdapter(getChildFragmentManager());
                // Clearing the adapter first drops pages from an earlier call, before the new
                // adapter, already filled, is set and the tabs rebuild from it.
                mainPager.setAdapter(null);
                for (int i = 0; i < allCases.size(); i++) {
                    if (allCases.get(i).getVerificationStatus().equalsIgnoreCase("y")) {
                        AppConfigResponse.AppConfig.CaseRecord caseRecord = allCases.get(i);
                        Fragment fragment = new CaseStatusFragment();
                        Bundle args = new Bundle();
                        args.putSerializable(ARG_PARAM, caseRecord);
                        fragment.setArguments(args);
                        adapter.fragments.add(fragment);
                    }

                }
                mainPager.setAdapter(adapter);

            }

        }

        // Runs after both branches: the vaccine registration card is dimmed and gets the same
        // listener on every parse.
        vaccineRegistrationCard.setAlpha(0.5f);
        vaccineRegistrationCard.setOnClickListener(new HomeToolbarClickListener(CasesHomeFragment.this));
        // Without a result, the wallet card keeps its listener from onCreateView and the
        // statistics card is left unchanged.
        if (caseResponse.getResult() != null) {

            // Stored in a shared static field, so other code reading Constants sees the value from
            // the latest parse.
            Constants.showStatisticsFlag = caseResponse.getResult().getShowStatisticsFlag();

            // A travel flag of n dims the wallet card and installs NotAvailableClickListener; any
            // other value installs WalletCardClickListener.
            if (caseResponse.getResult().getTravelEnabledFlag().equalsIgnoreCase("n")) {
                dccWalletCard.setAlpha(0.5f);
                dccWalletCard.setOnClickListener(new NotAvailableClickListener(CasesHomeFragment.this));
            } else {
                dccWalletCard.setOnClickListener(new WalletCardClickListener(1, CasesHomeFragment.this));
            }

            // A statistics flag of n dims the card and installs HomeButtonClickListener; any other
            // value installs StatisticsCardClickListener.
            if (Constants.showStatisticsFlag.equalsIgnoreCase("n")) {
                statisticsCard.setAlpha(0.5f);
                statisticsCard.setOnClickListener(new HomeButtonClickListener(CasesHomeFragment.this));
            } else {
                statisticsCard.setOnClickListener(new StatisticsCardClickListener(3, CasesHomeFragment.this));

            }

        }
    }


    /**
     * Clears the stored session and cases first. Then, only while the fragment has an activity, it
     * finishes that activity and starts LoginActivity.
     */
    public static void logout(CasesHomeFragment fragment) {
        fragment.clearPreferences();
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
            fragment.startActivity(new Intent(fragment.context, LoginActivity.class));

        }
    }


    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a non-empty directory. Returns false for null or at the first child that cannot be deleted,
     * leaving the rest in place. If file.list() returns null, as on an I/O error, requireNonNull
     * throws NullPointerException.
     */
    public final boolean deleteRecursively(File file) {
        if (file == null) return false;
        if (!file.isDirectory()) return file.delete();
        for (String child : Objects.requireNonNull(file.list())) {
            if (!deleteRecursively(new File(file, child))) return false;
        }
        return file.delete();
    }


}

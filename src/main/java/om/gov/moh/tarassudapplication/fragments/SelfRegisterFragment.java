/*
 * Runs a self-registration form. onCreateView wires the inputs, builds a Volley queue over the
 * host's SSL socket factory and sends a GET whose reply goes to OutbreakResponseListener. The save
 * button validates the fields in a fixed order and then calls submitRegistration, which reads the
 * last known location and POSTs a JSON object built from the form to a path returned by a native
 * method. Spinner positions are turned into server codes through parallel name and code lists
 * whose index 0 is a hint entry with code 0, and the chosen governorate filters welayatArray and
 * healthCenterArray to rebuild the welayat and health center spinners. State lives in public
 * fields shared with listeners and adapters that are handed this fragment, and onAttach must run
 * before onCreateView because the view code uses context and navigator.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.Volley;

import com.google.android.gms.location.LocationRequest;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import app.client.core.common.ui.ConnectionCancelListener;
import app.client.core.common.ui.GenderSpinnerAdapter;
import app.client.core.common.ui.HealthCenterSpinnerAdapter;
import app.client.core.common.ui.OutbreakResponseListener;
import app.client.core.common.ui.SaveErrorListener;
import app.core.common.support.JsonRequest;
import app.client.core.common.ui.SaveSuccessListener;
import app.client.core.common.ui.WelayatSpinnerAdapter;
import app.listener.FragmentNavigator;
import api.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and several helpers are static methods taking the fragment as a parameter. The
 * listeners and spinner adapters created below are each handed this fragment rather than single
 * values.
 */
public class SelfRegisterFragment extends Fragment {

    // argument key for the person passed to this fragment
    private static final String ARG_PERSON = "ARG_PERSON";

    /**
     * Set in onAttach. It is used for dialogs, toasts, shared preferences and the request queue,
     * so it must be set before onCreateView runs.
     */
    public Context context;
    /**
     * Read from the ARG_PERSON argument in onCreate. When it is non-null, its case id is added to
     * the save payload as caseId.
     */
    public CaseRecord person;
    /**
     * The host activity, cast in onAttach. It supplies the SSL socket factory for the request
     * queue, action bar visibility and back navigation.
     */
    public FragmentNavigator navigator;
    public EditText mobileNoField, civilIdField, passportField, firstNameField, secondNameField, tribeField, ageField, sickCountField, emailField, rentalField;
    public Spinner genderSpinner, governorateSpinner, welayatSpinner, countrySpinner, healthCenterSpinner, nationalitySpinner;
    public TextView onsetDateView, dateOfReturnView;
    public RequestQueue requestQueue;
    /**
     * Read by the governorate listener, which expects each entry to carry regCode, walCode,
     * walName and walNameNls. It must be non-null before the user picks a governorate, because
     * only JSONException is caught there.
     */
    public JSONArray welayatArray;
    /**
     * Read the same way as welayatArray, with entries keyed by regCode, estCode, estName and
     * estNameNls. Each entry is read inside its own try block.
     */
    public JSONArray healthCenterArray;
    /**
     * Holds "M" for gender spinner position 1 and "F" for position 2. It is not set while the hint
     * at position 0 is selected, and validation refuses to save in that state.
     */
    public String gender;
    /**
     * Epoch milliseconds of the date chosen in the onset picker, or null until a date is picked or
     * after Add More. Validation tests this field for null, not the text of the view.
     */
    public Long onsetDate;
    /**
     * Same as onsetDate, for the return-date picker. It is sent only when travel history is
     * ticked.
     */
    public Long dateOfReturn;
    /**
     * Same as onsetDate, for the attended-date picker. It is sent only when attended is ticked.
     */
    public Long attendedDate;
    /**
     * Filled from the last known location just before the save request is built.
     */
    public double longitude;
    public double latitude;


    /**
     * Names shown in the welayat spinner. Index i matches index i of welayatCodes, and index 0 is
     * the hint string with code 0, so a spinner position is used directly as a code index.
     */
    public ArrayList<String> welayatNames;
    public ArrayList<String> healthCenterNames;
    public ArrayList<String> tempList;
    /**
     * Indexed by governorate spinner position in updateGovernorateSelection. Entry 0 is expected
     * to be the code for the hint entry.
     */
    public ArrayList<Integer> governorateCodes;
    public ArrayList<Integer> welayatCodes;
    public ArrayList<Integer> healthCenterCodes;
    /**
     * Used for both the nationality spinner and the country spinner. Both spinners must therefore
     * list their entries in the order of this list.
     */
    public ArrayList<Integer> nationalityCodes;
    public FusedLocationProviderClient locationClient;
    /**
     * Code of the selected governorate. It is refreshed from the spinner position by
     * updateGovernorateSelection and sent as region.
     */
    public int governorateId;
    public int welayatId;
    /**
     * Stays 0 when the hint entry is selected. Zero is sent as a null nearestHc.
     */
    public int healthCenterId;
    public int nationalityId;
    /**
     * Zero is sent as a null countryTravelling, even when travel history is ticked.
     */
    public int countryId;

    /**
     * Loaded from the api_auth_token preferences near the end of onCreateView. It is null when
     * nothing is stored.
     */
    public String accessToken;

    /**
     * Created by showConnectionDialog and dismissed and cleared in onDestroy.
     */
    public Dialog connectionDialog;

    public CheckBox symptomsCheckBox, travelHistoryCheckBox, othersCheckBox, coughCheckBox, feverCheckBox, runningNoseCheckBox, soreThroatCheckBox, breathlessnessCheckBox, attendedCheckBox;
    /**
     * Shown before the reference-data GET and again before the save POST.
     */
    public LoadingDialog loadingDialog;


    /**
     * The framework recreates fragments through a public no-argument constructor. Data therefore
     * arrives through the arguments Bundle instead of constructor parameters.
     */
    public SelfRegisterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must return a Bundle here, even one without ARG_PERSON; a fragment
        // created without any arguments throws a NullPointerException at this line.
        if (getArguments().getSerializable(ARG_PERSON) != null) {
            this.person = (CaseRecord) getArguments().getSerializable(ARG_PERSON);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false; the fragment manager adds the returned
        // view to the container.
        final View view = inflater.inflate(R.layout.fragment_self_register, container, false);

        TextView toolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.self_register));

        ImageButton backButton = view.findViewById(R.id.ib_toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the action bar before leaving. onDestroyView does the same for exits
                // that do not pass through this button.
                navigator.setActionBarVisible(View.VISIBLE);
                navigator.goBack();
            }
        });

        onsetDateView = view.findViewById(R.id.tv_onsetDate);
        onsetDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on a date chosen earlier.
                final Calendar c = Calendar.getInstance();
                Integer mYear = c.get(Calendar.YEAR); // current year
                Integer mMonth = c.get(Calendar.MONTH); // current month
                Integer mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                onsetDateView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                                try {
                                    // The text is written as d/M/yyyy without zero padding; for
                                    // example day 5 with monthOfYear 2 becomes "5/3/" plus the
                                    // year, because months from the picker start at 0. The
                                    // dd/MM/yyyy pattern still parses single digits, giving
                                    // midnight of that day in the default time zone as epoch
                                    // milliseconds.
                                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(onsetDateView.getText().toString());
                                    onsetDate = date.getTime();

                                } catch (ParseException e) {
                                    // If parsing fails, onsetDate keeps its earlier value, so a
                                    // missing date still blocks saving when symptoms are ticked.
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        emailField = view.findViewById(R.id.et_email);

        attendedCheckBox = view.findViewById(R.id.cbx_attended);
        rentalField = view.findViewById(R.id.et_rental);

        dateOfReturnView = view.findViewById(R.id.tv_date_of_return);
        // perform click event for the date of return view
        dateOfReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                Integer mYear = c.get(Calendar.YEAR); // current year
                Integer mMonth = c.get(Calendar.MONTH); // current month
                Integer mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                dateOfReturnView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                                try {
                                    // Same text-then-parse round trip as the onset date. The
                                    // result is stored in dateOfReturn.
                                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dateOfReturnView.getText().toString());
                                    dateOfReturn = date.getTime();

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        travelHistoryCheckBox = view.findViewById(R.id.tv_travel_history);
        final TextView attendedDateView = view.findViewById(R.id.tv_attendedDate);
        // perform click event for the attended date view
        attendedDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                Integer mYear = c.get(Calendar.YEAR); // current year
                Integer mMonth = c.get(Calendar.MONTH); // current month
                Integer mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view
                                attendedDateView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                                try {
                                    // Same round trip again. attendedDateView is a final local
                                    // captured by this listener and by the Add More and save
                                    // handlers.
                                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(attendedDateView.getText().toString());
                                    attendedDate = date.getTime();

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        // Shows or hides the attended date and rental inputs. Hidden inputs keep their contents,
        // but the payload sends null for them whenever the box is not ticked.
        attendedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (attendedCheckBox.isChecked()) {
                    attendedDateView.setVisibility(View.VISIBLE);
                    rentalField.setVisibility(View.VISIBLE);
                } else {
                    attendedDateView.setVisibility(View.GONE);
                    rentalField.setVisibility(View.GONE);
                }
            }
        });

        // countrySpinner is assigned further down this method. This is fine because the listener
        // runs only on later check changes, after onCreateView has finished.
        travelHistoryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (travelHistoryCheckBox.isChecked()) {
                    countrySpinner.setVisibility(View.VISIBLE);
                    dateOfReturnView.setVisibility(View.VISIBLE);
                } else {
                    countrySpinner.setVisibility(View.GONE);
                    dateOfReturnView.setVisibility(View.GONE);
                }
            }
        });


        symptomsCheckBox = view.findViewById(R.id.tv_symptoms);
        // The symptom check boxes used here are also assigned later in this method, for the same
        // reason as countrySpinner above.
        symptomsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (symptomsCheckBox.isChecked()) {
                    onsetDateView.setVisibility(View.VISIBLE);
                    coughCheckBox.setVisibility(View.VISIBLE);
                    feverCheckBox.setVisibility(View.VISIBLE);
                    runningNoseCheckBox.setVisibility(View.VISIBLE);
                    breathlessnessCheckBox.setVisibility(View.VISIBLE);
                    soreThroatCheckBox.setVisibility(View.VISIBLE);
                } else {
                    onsetDateView.setVisibility(View.GONE);
                    coughCheckBox.setVisibility(View.GONE);
                    feverCheckBox.setVisibility(View.GONE);
                    runningNoseCheckBox.setVisibility(View.GONE);
                    breathlessnessCheckBox.setVisibility(View.GONE);
                    soreThroatCheckBox.setVisibility(View.GONE);
                }
            }
        });

        // Only the sick-count field depends on this box. Its text is required when the box is
        // ticked.
        othersCheckBox = view.findViewById(R.id.tv_others);
        othersCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (othersCheckBox.isChecked()) {
                    sickCountField.setVisibility(View.VISIBLE);
                } else {
                    sickCountField.setVisibility(View.GONE);
                }
            }
        });

        // This uses navigator, which onAttach sets, so the fragment must be attached before the
        // view is created.
        requestQueue = Volley.newRequestQueue(context, new com.android.volley.toolbox.HurlStack(null, navigator.getSslSocketFactory()));
        // The loading dialog is created after the request queue and before the form fields are
        // looked up.
        loadingDialog = new LoadingDialog(context);
        mobileNoField = view.findViewById(R.id.et_mobileNo);
        civilIdField = view.findViewById(R.id.et_civi_id);
        nationalitySpinner = view.findViewById(R.id.et_nationality);
        passportField = view.findViewById(R.id.et_passportNo);
        firstNameField = view.findViewById(R.id.et_firstName);
        secondNameField = view.findViewById(R.id.et_secondName);
        tribeField = view.findViewById(R.id.et_tribe);
        ageField = view.findViewById(R.id.et_age);
        genderSpinner = view.findViewById(R.id.et_gender);
        governorateSpinner = view.findViewById(R.id.et_governorate);
        welayatSpinner = view.findViewById(R.id.et_welayat);
        healthCenterSpinner = view.findViewById(R.id.et_healthcareCenter);
        countrySpinner = view.findViewById(R.id.et_country_travelling);
        sickCountField = view.findViewById(R.id.et_noOfPeopleSick);

        coughCheckBox = view.findViewById(R.id.cbx_cough);
        feverCheckBox = view.findViewById(R.id.cbx_fever);
        runningNoseCheckBox = view.findViewById(R.id.cbx_runningNose);
        breathlessnessCheckBox = view.findViewById(R.id.cbx_shertnessOfBreath);
        soreThroatCheckBox = view.findViewById(R.id.cbx_soreThroat);

        Button addMoreBtn = view.findViewById(R.id.btn_add_more);
        Button saveBtn = view.findViewById(R.id.btn_save);

        // The entry order must stay hint, male, female, because the gender listener maps positions
        // 1 and 2 to "M" and "F".
        ArrayList<String> genderList = new ArrayList<>();
        genderList.add(getResources().getString(R.string.gender));
        genderList.add(getResources().getString(R.string.male));
        genderList.add(getResources().getString(R.string.female));

        // The adapter receives this fragment as well as the list.
        GenderSpinnerAdapter genderSpinnerAdapter = new GenderSpinnerAdapter(this, context,
                android.R.layout.simple_spinner_dropdown_item, genderList);

        genderSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderSpinnerAdapter);


        // A Spinner holds a single item-selected listener. The gender and governorate spinners get
        // their own listeners further down, which replace the hint listeners set here, so these
        // two calls last only until then.
        styleSpinnerHint(nationalitySpinner);
        styleSpinnerHint(genderSpinner);
        styleSpinnerHint(governorateSpinner);
        styleSpinnerHint(welayatSpinner);
        styleSpinnerHint(healthCenterSpinner);

        // Shown before the reference-data request is queued.
        loadingDialog.show(context);
        // The path comes from the native library as Base64 text. It is decoded with the platform
        // default charset and appended to BASE_URL.
        String outbreakMastKey = getOutbreakMastApi();
        byte[] decodedPath = android.util.Base64.decode(outbreakMastKey, android.util.Base64.DEFAULT);
        String outbreakPath = new String(decodedPath);
        String outbreakUrl = Constants.BASE_URL + outbreakPath;

        // A GET with no body. Success goes to OutbreakResponseListener and errors go to
        // SaveErrorListener, both handed this fragment.
        Request requestOutbreak = new JsonObjectRequest(Request.Method.GET, outbreakUrl,
                null, new OutbreakResponseListener(this), new SaveErrorListener(this));
        // Sets a 30000 ms timeout with one retry. With backoff multiplier 1.0, Volley grows the
        // timeout by 30000 × 1.0, so the retry waits 60000 ms.
        requestOutbreak.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(requestOutbreak);
        // Resets every input to blank or its hint so another person can be entered. Unticking the
        // boxes fires their listeners, which hide the dependent views.
        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNoField.setText("");
                civilIdField.setText("");
                nationalitySpinner.setSelection(0);
                passportField.setText("");
                firstNameField.setText("");
                secondNameField.setText("");
                tribeField.setText("");
                ageField.setText("");
                // The picker views go back to their hint strings. The matching millisecond fields
                // are nulled next, because validation checks those fields.
                onsetDateView.setText(getResources().getString(R.string.onset_date));
                dateOfReturnView.setText(getResources().getString(R.string.date_of_return));
                attendedDateView.setText(getResources().getString(R.string.date));
                onsetDate = null;
                dateOfReturn = null;
                attendedDate = null;
                genderSpinner.setSelection(0);
                // Selecting the governorate hint only greys its text; the welayat and health
                // center lists built for the previous governorate stay loaded.
                governorateSpinner.setSelection(0);
                welayatSpinner.setSelection(0);
                healthCenterSpinner.setSelection(0);
                countrySpinner.setSelection(0);
                sickCountField.setText("");

                symptomsCheckBox.setChecked(false);
                travelHistoryCheckBox.setChecked(false);
                othersCheckBox.setChecked(false);
                coughCheckBox.setChecked(false);
                feverCheckBox.setChecked(false);
                runningNoseCheckBox.setChecked(false);
                breathlessnessCheckBox.setChecked(false);
                soreThroatCheckBox.setChecked(false);
                attendedCheckBox.setChecked(false);
                emailField.setText("");
            }
        });

        // Runs the checks in the order written. The first failing check marks its field and stops,
        // so later checks run only once earlier ones pass.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mobile No check
                if (mobileNoField.getText().toString().replaceAll("\\D", "").equals("")) {
                    // Only digits count here; for example "+ -" is treated as empty. This matches
                    // the digit stripping done before parseLong in submitRegistration.
                    mobileNoField.setError(getResources().getString(R.string.empty_field));
                    mobileNoField.requestFocus();
                } else
                    // Civil ID or PassportNo check
                    if (civilIdField.getText().toString().trim().isEmpty() && passportField.getText().toString().trim().isEmpty()) {
                        // Either a civil ID or a passport number is enough. When both are blank,
                        // both fields get the error and passport ends up with focus because it is
                        // asked last.
                        civilIdField.setError(getResources().getString(R.string.empty_field));
                        civilIdField.requestFocus();
                        passportField.setError(getResources().getString(R.string.empty_field));
                        passportField.requestFocus();
                    } else
                        // NationalityField check
                        if (nationalitySpinner.getSelectedItemPosition() == 0) {
                            // Position 0 is the hint entry, meaning nothing has been chosen.
                            Toast.makeText(context, getResources().getString(R.string.nationality_empty_msg), Toast.LENGTH_SHORT).show();
                            nationalitySpinner.requestFocus();
                        // firstName check
                        } else if (firstNameField.getText().toString().equals("")) {
                            // Only an exactly empty string fails here; a name of spaces passes.
                            firstNameField.setError(getResources().getString(R.string.empty_field));
                            firstNameField.requestFocus();
                        } else if (genderSpinner.getSelectedItemPosition() == 0) {
                            // Gender position 0 is the hint entry.
                            Toast.makeText(context, getResources().getString(R.string.select_gender_msg), Toast.LENGTH_SHORT).show();
                            genderSpinner.requestFocus();
                        } else if ((governorateSpinner.getSelectedItemPosition() == 0)) {
                            // The governorate must be chosen. Health center is not checked, and
                            // leaving it on the hint sends a null nearestHc.
                            Toast.makeText(context, getResources().getString(R.string.select_region_msg), Toast.LENGTH_SHORT).show();
                            governorateSpinner.requestFocus();
                        } else if ((welayatSpinner.getSelectedItemPosition() == 0)) {
                            // The welayat must be chosen. The lists come from the governorate
                            // selection, so this is normally reached only after a governorate is
                            // chosen.
                            Toast.makeText(context, getResources().getString(R.string.select_welayat_msg), Toast.LENGTH_SHORT).show();
                            welayatSpinner.requestFocus();
                        } else
                            // Symptoms
                            if (symptomsCheckBox.isChecked() && onsetDate == null) {
                                // Ticking symptoms requires an onset date. The individual symptom
                                // boxes are optional.
                                Toast.makeText(context, getResources().getString(R.string.fill_all_fields_msg), Toast.LENGTH_SHORT).show();
                                onsetDateView.setError(getResources().getString(R.string.empty_field));
                                onsetDateView.requestFocus();
                                // Travel History
                            } else if (travelHistoryCheckBox.isChecked() && dateOfReturn == null) {
                                // Ticking travel history requires a return date. The country is
                                // optional, and a country code of 0 is sent as null.
                                Toast.makeText(context, getResources().getString(R.string.fill_all_fields_msg), Toast.LENGTH_SHORT).show();
                                dateOfReturnView.setError(getResources().getString(R.string.empty_field));
                                dateOfReturnView.requestFocus();
                                // Others
                            } else if (othersCheckBox.isChecked() && sickCountField.getText().toString().equals("")) {
                                // Only emptiness is checked. The count is sent as the text typed,
                                // not as a number.
                                sickCountField.setError(getResources().getString(R.string.empty_field));
                                sickCountField.requestFocus();
                                // Attended ?
                            } else if (attendedCheckBox.isChecked() && attendedDate == null) {
                                // Ticking attended requires a date and, in the next check, a
                                // rental value.
                                attendedDateView.setError(getResources().getString(R.string.empty_field));
                                attendedDateView.requestFocus();
                            } else if (attendedCheckBox.isChecked() && rentalField.getText().toString().equals("")) {
                                rentalField.setError(getResources().getString(R.string.empty_field));
                                rentalField.requestFocus();

                            } else {
                                // Email is optional. When text is present, it must match the
                                // platform's Patterns.EMAIL_ADDRESS.
                                if (!emailField.getText().toString().equals("") && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                                    emailField.setError(getResources().getString(R.string.invalid_email));
                                    emailField.requestFocus();
                                } else {
                                    // Either fine or coarse location is enough. If neither is
                                    // held, both are requested with code 400, and saving resumes
                                    // in onRequestPermissionsResult.
                                    if ((androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                            &&
                                            (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                                        requestPermissions(
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                MY_PERMISSIONS_REQUEST_LOCATION);
                                    } else {
                                        // Permission is already held, so the save proceeds at
                                        // once.
                                        submitRegistration();
                                    }
                                }
                            }
            }
        });

        // Picking a governorate rebuilds the welayat and health center lists. Each list is
        // cleared, re-seeded with its hint and code 0, then filled with the entries whose regCode
        // equals the chosen governorate, and the spinner gets a new adapter.
        governorateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint is selected, so its text is greyed and the lists are left as they are.
                if (position == 0) {
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (textView != null) {
                        textView.setTextColor(Color.GRAY);
                    }
                } else {
                    welayatSpinner.setVisibility(View.VISIBLE);
                    // Names and codes are cleared together to keep their indexes aligned.
                    welayatNames.clear();
                    welayatCodes.clear();
                    welayatNames.add(getResources().getString(R.string.welayat));
                    welayatCodes.add(0);
                    healthCenterSpinner.setVisibility(View.VISIBLE);
                    healthCenterNames.clear();
                    healthCenterCodes.clear();
                    healthCenterNames.add(getResources().getString(R.string.nearest_health_care_center));
                    healthCenterCodes.add(0);
                    // Must run before the filters below, which compare each regCode with
                    // governorateId.
                    updateGovernorateSelection();
                    try {
                        for (int i = 0; i < welayatArray.length(); i++) {
                            if (governorateId == welayatArray.getJSONObject(i).getInt("regCode")) {
                                // When the stored or default language is "ar", the Arabic name
                                // field is shown; the code is the same either way.
                                if (getLanguage(SelfRegisterFragment.this).equals("ar")) {
                                    welayatNames.add(welayatArray.getJSONObject(i).getString("walNameNls"));
                                    welayatCodes.add(welayatArray.getJSONObject(i).getInt("walCode"));
                                } else {
                                    welayatNames.add(welayatArray.getJSONObject(i).getString("walName"));
                                    welayatCodes.add(welayatArray.getJSONObject(i).getInt("walCode"));
                                }
                            }
                        }
                        // Builds a new adapter over the refilled list.
                        populateWelayatSpinner(SelfRegisterFragment.this, welayatNames);

                        for (int i = 0; i < healthCenterArray.length(); i++) {
                            // Each health center entry has its own try block, so an entry that
                            // fails to read is skipped and the rest are still added.
                            try {
                                if (governorateId == healthCenterArray.getJSONObject(i).getInt("regCode")) {
                                    // The Arabic name is used only when it is non-empty; otherwise
                                    // the entry falls back to estName.
                                    if (getLanguage(SelfRegisterFragment.this).equals("ar") && !healthCenterArray.getJSONObject(i).getString("estNameNls").equals("") && !healthCenterArray.getJSONObject(i).getString("estNameNls").isEmpty()) {
                                        healthCenterNames.add(healthCenterArray.getJSONObject(i).getString("estNameNls"));
                                        healthCenterCodes.add(healthCenterArray.getJSONObject(i).getInt("estCode"));
                                    } else {
                                        healthCenterNames.add(healthCenterArray.getJSONObject(i).getString("estName"));
                                        healthCenterCodes.add(healthCenterArray.getJSONObject(i).getInt("estCode"));
                                    }
                                }
                            } catch (Exception e) {
                                // Catches any exception for this entry, prints a fixed message and
                                // moves on.
                                System.out.print("NullPointerException caught");
                            }
                        }
                        populateHealthCenterSpinner(SelfRegisterFragment.this, healthCenterNames);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Replaces the hint listener set by styleSpinnerHint. At position 0 it only greys the hint
        // and leaves gender unchanged.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (textView != null) {
                        textView.setTextColor(Color.GRAY);
                    }
                } else {
                    if (position == 1) {
                        gender = "M";
                    } else if (position == 2) {
                        gender = "F";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The stored username, or an empty string when none is stored, is prefilled into the
        // mobile number field.
        SharedPreferences prefs = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
        accessToken = prefs.getString("access_token", null);
        String userName = prefs.getString("username", "");
        mobileNoField.setText(userName);


        return view;
    }

    /**
     * call request
     */
    public final void submitRegistration() {
        // Creates the fused location client that supplies the last known fix below.
        locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
        com.google.android.gms.location.LocationServices.getSettingsClient(context);

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(5000L);

        locationRequest.setFastestInterval(5000L);
        locationRequest.setNumUpdates(3);
        List<LocationRequest> locationRequestList = new ArrayList<>();
        locationRequestList.add(locationRequest);

        // getLastLocation returns a cached fix. It can complete with null when no recent fix
        // exists; in that case the success listener below does nothing, so no request is sent and
        // no message is shown.
        Task<Location> task = locationClient.getLastLocation();
        // Both listeners run on the main thread, so the callbacks can read the views and fields
        // directly.
        task.addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {

                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Shown again for the save request.
                    loadingDialog.show(context);

                    // The loop's effect is nationalityId = nationalityCodes.get(position) when the
                    // position is within the list; for example position 3 gives the code at index
                    // 3. setSelection re-selects the same item, and an out-of-range position
                    // leaves the old id.
                    for (int z = 0; z < nationalityCodes.size(); z++) {
                        if (nationalitySpinner.getSelectedItemPosition() == z) {
                            nationalitySpinner.setSelection(z);
                            nationalityId = nationalityCodes.get(z);
                        }
                    }

                    // Refreshes governorateId from the current governorate position before it is
                    // sent as region.
                    updateGovernorateSelection();
                    // Same position-to-code lookup as above, for welayatId.
                    for (int y = 0; y < welayatCodes.size(); y++) {
                        if (welayatSpinner.getSelectedItemPosition() == y) {
                            welayatSpinner.setSelection(y);
                            welayatId = welayatCodes.get(y);
                        }
                    }

                    // The country spinner is looked up in nationalityCodes, so its entries must
                    // share that list's order.
                    for (int x = 0; x < nationalityCodes.size(); x++) {
                        if (countrySpinner.getSelectedItemPosition() == x) {
                            countrySpinner.setSelection(x);
                            countryId = nationalityCodes.get(x).intValue();
                        }
                    }

                    // Position 0 maps to code 0, which is sent as a null nearestHc.
                    for (int i = 0; i < healthCenterCodes.size(); i++) {
                        if (healthCenterSpinner.getSelectedItemPosition() == i) {
                            healthCenterSpinner.setSelection(i);
                            healthCenterId = healthCenterCodes.get(i);
                        }
                    }

                    // The save path comes from the native library, decoded the same way as the
                    // reference-data path.
                    String registerKey = saveSelfRegisterFormApi();
                    byte[] decodedPath = android.util.Base64.decode(registerKey, android.util.Base64.DEFAULT);
                    String savePath = new String(decodedPath);
                    String saveUrl = Constants.BASE_URL + savePath;
                    HashMap<String, Object> params = new HashMap<>();
                    // An empty field sends null. Non-numeric text makes parseInt throw
                    // NumberFormatException, which is not caught here.
                    Integer age = ageField.getText().toString().equals("") ? null : Integer.parseInt(ageField.getText().toString());

                    params.put("age", age);
                    // Same rule as age, using Long because civil IDs can exceed the int range.
                    Long civilId = civilIdField.getText().toString().equals("") ? null : Long.parseLong(civilIdField.getText().toString());
                    params.put("civilId", civilId);
                    params.put("firstName", firstNameField.getText().toString());
                    params.put("gender", gender);
                    // Validation guarantees the mobile number has digits; the plus sign, spaces and
                    // any other characters are dropped before parseLong.
                    params.put("mobileNo", Long.parseLong(mobileNoField.getText().toString().replaceAll("\\D", "")));
                    // Set by the nationality lookup loop above.
                    params.put("nationality", nationalityId);
                    // Zero means the hint entry was left selected.
                    if (healthCenterId == 0)
                        params.put("nearestHc", null);
                    else
                        params.put("nearestHc", healthCenterId);
                    // An empty passport is sent as an empty string, while an empty second name or
                    // tribe is sent as null.
                    if (passportField.getText().toString().equals(""))
                        params.put("passportNo", "");
                    else
                        params.put("passportNo", passportField.getText().toString());

                    // governorateId, just refreshed by updateGovernorateSelection.
                    params.put("region", governorateId);
                    if (secondNameField.getText().toString().equals(""))
                        params.put("secondName", null);
                    else
                        params.put("secondName", secondNameField.getText().toString());
                    // Empty text is sent as null.
                    String tribeId = tribeField.getText().toString().equals("") ? null : tribeField.getText().toString();
                    params.put("tribe", tribeId);
                    params.put("wilayath", welayatId);
                    // The outbreak id sent is always 1.
                    params.put("outbreakId", 1);

                    // Taken from the fix read above.
                    params.put("caseLatitude", latitude);
                    params.put("caseLongitude", longitude);
                    // Sent as typed; an empty string when blank.
                    params.put("email", emailField.getText().toString());
                    // What the ticked boxes show is sent; a box that is not ticked sends false or null.
                    params.put("symptoms", symptomsCheckBox.isChecked());
                    // The onset date is sent only with symptoms ticked, so a date picked before
                    // unticking is dropped.
                    params.put("onsetDate", symptomsCheckBox.isChecked() ? onsetDate : null);
                    params.put("cough", symptomsCheckBox.isChecked() && coughCheckBox.isChecked());
                    params.put("fever", symptomsCheckBox.isChecked() && feverCheckBox.isChecked());
                    params.put("runningNose", symptomsCheckBox.isChecked() && runningNoseCheckBox.isChecked());
                    params.put("shortnessOfBreath", symptomsCheckBox.isChecked() && breathlessnessCheckBox.isChecked());
                    params.put("soreThroat", symptomsCheckBox.isChecked() && soreThroatCheckBox.isChecked());
                    params.put("travelHistory", travelHistoryCheckBox.isChecked());
                    // && binds tighter than ?:, so this reads (ticked && countryId != 0) ?
                    // countryId : null. For example, ticked with countryId 0 sends null.
                    params.put("countryTravelling", travelHistoryCheckBox.isChecked() && countryId != 0 ? countryId : null);
                    params.put("dateOfReturn", travelHistoryCheckBox.isChecked() ? dateOfReturn : null);
                    params.put("othersSick", othersCheckBox.isChecked());
                    // The count is sent as the typed string, or null when the box is unticked.
                    params.put("noOfPeopleSick", othersCheckBox.isChecked() ? sickCountField.getText().toString() : null);
                    params.put("attended", attendedCheckBox.isChecked());
                    params.put("attendedDate", attendedCheckBox.isChecked() ? attendedDate : null);
                    params.put("rental", attendedCheckBox.isChecked() ? rentalField.getText().toString() : null);
                    // Present only when the fragment was opened with a person. It tells the
                    // request which case it belongs to.
                    if (person != null) {
                        params.put("caseId", person.getCaseId());
                    }
                    // Logs the full payload under the tag saveData.
                    Log.d("saveData", new JSONObject(params).toString());

                    JSONObject jsonObject = new JSONObject(params);
                    SaveSuccessListener saveSuccessListener = new SaveSuccessListener(SelfRegisterFragment.this);
                    SaveErrorListener saveErrorListener = new SaveErrorListener(SelfRegisterFragment.this);

                    // JsonRequest is handed this fragment along with the URL, body and listeners.
                    Request jsonRequest = new JsonRequest(SelfRegisterFragment.this, Request.Method.POST, saveUrl, jsonObject, saveSuccessListener, saveErrorListener);

                    // Same policy as the GET: 30000 ms, then one retry at 60000 ms.
                    jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                            30000,
                            1,
                            1.0F));
                    requestQueue.add(jsonRequest);
                }
            }
        });

        // A failed location lookup shows a toast and sends nothing.
        task.addOnFailureListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Toast.makeText(context, getResources().getString(R.string.location_failed_msg), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Implemented in the keys library loaded below. It returns Base64 text that onCreateView
     * decodes into the reference-data path.
     */
    public native String getOutbreakMastApi();

    /**
     * Also from the keys library. submitRegistration decodes its result into the save path.
     */
    public native String saveSelfRegisterFormApi();

    static {
        // Runs once when the class loads. If the library cannot be found, loading throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("keys");
    }


    @Override
    public void onDestroy() {
        // Dismisses the connection dialog if one is open and drops the reference, so the dialog
        // does not outlive the fragment.
        super.onDestroy();
        if (connectionDialog != null) {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the action bar on every view teardown, including exits that skip the back
        // button.
        navigator.setActionBarVisible(View.VISIBLE);
    }

    /**
     * The loop's effect is governorateId = governorateCodes.get(position) when the position is
     * within the list; for example position 2 gives the code at index 2. setSelection re-selects
     * the same item, and a position past the end leaves governorateId unchanged.
     */
    public final void updateGovernorateSelection() {
        for (int i = 0; i < governorateCodes.size(); i++) {
            if (governorateSpinner.getSelectedItemPosition() == i) {
                governorateSpinner.setSelection(i);
                governorateId = governorateCodes.get(i);
            }
        }
    }

    /**
     * Builds a new adapter on each call over the given list, which the governorate listener passes
     * as welayatNames.
     */
    public static void populateWelayatSpinner(SelfRegisterFragment fragment, ArrayList<String> welayatNames) {
        WelayatSpinnerAdapter welayatSpinnerAdapter = new WelayatSpinnerAdapter(fragment, fragment.context,
                android.R.layout.simple_spinner_dropdown_item, welayatNames);

        welayatSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.welayatSpinner.setAdapter(welayatSpinnerAdapter);
    }

    /**
     * Same as populateWelayatSpinner. healthAreaNames receives healthCenterNames from the
     * governorate listener.
     */
    public static void populateHealthCenterSpinner(SelfRegisterFragment fragment, ArrayList<String> healthAreaNames) {
        HealthCenterSpinnerAdapter healthCenterSpinnerAdapter = new HealthCenterSpinnerAdapter(fragment, fragment.context,
                android.R.layout.simple_spinner_dropdown_item, healthAreaNames);

        healthCenterSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fragment.healthCenterSpinner.setAdapter(healthCenterSpinnerAdapter);
    }

    // shows the "no internet connection" dialog
    public static void showConnectionDialog(SelfRegisterFragment fragment) {
        // Stored on the fragment so onDestroy can dismiss it.
        fragment.connectionDialog = new Dialog(fragment.context);
        fragment.connectionDialog.setContentView(R.layout.intenet_connection_layout);
        // requireNonNull throws if the dialog has no window. The transparent background leaves the
        // custom layout's own shape visible.
        Objects.requireNonNull(fragment.connectionDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside cancels the dialog, and ConnectionCancelListener then runs with this
        // fragment.
        fragment.connectionDialog.setCanceledOnTouchOutside(true);
        fragment.connectionDialog.setOnCancelListener(new ConnectionCancelListener(fragment));
        fragment.connectionDialog.show();
    }

    /**
     * Installs a listener that greys the text shown for position 0. getChildAt(0) can be null
     * before the spinner is laid out, hence the check. A later setOnItemSelectedListener on the
     * same spinner replaces this listener.
     */
    public final void styleSpinnerHint (Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    TextView textView = (TextView) parent.getChildAt(0);
                    if (textView != null) {
                        textView.setTextColor(Color.GRAY);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        this.context = context;
        // onAttach runs before onCreate and onCreateView, so context and navigator are
        // set before any view code uses them. The cast throws ClassCastException if the host
        // activity does not implement FragmentNavigator.
        navigator = (FragmentNavigator) context;
    }

    /**
     * The same code is passed to requestPermissions in the save handler and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 400;

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        // Results for other request codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Only fine location is tested through grantPermissionsRequest; coarse location is
                // read separately from the current permission state.
                String[] permissionsRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                // Fine or coarse location counts here, as on the save path. If neither is
                // granted, the toast is shown and nothing is sent.
                if (grantPermissionsRequest(permissionsRequest, grantResults) || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the save that was paused for the permission prompt.
                    submitRegistration();
                } else {
                    // Reached when neither permission is granted; nothing is sent.
                    Toast.makeText(context, "Stop apps without permission to use location information", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns true only when every listed permission is fine location and its matching result is
     * granted. For example, {FINE} with {GRANTED} gives true, with {DENIED} or an empty result
     * array gives false, and an empty permission array gives true.
     */
    private boolean grantPermissionsRequest(String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = permissions[i];
            // Any permission other than fine location in the array makes the result false.
            granted = Manifest.permission.ACCESS_FINE_LOCATION.equals(permission);
            if (!granted) {
                return false;
            }
            // an interrupted permission request delivers empty results
            boolean hasGranted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Stops at the first result that is not granted.
            if (!hasGranted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the language stored under LANGUAGE_SELECTED, or the device default language code
     * when none is stored; the governorate listener compares it with "ar".
     */
    public static String getLanguage(SelfRegisterFragment fragment) {
        SharedPreferences sharedPref = fragment.context.getSharedPreferences(
                "language_prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Removes every entry already placed in outState and adds none, so the Bundle carries no
        // saved entries.
        outState.clear();
    }
}

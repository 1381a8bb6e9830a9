/*
 * Runs a two-step phone login: the user enters a mobile number, requests a one-time code, then
 * submits it. requestOtp and verifyOtp post to the API through apiService while a loading dialog
 * shows, and a server version above 4.0 sends the user to the update screen instead. On a valid
 * code, verifyOtp resets the "api_auth_token" preferences and stores the new token;
 * fetchDeviceToken then picks a device id, registerDevice posts it, and onDeviceRegistered saves
 * it and opens MainActivity. onCreate sets up the views, apiService, loader and isdCode lists that
 * every handler and callback reads, so it must run first.
 */
package om.gov.moh.tarassudapplication;

import okhttp3.ResponseBody;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.adapter.SpinnerAdapter;
import pa.MobileEditorActionListener;
import pa.OtpEditorActionListener;

import app.covid.model.NationalityResponse;

import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Refers to this activity from construction on; callbacks use it as their Context.
     */
    public final LoginActivity thisActivity = this;
    /**
     * Raw list of Integer calling codes, indexed by spinner position; the selection listeners cast
     * each entry back to Integer, so it must hold only Integers in the same order as
     * nationalities.
     */
    public ArrayList isdCodes;
    public EditText mobileNumberInput;
    public EditText otpInput;
    public Button getOtpButton;
    public Button loginButton;
    public TextView resetOtpText;
    public TextView changeMobileText;
    /**
     * Stays 0 until the spinner reports a selection; it is sent with every request and stored by
     * saveAuthToken.
     */
    public int isdCode;
    public Spinner countrySpinner;
    public ApiService apiService;
    public ImageView mohLogo;
    public static final int defaultIndex = 0;
    public LoadingDialog loader;
    /**
     * Overwritten in onCreate with the saved language code; "ar" selects the Arabic logo.
     */
    public String language = Locale.getDefault().getLanguage();
    /**
     * Backs the country spinner; onCreate fills it with one entry.
     */
    public ArrayList<NationalityResponse.Nationality> nationalities;

    /**
     * mobile must be digits only. Otherwise Long.parseLong throws NumberFormatException after the
     * loader is already showing.
     */
    public final void requestOtp(String mobile) {
        loader.show(thisActivity);
        HashMap<String, Object> params = new HashMap<>();
        // The number is sent as a long, so leading zeros are dropped, e.g. "0912" becomes 912.
        params.put("mobile", Long.parseLong(mobile));
        params.put("isdCode", Integer.valueOf(isdCode));
        apiService.sendOtp(params).enqueue(new Callback<ResponseBody>() {

            @Override
            public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
                // The dialog is dismissed only while the activity is not finishing; no message is
                // shown on failure.
                if (LoginActivity.this.thisActivity != null && !isFinishing()) {
                    loader.dismiss();
                }
            }

            @Override
            public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                if (LoginActivity.this.thisActivity != null) {
                    if (apiResponse.isSuccessful() && apiResponse.code() == 200) {
                        try {
                            ResponseBody body = apiResponse.body();
                            if (body != null) {
                                JSONObject reply = new JSONObject(body.string());
                                // The version is checked before the code, so any version above
                                // 4.0, e.g. 4.1, opens the update screen even when a code was
                                // sent; a reply without "version" throws JSONException and ends in
                                // the catch below.
                                if (4.0 < reply.getDouble("version")) {
                                    finish();
                                    startActivity(new Intent(LoginActivity.this.thisActivity, UpdateAppActivity.class));
                                } else if (reply.getInt("code") == 0 && reply.getString("result") != null && reply.getString("result").equalsIgnoreCase("true")) {
                                    showOtpInput(LoginActivity.this);
                                    Toast.makeText(LoginActivity.this.thisActivity, LoginActivity.this.getResources().getString(R.string.otp_sent_msg), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LoginActivity.this.thisActivity, reply.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs whether or not the status check passed, and without the
                    // isFinishing check that onFailure makes.
                    loader.dismiss();
                }
            }
        });
    }

    /**
     * Returns false when there is no connectivity service or no active network; it only reports a
     * connection, not whether the server can be reached.
     */
    public final boolean isNetworkAvailable() {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts the device id with the mobile number, the "Android" source, the stored privPerscode (0
     * if none is stored) and isdCode, with an authorization header built from the access token.
     * saveAuthToken must run first so privPerscode can be read; apply() updates the in-memory
     * preferences at once, so the value is already visible here.
     */
    public final void registerDevice(String deviceId, String accessToken, String mobile) {
        String authorization = ApiClient.authHeader(accessToken);
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobileNo", Long.valueOf(Long.parseLong(mobile)));
        params.put("source", "Android");
        params.put("deviceId", deviceId);
        params.put("privPerscode", Long.valueOf(thisActivity.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).getLong("privPerscode", 0L)));
        params.put("isdCode", Integer.valueOf(isdCode));
        apiService.addDevice(authorization, params).enqueue(new Callback<ResponseBody>() {

            @Override
            public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
                if (LoginActivity.this.thisActivity != null && !isFinishing()) {
                    Toast.makeText(LoginActivity.this.thisActivity, getString(R.string.server_not_reached), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                // A failed status or a non-200 reply does nothing: no toast, no navigation.
                if (LoginActivity.this.thisActivity != null && !isFinishing() && apiResponse.isSuccessful() && apiResponse.code() == 200) {
                    try {
                        ResponseBody body = apiResponse.body();
                        if (body != null) {
                            JSONObject reply = new JSONObject(body.string());
                            // optInt returns 0 when "code" is missing or not a number, so such a
                            // reply is treated as success.
                            if (reply.optInt("code") == 0) {
                                onDeviceRegistered(LoginActivity.this, deviceId);
                            } else {
                                // optString returns an empty string when "message" is missing, so
                                // the toast can be blank.
                                Toast.makeText(LoginActivity.this.thisActivity, reply.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // As in the other calls, a parse failure here is printed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same preconditions as requestOtp: mobile must parse as a long, and the loader shows before
     * the call.
     */
    public final void verifyOtp(String mobile, String otp) {
        loader.show(thisActivity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdCode", Integer.valueOf(isdCode));
        params.put("mobile", Long.parseLong(mobile));
        params.put("otp", otp);
        apiService.validateOtp(params).enqueue(new Callback<ResponseBody>() {

            @Override
            public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
                if (LoginActivity.this.thisActivity != null && !isFinishing()) {
                    loader.dismiss();
                }
            }

            @Override
            public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                // Unlike requestOtp, this checks isFinishing, so a finishing activity leaves the
                // dialog alone.
                if (LoginActivity.this.thisActivity != null && !isFinishing()) {
                    if (apiResponse.isSuccessful() && apiResponse.code() == 200) {
                        try {
                            ResponseBody body = apiResponse.body();
                            if (body != null) {
                                JSONObject reply = new JSONObject(body.string());
                                if (reply.getInt("code") == 0) {
                                    // Clears every earlier auth value before saving the new ones,
                                    // so none from a previous login survives.
                                    SharedPreferences.Editor edit = getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit();
                                    edit.clear();
                                    edit.apply();
                                    JSONObject result = reply.getJSONObject("result");
                                    // optString yields an empty string if the token is missing;
                                    // the same value is read again for fetchDeviceToken.
                                    String accessToken = result.optString("access_token");
                                    saveAuthToken(LoginActivity.this, accessToken, mobile, result.optLong("privPerscode"));
                                    LoginActivity.fetchDeviceToken(LoginActivity.this, result.optString("access_token"), mobile);
                                } else {
                                    Toast.makeText(LoginActivity.this.thisActivity, reply.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after device registration has only been started; registration continues
                    // without the dialog.
                    loader.dismiss();
                }
            }
        });
    }

    // Uses the push token as device id when Play services are available, otherwise a time-based id.
    public static void fetchDeviceToken(LoginActivity loginActivity, String accessToken, String mobile) {
        boolean available = true;
        // Any status other than SUCCESS makes available false.
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(loginActivity.thisActivity);
        // Any result other than SUCCESS takes the fallback path below.
        if (availability != ConnectionResult.SUCCESS) {
            available = false;
        }
        if (available) {
            FirebaseMessaging firebaseMessaging;
            synchronized (FirebaseMessaging.class) {
                firebaseMessaging = FirebaseMessaging.getInstance();
            }
            // Only a success listener is attached, so registerDevice runs only when a token
            // arrives, asynchronously.
            firebaseMessaging.getToken().addOnSuccessListener(token -> loginActivity.registerDevice(token, accessToken, mobile));
            return;
        }
        // The id is "token" followed by the current epoch milliseconds, e.g. time 12345 gives
        // "token12345".
        loginActivity.registerDevice("token" + new Date().getTime(), accessToken, mobile);
    }

    /**
     * Stores the device id under PREFS_DEVICE_ID in "api_register_device", then closes the login
     * screen and opens MainActivity; finish() does not stop the rest of the method from running.
     */
    public static void onDeviceRegistered(LoginActivity loginActivity, String deviceId) {
        Context context = loginActivity.thisActivity;
        SharedPreferences.Editor edit = context.getSharedPreferences("api_register_device", Context.MODE_PRIVATE).edit();
        edit.putString("PREFS_DEVICE_ID", deviceId);
        edit.apply();
        Toast.makeText(context, loginActivity.getResources().getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
        loginActivity.finish();
        loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
    }

    /**
     * isdCode is an int stored with putLong, so anything reading it back must use getLong.
     */
    public static void saveAuthToken(LoginActivity loginActivity, String accessToken, String username, long privPerscode) {
        SharedPreferences.Editor edit = loginActivity.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit();
        edit.putString("access_token", accessToken);
        edit.putString("username", username);
        edit.putLong("privPerscode", privPerscode);
        edit.putLong("isdCode", loginActivity.isdCode);
        edit.apply();
    }

    public static void showOtpInput(LoginActivity loginActivity) {
        loginActivity.otpInput.setVisibility(View.VISIBLE);
        loginActivity.loginButton.setVisibility(View.VISIBLE);
        loginActivity.resetOtpText.setVisibility(View.VISIBLE);
        loginActivity.changeMobileText.setVisibility(View.VISIBLE);
        // The OTP fields become visible. The button becomes INVISIBLE, which keeps its
        // layout space.
        loginActivity.getOtpButton.setVisibility(View.INVISIBLE);
        // Moves focus from the mobile field to the code field so typing goes to the second step.
        loginActivity.mobileNumberInput.clearFocus();
        loginActivity.otpInput.requestFocus();
    }

    /**
     * Applies the saved language before inflating, binds the views, creates apiService and the
     * loader, and wires every handler that the rest of the class depends on.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        // Sets the field as well, which picks the logo below.
        language = prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        config.setLocale(locale);
        // Must run before setContentView so the layout uses the chosen locale's resources.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_login);
        ImageView imageView = findViewById(R.id.imageView);
        if (language.equals("ar")) {
            imageView.setImageResource(R.drawable.tarassud_logo_ar);
        } else {
            imageView.setImageResource(R.drawable.tarassud_logo);
        }
        countrySpinner = findViewById(R.id.spnCountryName);
        mobileNumberInput = findViewById(R.id.et_mobileNo);
        otpInput = findViewById(R.id.et_otp);
        getOtpButton = findViewById(R.id.btn_get_otp);
        loginButton = findViewById(R.id.btn_login);
        resetOtpText = findViewById(R.id.tvResetOtp);
        changeMobileText = findViewById(R.id.tvChangeMobileNo);
        mohLogo = findViewById(R.id.iv_logo_moh);
        // Tint the logo when night mode is active.
        int nightMode = thisActivity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            mohLogo.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.tint_color_icon)));
        }
        // Created here, before any click handler can call requestOtp or verifyOtp.
        apiService = ApiClient.getInstance().getService();
        loader = new LoadingDialog(thisActivity);
        isdCodes = new ArrayList();
        nationalities = new ArrayList<>();
        isdCodes.clear();
        nationalities.clear();
        // Only Oman's code is offered; isdCodes and nationalities must stay the same length and
        // order because the spinner position indexes isdCodes.
        isdCodes.add(968);
        NationalityResponse.Nationality nationality = new NationalityResponse.Nationality();
        nationality.useOmanIsdCode();
        nationality.useOmanNatName();
        nationality.useOmanNatNameNls();
        nationality.useOmanNatCode();
        nationality.useOmanNationality();
        nationality.useOmanNationalityNls();
        nationalities.add(nationality);
        SpinnerAdapter countryAdapter = new SpinnerAdapter(this, nationalities);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(this);
        getOtpButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                // Input is trimmed here, so only non-digits other than surrounding whitespace
                // reach Long.parseLong.
                if (TextUtils.isEmpty(mobileNumberInput.getText().toString().trim())) {
                    mobileNumberInput.setError(getString(R.string.empty_field));
                    return;
                }
                // When offline, both a snackbar and a toast report it, and no request is made.
                if (isNetworkAvailable()) {
                    requestOtp(mobileNumberInput.getText().toString().trim());
                } else {
                    Snackbar.make(mobileNumberInput, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                    Toast.makeText(thisActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mobileNumberInput.setOnEditorActionListener(new MobileEditorActionListener(this));
        // Resending a code makes the same empty and network checks as the first request.
        resetOtpText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (TextUtils.isEmpty(mobileNumberInput.getText().toString().trim())) {
                    mobileNumberInput.setError(getString(R.string.empty_field));
                    return;
                }
                if (isNetworkAvailable()) {
                    requestOtp(mobileNumberInput.getText().toString().trim());
                } else {
                    // When offline, the mobile field is also made visible before the messages are
                    // shown.
                    mobileNumberInput.setVisibility(View.VISIBLE);
                    Snackbar.make(mobileNumberInput, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                    Toast.makeText(thisActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });


        changeMobileText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The OTP step is GONE. Both fields are emptied, and the screen returns to the
                // first step.
                otpInput.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                resetOtpText.setVisibility(View.GONE);
                mobileNumberInput.setText("");
                otpInput.setText("");
                changeMobileText.setVisibility(View.GONE);
                getOtpButton.setVisibility(View.VISIBLE);
            }
        });
        // Both fields are checked before returning, so both errors can show at once; emptiness is
        // tested on untrimmed text, while verifyOtp gets trimmed values.
        loginButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                boolean filled;
                if (TextUtils.isEmpty(mobileNumberInput.getText().toString())) {
                    mobileNumberInput.setError(getString(R.string.empty_field));
                    filled = false;
                } else {
                    filled = true;
                }
                if (TextUtils.isEmpty(otpInput.getText().toString())) {
                    otpInput.setError(getString(R.string.empty_field));
                    filled = false;
                }
                if (filled) {
                    if (isNetworkAvailable()) {
                        verifyOtp(mobileNumberInput.getText().toString().trim(), otpInput.getText().toString().trim());
                        return;
                    }
                    // Offline here gives only a toast, with no snackbar.
                    Toast.makeText(thisActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        otpInput.setOnEditorActionListener(new OtpEditorActionListener(this));
        // Both the activity and this listener map a position to isdCodes and fall back to 968 when
        // nothing is selected.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position must be within isdCodes, which holds one entry, so only position 0
                // is valid.
                isdCode = ((Integer) isdCodes.get(position)).intValue();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
                isdCode = 968;
            }
        });
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Same mapping as the anonymous listener: the position indexes isdCodes.
        isdCode = ((Integer) isdCodes.get(position)).intValue();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // Falls back to Oman's code when nothing is selected.
        isdCode = 968;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all saved state, including typed text, so nothing is restored
        // on recreation.
        outState.clear();
    }
}

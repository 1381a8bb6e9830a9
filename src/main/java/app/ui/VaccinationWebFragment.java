/*
 * Fragment that shows the portal's vaccine pre-registration page or its EUDCC-Wallet page inside a
 * WebView. onCreate reads the mode flag from the arguments and requests any camera, record-audio
 * or audio-settings permission not yet granted. onCreateView configures the WebView, shows a
 * loading dialog and requests a vaccination code for the stored username. VaccinationCallback
 * receives that code and calls loadCertificatePage, which builds the URL from the mode, the code
 * and the language. The host activity must implement FragmentNavigator.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;
import app.listener.FragmentNavigator;
import app.permission.AudioPermissionChecker;
import app.permission.CameraPermissionChecker;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

public class VaccinationWebFragment extends Fragment {

    private static final String ARG_PARAM = "ARG_PARAM";


    public LoadingDialog loadingIndicator;
    public ApiService apiService;
    public String authToken;
    public SharedPreferences authPrefs;
    public WebView webView;
    public FragmentNavigator navigator;
    /**
     * Selects the page, the toolbar title and the user agent: true for pre-registration, false for
     * the wallet.
     */
    public boolean preRegistration = false;
    /**
     * Set in onAttach and read by VaccinationCallback and loadCertificatePage; null before
     * attachment.
     */
    public Context context;



    public VaccinationWebFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *

     * @return A new instance of VaccinationWebFragment.
     */
    public static VaccinationWebFragment newInstance(boolean preRegistration) {
        VaccinationWebFragment fragment = new VaccinationWebFragment();
        Bundle args = new Bundle();
        // Stored under ARG_PARAM and read back in onCreate, so the mode comes from the arguments
        // rather than from saved state.
        args.putBoolean(ARG_PARAM, preRegistration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is shown every time the fragment resumes, not just on first
        // show.
        navigator.setActionBarVisible(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super is not called and the bundle is emptied, so nothing is saved and a recreated
        // fragment starts from its arguments alone.
        outState.clear();
    }

    /**
     * Request code for the single permissions request made in onCreate.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 111;



    /**
     * The host activity must implement FragmentNavigator, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        navigator = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            preRegistration = getArguments().getBoolean(ARG_PARAM);
        }

        // Runtime permission requests exist only from API 23; on older versions no request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = CameraPermissionChecker.check(context);
            Log.d("TAG", "has camera permission: " + hasCameraPermission);
            int hasRecordPermission = PermissionUtils.recordAudioPermission(context);
            Log.d("TAG", "has record permission: " + hasRecordPermission);
            int hasAudioPermission = AudioPermissionChecker.check(context);
            Log.d("TAG", "has audio permission: " + hasAudioPermission);

            List<String> permissions = new ArrayList<String>();
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (hasAudioPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (!permissions.isEmpty()) {
                // Only the permissions not yet granted go into one request; when all three are
                // granted nothing is asked.
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vaccination_registration, container, false);

        ImageButton backNavigation = view.findViewById(R.id.ib_toolbar_back_button);
        backNavigation.setOnClickListener(new ActionClickListener(2, this));

        TextView title = view.findViewById(R.id.tv_toolbar_title);
        title.setText( preRegistration ? context.getResources().getString(R.string.vaccination_registration)
                : context.getResources().getString(R.string.dcc_wallet)
                );

        authPrefs = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
        loadingIndicator = new LoadingDialog(context);
        apiService = ApiClient.getInstance().getService();
        authToken = ApiClient.authHeader(authPrefs.getString("access_token", null));
        webView = view.findViewById(R.id.wv_mohWebsite);
        // setup web view settings
        if (webView.getSettings() != null)
        {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            // File and content access stay on, but file URLs may not read other files or
            // cross-origin content.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setDomStorageEnabled(true);
            // The wallet page is sent a desktop browser user agent, while pre-registration
            // identifies itself as "OutBreak".
            if (!preRegistration)
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/46.0.2490.71 Safari/537.36");
            else
                webView.getSettings().setUserAgentString("OutBreak");
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Page permission requests are decided by PermissionWebChromeClient, which grants them
            // only to the portal origin.
            webView.setWebChromeClient(new PermissionWebChromeClient());
        }

        String username = authPrefs.getString("username", "");
        // The loading dialog is shown only while isAdded() is true. The callback dismisses it under the
        // same check.
        if (context != null && isAdded()) {
            loadingIndicator.show(context);
        }

        HashMap<String, Object> params = new HashMap<>();
        // The stored username is sent as the mobile number; parseLong throws NumberFormatException
        // if it is not numeric, including the "" default when no username was saved.
        params.put("mobileNo", Long.parseLong(username));
        apiService
                .getVaccinationCode(authToken, params)
                .enqueue( new VaccinationCallback( this));
        // The view is returned before the code arrives; VaccinationCallback later loads the page
        // and closes the dialog.
        return view;
    }

    public static void loadCertificatePage(VaccinationWebFragment fragment, String webCode){
        // Defaults to English; any stored language not containing "en" switches to Arabic, e.g.
        // "en" or "en-US" gives en, while "ar" or "fr" gives ar.
        String lang = "en";
        try {
            SharedPreferences langPrefs = fragment.context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
            // Without a saved choice, the device locale's language is used.
            String selectedLanguage = langPrefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
            if (!selectedLanguage.contains("en"))
                lang = "ar";
            // E.g. with code X and Arabic selected, pre-registration opens BASE_URL +
            // "#/vaccine-pre-register/X/ar" and the wallet opens BASE_URL + "#/EUDCC-Wallet/X/ar".
            String url = fragment.preRegistration
                    ? Constants.BASE_URL + "#/vaccine-pre-register/" + webCode + "/" + lang
                    : Constants.BASE_URL + "#/EUDCC-Wallet/" + webCode + "/" + lang;

            fragment.webView.loadUrl(url);
        }catch(Exception e){
            // Any exception, such as a null context or webView, is only printed, and the WebView
            // keeps its current page.
            e.printStackTrace();
        }
    }
}

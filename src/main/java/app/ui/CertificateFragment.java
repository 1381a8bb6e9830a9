/*
 * Shows a web page in a WebView under a toolbar title, with an optional print button. A page whose
 * certificate fails normal validation still loads if that certificate matches one bundled as a raw
 * resource. newInstance packs url, title and flag into the arguments. onCreate reads them back and
 * parses the bundled certificates into the certificates list, which the WebView's SSL-error
 * callback built in onCreateView then consults. onAttach must run before the view is built,
 * because the click handlers and onStart use the stored context and navigationHost.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;

public class CertificateFragment extends Fragment {
    public Context context;
    public String title;
    public String url;
    public boolean vaccineCert = false ;
    public WebView webView;
    public FragmentNavigator navigationHost;
    public TextView titleView ;
    /**
     * Raw resources read in onCreate, each parsed as one X.509 certificate; an entry that fails to
     * parse is logged and skipped.
     */
    public static final int[] CERT_RESOURCE_IDS = new int[] {
            R.raw.new_cert
    };

    // Certificates accepted when the WebView reports an SSL error
    public final ArrayList<SslCertificate> certificates =
            new ArrayList<SslCertificate>();
    public CertificateFragment() {
        // Required empty public constructor
    }


    /**
     * url is the page to load. The title goes on the toolbar. vaccineCert shows the print button
     * and sets the custom user agent.
     */
    public static CertificateFragment newInstance(String url, String title, boolean vaccineCert) {
        // The keys written here must match the ones onCreate reads, and onCreate calls
        // getArguments() without a null check, so an instance built without arguments fails there.
        CertificateFragment fragment = new CertificateFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAM1", url);
        args.putString("TITLE", title);
        args.putBoolean("VACCINE-CERT", vaccineCert);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // navigationHost was set in onAttach, which precedes onStart; this runs on every start, so
        // the action bar is shown again when returning to this fragment.
        navigationHost.setActionBarVisible(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Empties the bundle so no instance state from this fragment is saved.
        outState.clear();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // context is kept for resource lookups and for the print service used by the click handler
        // in onCreateView.
        this.context = context;
        // The host must implement FragmentNavigator
        this.navigationHost = (FragmentNavigator) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys leave url and title null; a null title shows as empty text, and a null url
        // reaches loadUrl in onCreateView.
        if (getArguments().getString("ARG_PARAM1") != null) {
            url = getArguments().getString("ARG_PARAM1");
        }
        if (getArguments().getString("TITLE") != null) {
            title = getArguments().getString("TITLE");
        }
        // getBoolean returns false when the key is absent.
        vaccineCert = getArguments().getBoolean("VACCINE-CERT");


        // Load the certificates from the resources

        try {
            // If the X.509 factory is unavailable, the outer catch leaves certificates empty, and
            // every SSL error is then cancelled.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            for (int certResId : CERT_RESOURCE_IDS) {
                InputStream caInput = requireContext().getResources().openRawResource(certResId);

                BufferedInputStream bis = new BufferedInputStream(caInput);
                try {
                    // Only X509Certificate results are wrapped into the SslCertificate form that
                    // the SSL callback compares against.
                    Certificate cert = cf.generateCertificate(bis);

                    if (cert instanceof X509Certificate) {
                        SslCertificate sslCert =
                                new SslCertificate((X509Certificate) cert);

                        certificates.add(sslCert);
                    } else {
                        Log.w("TAG", "Wrong Certificate format: " + certResId);
                    }
                } catch (CertificateException e) {
                    Log.w("TAG", "Cannot read certificate: " + certResId);
                } finally {
                    // The streams are closed whether or not parsing succeeded; closing bis already
                    // closes the caInput it wraps.
                    try {
                        bis.close();
                        caInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_web_view_side_menu, container, false);
        titleView = root.findViewById(R.id.tv_toolbar_title);
        ImageButton backBtn = root.findViewById(R.id.ib_toolbar_back_button);
        ImageView cvsDownload = root.findViewById(R.id.iv_cvs_download);
        if(vaccineCert)
        {
            cvsDownload.setVisibility(View.VISIBLE);
        }else
        {
            cvsDownload.setVisibility(View.GONE);
        }
        // webView is assigned below, before any click can arrive, so this handler uses the
        // inflated WebView.
        cvsDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                // The job name joins two string resources with a bar, so resources reading A and B
                // give "A|B".
                String jobName = context.getResources().getString(R.string.vaccine_cert) + "|" +
                        getString(R.string.app_name);
                PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
                // print starts the job with default attributes, and the returned job is added to
                // the list that getPrintJobs returns.
                printManager.getPrintJobs().add(printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build()));
            }
        });
        webView = root.findViewById(R.id.wv_mohWebsite);
        titleView.setText(title);


        // File and content access are on, but pages loaded from file URLs may not read other files
        // or origins.
        if (webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDomStorageEnabled(true);

            if (vaccineCert){
                webView.getSettings().setUserAgentString("OutBreak");
            }
        }


        // Replaces the plain WebViewClient set above, so this client handles SSL errors and keeps
        // navigation inside the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                // A certificate is accepted only if its toString matches a bundled certificate and
                // every key in that certificate's saved-state Bundle then passes the value
                // comparison below.
                boolean isValid = false;

                SslCertificate cert = error.getCertificate();
                // saveState flattens the certificate into a Bundle so its fields can be compared
                // key by key.
                Bundle bun = SslCertificate.saveState(cert);

                // Proceed only if the certificate matches one of the bundled
                // certificates in every saved field
                for (SslCertificate certificate : certificates) {
                    if (TextUtils.equals(cert.toString(), certificate.toString())) {
                        Bundle newBun = SslCertificate.saveState(certificate);

                        for (String key : newBun.keySet()) {
                            Object bunVal = bun.get(key);
                            Object newBunVal = newBun.get(key);

                            // Byte arrays need Arrays.equals, because equals on arrays compares
                            // identity rather than content.
                            isValid =
                                    ((bunVal instanceof byte[] && newBunVal instanceof byte[]) ?
                                            Arrays.equals((byte[]) bunVal, (byte[]) newBunVal) :
                                            (bunVal == null || bunVal.equals(newBunVal)));
                            // The first mismatching key ends the comparison for this certificate
                            // with isValid false.
                            if (!isValid) {
                                break;
                            }
                        }
                    }

                    // Stops at the first bundled certificate that matched on every key.
                    if (isValid) {
                        break;
                    }
                }

                // proceed lets the load continue, while cancel stops it and the page is not shown.
                if (isValid) {
                    handler.proceed();
                } else {
                    handler.cancel();

                    Log.w("TAG", "SSL Error " + error.getPrimaryError());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true marks the navigation
                // as handled, so no external app is opened.
                view.loadUrl(url);
                webView.requestFocus();
                return true;
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the title is the reminder_symptoms_entry string, back restarts MainActivity
                // and finishes the host instead of asking the navigator to go back.
                if(titleView.getText().equals(context.getResources().getString(R.string.reminder_symptoms_entry))){
                    Activity myContext = getActivity();
                    // getActivity is null once the fragment is detached, and then nothing is
                    // started.
                    if(myContext != null) {
                        startActivity(new Intent(myContext, MainActivity.class));
                        myContext.finish();
                    }
                }else{
                    navigationHost.goBack();
                }
            }
        });
        // Any exception thrown while loading or focusing opens LoginActivity instead.
        try {
            webView.loadUrl(url);
            webView.requestFocus();
        } catch (Exception e){
            FragmentActivity myContext = getActivity();
            Intent i = new Intent(myContext, LoginActivity.class);
            startActivity(i);
        }





        webView.requestFocus();
        return root;    }
}

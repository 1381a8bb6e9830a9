/*
 * Sets up the application process for background beacon detection and for periodic upload of
 * finished sightings. onCreate first builds a TLS socket factory that presents a bundled client
 * key and trusts a bundled server certificate, and hands it to a Volley request queue. It then
 * opens the sightings database, configures the shared BeaconManager and starts region monitoring
 * through RegionBootstrap, whose enter, exit and state callbacks on this object each start
 * BeaconService. onCreate also posts periodicTask on the main-thread handler, which every 15
 * minutes collects sightings whose end time is more than ten minutes old and posts them as JSON.
 * The static instance, beaconManager and backgroundRegion fields are set only once onCreate has
 * run.
 */
package om.gov.moh.tarassudapplication;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import app.core.common.support.CertificateHostnameVerifier;
import app.core.common.support.ErrorListener;
import app.core.common.support.JsonRequest;
import app.core.common.support.ResponseListener;
import app.core.common.support.data.BeaconDatabaseHelper;
import app.core.common.support.data.BeaconRecord;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.logging.LogManager;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the BootstrapNotifier for RegionBootstrap, so monitoring events for backgroundRegion
 * reach the three did* methods below even with no activity open.
 */
public class BeaconNotification extends Application implements BootstrapNotifier {
    /**
     * Process-wide manager, the same one BeaconService obtains from getInstanceForApplication;
     * null until onCreate runs.
     */
    public static BeaconManager beaconManager;
    /**
     * Monitored by the RegionBootstrap created in onCreate.
     */
    public static Region backgroundRegion;
    public static BeaconNotification instance;
    public BeaconDatabaseHelper database;
    /**
     * Left null when any step of the TLS setup in onCreate throws.
     */
    public SSLSocketFactory sslSocketFactory;

    static {
        // Loads the native library that implements postBleDetectionApi; the native method cannot
        // be called until this has run, and a missing library makes class initialisation fail.
        System.loadLibrary("keys");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stays null unless the whole chain below succeeds; it is copied to the field and passed
        // to HurlStack in either case.
        SSLSocketFactory sslSocketFactory = null;
        try {

            CertificateFactory cf;
            cf = CertificateFactory.getInstance("X.509");
            InputStream caInput;
            caInput = this.getResources().openRawResource(R.raw.server_cert);

            Certificate ca;
            try {
                // The finally block closes the resource stream even when the certificate cannot be
                // parsed.
                ca = cf.generateCertificate(caInput);
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                caInput.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty key store; setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers built from this store accept server chains anchored at the single
            // bundled certificate stored under the alias ca.
            tmf.init(keyStore);

            HostnameVerifier hv = new CertificateHostnameVerifier(this);

            KeyStore clientStore;
            // The client key store is PKCS12 and is read from a bundled raw resource; its keys are
            // what the key managers present when a server asks for a client certificate.
            clientStore = KeyStore.getInstance("PKCS12");
            InputStream cert = this.getResources().openRawResource(R.raw.client);
            clientStore.load(cert, "<client-keystore-password>".toCharArray());
            cert.close();

            KeyManagerFactory keyManagerFactory;
            keyManagerFactory = KeyManagerFactory.getInstance("X509");

            try {
                // A key that cannot be recovered is only printed, and execution goes on to build
                // the context.
                keyManagerFactory.init(clientStore, "<client-keystore-password>".toCharArray());
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            }

            // From here on, every HttpsURLConnection in the process uses hv and this context's
            // factory unless a connection sets its own.
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
            SSLContext context = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider choose its default source.
            context.init(keyManagerFactory.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            sslSocketFactory = context.getSocketFactory();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        this.sslSocketFactory = sslSocketFactory;

        // The queue is built with whatever factory resulted, null included, and periodicTask sends
        // its uploads through it.
        requestQueue = Volley.newRequestQueue(this, new HurlStack(null, sslSocketFactory));

        // periodicTask reads the sighting records through this helper.
        database = new BeaconDatabaseHelper(this);

        instance = this;
        beaconManager = BeaconManager.getInstanceForApplication(this);
        BeaconParser beaconParser = new BeaconParser();
        // Adds to the shared manager a parser whose layout has three identifier fields and a power
        // byte; BeaconService adds its own parser to the same list.
        beaconParser.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        beaconManager.getBeaconParsers().add(beaconParser);

        // Foreground: each scan lasts 1100 ms with no pause between scans.
        beaconManager.setForegroundScanPeriod(1100);
        beaconManager.setForegroundBetweenScanPeriod(0l);
        // Static switch that affects every manager in the process; it keeps the library off the
        // Android 5 scanning API.
        BeaconManager.setAndroidLScanningDisabled(true);



        // Background: scan for 1100 ms, then pause for 1200 ms; on Android 8 and later the warning
        // below is logged that this short pause has no effect.
        beaconManager.setBackgroundScanPeriod(1100l);
        beaconManager.setBackgroundBetweenScanPeriod(1200l);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogManager.w("BeaconManager", "Setting a short backgroundBetweenScanPeriod has no effect on Android 8+, which is limited to scanning every ~15 minutes");
        }

        try {
            // Any exception from applying the new periods is swallowed so that startup continues.
            beaconManager.updateScanPeriods();
        } catch (Exception e) {
            
        }

        // A region whose three identifiers are all null matches every beacon the parsers decode.
        backgroundRegion =
                new Region("backgroundRegion",
                        null, null, null);

        // Constructing the bootstrap begins monitoring backgroundRegion and routes its events to
        // this object; no reference to it is kept.
        RegionBootstrap regionBootstrap = new RegionBootstrap(this, backgroundRegion);

        // Constructing the saver registers it with the application, so the library switches
        // between the foreground and background scan periods above as activities come and go.
        BackgroundPowerSaver backgroundPowerSaver = new BackgroundPowerSaver(this);

        // The first upload of finished sightings; periodicTask schedules the next ones itself.
        handler.post(periodicTask);
    }

    ArrayList<BeaconRecord> savedList = new ArrayList<>();
    /**
     * Created while the Application is constructed on the main thread, so periodicTask runs on the
     * main looper.
     */
    public Handler handler = new Handler();
    /**
     * Each run selects finished sightings, posts them in one request and then schedules itself
     * again; the next run is scheduled only when this one reaches its last line.
     */
    public Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            SharedPreferences apiAuthToken;
            apiAuthToken = getSharedPreferences("api_auth_token", MODE_PRIVATE);
            // An empty username, the default when none is stored, means records are still checked
            // but nothing is sent.
            String userName = apiAuthToken.getString("username", "");

            // Built afresh on every run, so a record that is not sent stays in the database and is
            // checked again on the next run if its status is still n.
            ArrayList<BeaconRecord> savedList = new ArrayList<>();
            if (database.getBeaconCount() > 0) {
                for (BeaconRecord beaconRecord : database.getAllBeacons()) {
                    try {
                        // The format keeps only minutes, so the current time is formatted and
                        // parsed back to drop its seconds before the subtraction; month names are
                        // parsed in English whatever the device locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
                        Date currentTime = Calendar.getInstance().getTime();
                        String startTime = simpleDateFormat.format(currentTime);
                        Date endTime = simpleDateFormat.parse(beaconRecord.endTime);
                        // Minutes elapsed since the record's end time
                        long dateDiff = (simpleDateFormat.parse(startTime).getTime() - endTime.getTime()) / 60000;

                        // Only records with status n are candidates; records with any other status
                        // are skipped.
                        if (beaconRecord.status.equals("n")) {
                            // A sighting whose start and end times are the same is not sent.
                            if (!beaconRecord.startTime.equals(beaconRecord.endTime)) {
                                // Example: an end time of 10:00 with now at 10:11 gives 11, so the
                                // record is sent; at 10:10:59 now becomes 10:10, which gives 10,
                                // and the record waits for a later run.
                                if (dateDiff > 10) {
                                    // The copy carries the id, identifiers, times, accuracy and
                                    // position, but not the status.
                                    BeaconRecord copy = new BeaconRecord();
                                    copy.id = beaconRecord.id;
                                    copy.uuid = beaconRecord.uuid;
                                    copy.minor = beaconRecord.minor;
                                    copy.major = beaconRecord.major;
                                    copy.startTime = beaconRecord.startTime;
                                    copy.endTime = beaconRecord.endTime;
                                    copy.accuracy = beaconRecord.accuracy;
                                    copy.longitude = beaconRecord.longitude;
                                    copy.latitude = beaconRecord.latitude;
                                    savedList.add(copy);
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // A record whose end time does not parse is skipped, and the remaining
                        // records are still checked.
                        e.printStackTrace();
                    }
                }
            }

            if (savedList.size() > 0) {
                if (database.getBeaconCount() > 0) {
                    if (!"".equals(userName)) {
                        System.out.println("----------------- size -------------" + savedList.size());
                        // The path comes from the native method as Base64 and is decoded with the
                        // platform default charset before it is appended to BASE_URL.
                        byte[] pathBytes = Base64.decode(postBleDetectionApi(), Base64.DEFAULT);
                        String path = new String(pathBytes);
                        String POST_URI = Constants.BASE_URL + path;

                        Map<String, Object> params = new HashMap<>();
                        JSONArray beaconList = new JSONArray();
                        SharedPreferences authTokenPrefs = getSharedPreferences("api_auth_token", MODE_PRIVATE);
                        // Stored in the public accessToken field; a missing token leaves the field
                        // null.
                        accessToken = authTokenPrefs.getString("access_token", null);
                        String username = authTokenPrefs.getString("username", "");

                        for (BeaconRecord beacon : savedList) {
                            JSONObject beaconObj = new JSONObject();
                            try {
                                // Long.parseLong needs the stored username to be a plain decimal
                                // number.
                                beaconObj.put("mobileNo", Long.parseLong(username));
                                beaconObj.put("startTime", beacon.startTime);
                                beaconObj.put("endTime", beacon.endTime);
                                beaconObj.put("accuracy", beacon.accuracy);

                                beaconObj.put("uuid", beacon.uuid);
                                beaconObj.put("major", beacon.major);
                                beaconObj.put("minor", beacon.minor);
                                beaconObj.put("latitude", beacon.latitude);
                                beaconObj.put("longitude", beacon.longitude);
                            } catch (JSONException e) {
                                // A JSONException is printed, and the object is still appended
                                // with whatever fields were set before the failure.
                                e.printStackTrace();
                            }

                            beaconList.put(beaconObj);
                            // Putting the same array again on every pass leaves a single beacons
                            // key holding all the objects, so the body has the form {"beacons":
                            // [...]}.
                            params.put("beacons", beaconList);
                        }
                        JSONObject jsonObject = new JSONObject(params);
                        // ResponseListener receives savedList, which holds exactly the records
                        // sent, and both listeners get this Application as their context.
                        Request<JSONObject> customRequest = new JsonRequest(BeaconNotification.this, Request.Method.POST, POST_URI, jsonObject, new ResponseListener(BeaconNotification.this, savedList), new ErrorListener(BeaconNotification.this));
                        // A 30-second timeout with one retry; a backoff multiplier of 1.0 gives
                        // the retry the same timeout.
                        customRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                        requestQueue.add(customRequest);
                    }
                }
            }
            new Timer();
            // 900000 ms is 15 minutes, counted from the end of this run.
            handler.postDelayed(periodicTask, 900000);
        }
    };

    /**
     * Implemented in the native library loaded by the static block.
     */
    public native String postBleDetectionApi();
    /**
     * Refreshed from preferences on every run that uploads.
     */
    public String accessToken;
    public RequestQueue requestQueue;

    @Override
    public void didEnterRegion(Region region) {
        // startService can throw on Android 8 and later when the app may not start a background
        // service; any such exception is dropped.
        try {
            Intent startServiceIntent = new Intent(getApplicationContext(), BeaconService.class);
            startService(startServiceIntent);
        } catch (Exception e) {}
    }

    @Override
    public void didExitRegion(Region region) {
        // Exit is answered the same way, by starting the service and dropping any exception.
        try {
            Intent startServiceIntent = new Intent(getApplicationContext(), BeaconService.class);
            startService(startServiceIntent);
        } catch (Exception e) {}
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        // A state change for the region also starts the service, whatever state is reported.
        try {
            Intent startServiceIntent = new Intent(getApplicationContext(), BeaconService.class);
            startService(startServiceIntent);
        } catch (Exception e) {}
    }
}

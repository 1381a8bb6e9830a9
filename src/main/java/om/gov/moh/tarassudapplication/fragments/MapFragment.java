/*
 * Shows case counts on a Google Map as red circles at one of three levels picked by a three-step
 * seek bar, and opens a bottom dialog with a line chart and a bar chart for a tapped circle. The
 * welayat and region layers are drawn from the region list passed in the arguments, and the nation
 * layer from the country list. Each circle carries its area code as a tag; a tap sends that code
 * in a POST body to one of three URLs, and the response listener receives both charts. The
 * populate methods fill a chart either by rebuilding its data sets or by replacing their values.
 * The fragment must be attached, so that context and listener are set, before the view is created.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;

import om.gov.moh.tarassudapplication.R;
import app.ui.IntegerValueFormatter;
import om.gov.moh.tarassudapplication.callbacks.NationChartsErrorListener;
import app.core.common.support.JsonRequest;
import om.gov.moh.tarassudapplication.callbacks.NationChartsResponseListener;
import om.gov.moh.tarassudapplication.callbacks.RegionChartsResponseListener;
import om.gov.moh.tarassudapplication.callbacks.WelayatChartsResponseListener;
import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.models.Constants;
import app.covid.model.WalayatReport;
import app.covid.model.OnsetStatsResponse;
import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import app.covid.model.RegionStatsResponse;
import om.gov.moh.tarassudapplication.views.TextViewMarker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Map screen that draws case circles at three levels (welayat, region, nation) chosen by a
 * three-step seek bar, and opens a dialog with line and bar charts for a tapped area. Host
 * activity must implement FragmentNavigator.
 */
public class MapFragment extends Fragment {
    /**
     * Created once in onCreateView with the host's SSL socket factory; showChartsDialog queues
     * every chart request here, so it must exist before any circle can be tapped.
     */
    public RequestQueue requestQueue;
    /**
     * The host activity cast in onAttach; onCreateView relies on it for the SSL socket factory.
     */
    public FragmentNavigator listener;
    /**
     * Stored in onAttach and used for resources, dialogs, vibration and preferences; it stays null
     * until the fragment is attached.
     */
    public Context context;

    static {System.loadLibrary("keys");}
    /**
     * Each native method returns Base64 text that the static fields decode into a path appended to
     * Constants.BASE_URL.
     */
    public static native String getWalayatApi();
    public static native String getRegionMapApi();
    public static native String getNationMapApi();

    /**
     * Static initializers run in textual order, so the library load in the block above runs before
     * these fields call the native methods; moving the block below these fields would make the
     * first call fail with UnsatisfiedLinkError. The three URLs are fixed for the life of the
     * class.
     */
    public static final String walayatApiUrl = Constants.BASE_URL+ new String(Base64.decode(getWalayatApi(), Base64.DEFAULT));
    public static final String regionApiUrl = Constants.BASE_URL+ new String(Base64.decode(getRegionMapApi(), Base64.DEFAULT));
    public static final String nationApiUrl = Constants.BASE_URL+ new String(Base64.decode(getNationMapApi(), Base64.DEFAULT));

    /**
     * Set by showNoInternetDialog and cleared when the user cancels it or when the view is
     * destroyed, so a non-null value means the dialog may still be on screen.
     */
    public Dialog noInternetDialog;
    /**
     * Replaced on every circle tap; onDestroyView dismisses whichever dialog is held here last.
     */
    public AlertDialog chartsDialog;
    /**
     * Progress 0, 1 and 2 select the welayat, region and nation layers; circle taps read the
     * current progress to decide which URL to call.
     */
    public SeekBar seekBar;
    public View rootView;
    /**
     * Brought to the front and hidden at creation, and hidden again on every seek bar change.
     */
    public View overlayView;

    /**
     * Filled by drawWelayatMarkers with the circles it adds to the map.
     */
    public Circle[] welayatCircles;
    /**
     * Indexed by position in regionData; drawRegionMarkers writes one circle per region.
     */
    public Circle[] regionCircles;
    /**
     * Indexed by position in nationData; drawNationMarkers writes one circle per country.
     */
    public Circle[] nationCircles;

    public TextView titleText;
    public TextView infectedText;
    public TextView quarantinedText;
    public TextView deathText;
    public TextView recoveredText;

    /**
     * Each entry is a region with its own list of welayat; both the welayat layer and the region
     * layer are drawn from this list.
     */
    public ArrayList<WilayaStatsResponse.RegionWithWilayatStat> regionData;
    /**
     * One entry per country, drawn by the nation layer.
     */
    public ArrayList<CountryStatsResponse.CountryStat> nationData;



    /**
     * Reads the two data lists from the arguments; getArguments() must not be null, and a missing
     * key leaves the field null, which onCreateView then dereferences when sizing the circle
     * arrays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().getSerializable("ARG_PARAM2") != null) {
            regionData = (ArrayList<WilayaStatsResponse.RegionWithWilayatStat>) getArguments().getSerializable("ARG_PARAM2");
        }
        if (getArguments().getSerializable("ARG_PARAM3") != null) {
            nationData = (ArrayList<CountryStatsResponse.CountryStat>) getArguments().getSerializable("ARG_PARAM3");
        }
    }

    /**
     * Builds the view once and keeps it in rootView; later calls reuse the same view, map and
     * listeners instead of inflating again.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Only the first call inflates and wires everything; the else branch handles reuse of the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map, container, false);
            // Uses listener, so onAttach must have run before this line; HurlStack applies the
            // host's socket factory to every HTTPS request in this queue.
            requestQueue = Volley.newRequestQueue(context, new HurlStack(null,listener.getSslSocketFactory()));




            // Seekbar
            seekBar = rootView.findViewById(R.id.seekBar);
            // Progress starts at 0 so the welayat layer drawn on map ready matches the seek bar
            // position; the max of 2 gives exactly the three layer steps.
            seekBar.setProgress(0);
            seekBar.setMax(2);

            // Overlay View
            overlayView = rootView.findViewById(R.id.view);
            // Raising the overlay above its siblings lets it cover the map when shown.
            overlayView.bringToFront();
            overlayView.setVisibility(View.GONE);

            // Textviews
            titleText = rootView.findViewById(R.id.tv_title);
            infectedText = rootView.findViewById(R.id.tv_infected);
            quarantinedText = rootView.findViewById(R.id.tv_quarantined);
            deathText = rootView.findViewById(R.id.tv_death);
            recoveredText = rootView.findViewById(R.id.tv_recovered);

            // Region Circles
            regionCircles = new Circle[regionData.size()+1];

            // Nation Circles
            nationCircles = new Circle[nationData.size()+1];




            // If the map child fragment is absent, getMapAsync throws a NullPointerException that
            // is caught and printed, so the view is still returned without a map.
            try{
                SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.img_map));
                // The callback runs later, once the map is ready; drawing, the seek bar listener
                // and the circle click listener are all installed inside it, so seek bar moves
                // before then change nothing on the map.
                mapFragment.getMapAsync(new OnMapReadyCallback() { @Override public void onMapReady(GoogleMap googleMap) {

                    // Set the map style using a custom JSON style file
                    try {
                        // A missing style resource or a style the map rejects is only logged; the
                        // map then keeps its default look and setup continues.
                        MapStyleOptions styleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json);

                        boolean success;
                        success = googleMap.setMapStyle(styleOptions);
                        if (!success) {
                            Log.e("ContentValues", "Style parsing failed.");
                        }
                    } catch (Resources.NotFoundException e) {
                        Log.e("ContentValues", "Can't find style. Error: ", e);
                    }


                    // Set the map type
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


                    // Clear the map
                    googleMap.clear();


                    // UI settings
                    googleMap.getUiSettings().setZoomControlsEnabled(true);

                    // Compass, zoom and scroll gestures are enabled together so the user can move
                    // freely between the fixed camera views each layer sets.
                    googleMap.getUiSettings().setCompassEnabled(true);

                    googleMap.getUiSettings().setZoomGesturesEnabled(true);

                    googleMap.getUiSettings().setScrollGesturesEnabled(true);



                    // Data Points
                    drawWelayatMarkers(MapFragment.this, googleMap);


                    // Thumb
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.welayat_ic);

                    // The thumb icon shows the current layer; it is set here to match the initial
                    // welayat drawing and changed on every layer switch.
                    seekBar.setThumb(drawable);

                    // Seekbar
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        // Runs for every progress change, hides the overlay, vibrates for 500 ms,
                        // then redraws the map for the new layer; each draw method clears the map
                        // first, so only one layer is visible at a time.
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            overlayView.setVisibility(View.GONE);

                            // Vibration
                            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

                            // VibrationEffect exists only from API 26 (O), so older devices use
                            // the deprecated vibrate(long) with the same 500 ms; a null Vibrator
                            // service skips vibration.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (vibrator != null){
                                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                }
                            }else{
                                if (vibrator != null){
                                    vibrator.vibrate(500);
                                }
                            }

                            // Set Markers
                            switch (progress){
                                // Welayat layer: the static draw method is given this fragment
                                // because it reads regionData and writes welayatCircles.
                                case 0:
                                    drawWelayatMarkers(MapFragment.this, googleMap);
                                    seekBar.setThumb(ContextCompat.getDrawable(context,R.drawable.welayat_ic));
                                    Toast.makeText(context,getResources().getString(R.string.welayat_data),Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    drawRegionMarkers(googleMap);
                                    seekBar.setThumb(ContextCompat.getDrawable(context,R.drawable.region_ic));
                                    Toast.makeText(context,getResources().getString(R.string.regions_data),Toast.LENGTH_SHORT).show();
                                    break;
                                // Nation layer: switches to the world-wide view and shows no
                                // toast, unlike the other two cases.
                                case 2:
                                    drawNationMarkers(googleMap);
                                    seekBar.setThumb(ContextCompat.getDrawable(context,R.drawable.world));
                                    break;
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });


                    // OnCameraChange Listener
                    GoogleMap.OnCameraMoveListener cameraChangeListener = new GoogleMap.OnCameraMoveListener() { @Override public void onCameraMove() {} };
                    // Both camera listeners are registered with empty bodies, so camera movement
                    // and idle events have no effect.
                    googleMap.setOnCameraMoveListener(cameraChangeListener);



                    // OnCameraIdle Listener
                    GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() { @Override public void onCameraIdle() {} };
                    googleMap.setOnCameraIdleListener(cameraIdleListener);

                    // A tapped circle opens the charts of its area; the seek bar tells the layer shown
                    googleMap.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() { @Override public void onCircleClick(Circle circle) {
                        // getTag returns the Integer code set by the draw method and is unboxed
                        // here; the layer name comes from the seek bar at tap time, so progress 0
                        // maps to WELAYAT, 1 to REGION and anything else to NATION.
                        showChartsDialog(MapFragment.this, (int) circle.getTag(), seekBar.getProgress() == 0 ? "WELAYAT" : seekBar.getProgress() == 1 ? "REGION" : "NATION");
                    }});

                }});
            }catch (NullPointerException ignored){
                // The exception is only printed; no error is shown to the user.
                System.out.print("NullPointerException caught");
            }
        }
         else {
            // A View can have only one parent, so the cached root is detached from the old
            // container before being returned; adding it while still attached would throw
            // IllegalStateException.
            if ((rootView.getParent() != null)){ ((ViewGroup)rootView.getParent()).removeView(rootView); }
        }
        return rootView;
    }

    /**
     * Dismisses and clears both dialogs so neither stays on screen after the view is gone; later
     * null checks then see them as closed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (noInternetDialog != null) {
            noInternetDialog.dismiss();
            noInternetDialog = null;
        }

        if (chartsDialog != null) {
            chartsDialog.dismiss();
            chartsDialog = null;
        }
    }

    /**
     * Keeps the context for later use and casts it to FragmentNavigator; a host that does not
     * implement it throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        listener = (FragmentNavigator) context;
    }



    /**
     * Wraps the area code in a one-key JSON object, so code 5 becomes {"code":5}; showChartsDialog
     * sends this as the POST body for every layer.
     */
    public final JSONObject buildRequestBody(int code) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("code", code);
        JSONObject requestBody = new JSONObject(jsonMap);
        return requestBody;
    }


    /**
     * Clears the map, then adds one clickable circle for every welayat of every region, tagged
     * with its welayat code, and animates to a fixed centre at zoom 8.
     */
    public static void drawWelayatMarkers(MapFragment fragment, GoogleMap googleMap){

        // CLEAR MAP
        googleMap.clear();

        // Loop through each region in the data array
        for (int i = 0; i < fragment.regionData.size(); i++) {

            // Loop through the welayats inside each region
            fragment.welayatCircles = new Circle[fragment.regionData.get(i).getWalayat().size()];

            for (int j = 0; j < fragment.regionData.get(i).getWalayat().size(); j++) {

                // Get the circle's center coordinates from the nested data
                double latitude = fragment.regionData.get(i).getWalayat().get(j).getLatitude();
                double longitude = fragment.regionData.get(i).getWalayat().get(j).getLongitude();
                LatLng center = new LatLng(latitude, longitude);
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(center);
                // Radius is in meters and scales with infection count, three meters per case: a
                // welayat with 100 infected gets a 300 m circle.
                circleOptions.radius(fragment.regionData.get(i).getWalayat().get(j).getInfected()*3);
                circleOptions.strokeColor(Color.RED);
                circleOptions.strokeWidth(2.0F);
                circleOptions.clickable(true);
                // The fill color is ARGB with alpha 0x40, about a quarter opacity, so map detail
                // stays visible beneath overlapping circles.
                circleOptions.fillColor(Color.parseColor("#40e03a3a"));
                Circle circle = fragment.welayatCircles[j] = googleMap.addCircle(circleOptions);
                // The area id is attached to each circle as its tag, so a tap can look
                // up which area to load charts for.
                circle.setTag(fragment.regionData.get(i).getWalayat().get(j).getWalayatCode());
            }
        }


        // Move the camera to the new LatLng
        LatLng target = new LatLng(23.4735, 56.9854);
        // Zoom 8 with zero tilt and bearing frames the whole welayat layer at once.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 8, 0, 0)));
    }

    //Region Map
    private void drawRegionMarkers(GoogleMap googleMap){

        // CLEAR MAP
        googleMap.clear();

        // Loop through each object in the data array
        for (int i = 0; i < regionData.size(); i++) {

            // Get the circle's center coordinates from the data
            double latitude = regionData.get(i).getLatitude();
            double longitude = regionData.get(i).getLongitude();

            LatLng center = new LatLng(latitude, longitude);
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(center);
            // Two meters per case here, so 100 infected gives a 200 m circle; regions use a
            // smaller factor than welayat.
            circleOptions.radius(regionData.get(i).getInfected()*2);
            circleOptions.strokeColor(Color.RED);
            circleOptions.strokeWidth(2.0F);
            circleOptions.clickable(true);
            circleOptions.fillColor(Color.parseColor("#40e03a3a"));
            // The array slot and the tag both follow the regionData index, and the tag holds the
            // region code read back on tap.
            Circle circle = regionCircles[i] = googleMap.addCircle(circleOptions);
            circle.setTag(regionData.get(i).getRegionCode());
        }


        // Move the camera to the new LatLng
        LatLng target = new LatLng(21.4735, 55.9754);
        // Zoom 6.5 shows a wider area than the welayat view because region circles are spread
        // further apart.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 6.5f, 0, 0)));
    }

    /**
     * Draws one circle per country with a radius of one meter per case, tagged with the country
     * code.
     */
    private void drawNationMarkers(GoogleMap googleMap){

        // CLEAR MAP
        googleMap.clear();

        // Loop through each object in the data array
        for (int i = 0; i < nationData.size(); i++) {

            // Get the circle's center coordinates from the data
            double latitude = nationData.get(i).getLatitude();
            double longitude = nationData.get(i).getLongitude();


            LatLng center = new LatLng(latitude, longitude);
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(center);
            circleOptions.radius(nationData.get(i).getInfected());
            circleOptions.strokeColor(Color.RED);
            circleOptions.strokeWidth(2.0F);
            circleOptions.clickable(true);
            circleOptions.fillColor(Color.parseColor("#40e03a3a"));
            Circle circle = nationCircles[i] = googleMap.addCircle(circleOptions);
            circle.setTag(nationData.get(i).getNationCode());
        }


        // Move the camera to the new LatLng
        LatLng target = new LatLng(0, 50);
        // Zoom 0 is the most zoomed-out Google Maps level, showing the whole world around this
        // fixed centre.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 0, 0, 0)));
    }

    /**
     * Builds four series from the daily rows: infected, currently sick, recovered and deaths. If
     * the chart already has data sets, their values are swapped in place; otherwise new styled
     * sets are created. The update branch reads sets 0 to 3 by position, so it depends on the
     * order used in the LineData constructor below.
     */
    public static void populateWelayatLineChart(MapFragment fragment, ArrayList<WalayatReport.WalayatCase> data,LineChart mLineChart) {

        YAxis.AxisDependency right = YAxis.AxisDependency.RIGHT;
        // Removes child views of the chart before new data is applied.
        mLineChart.removeAllViews();
        ArrayList<Entry> infectedValues = new ArrayList<>();
        ArrayList<Entry> quarantinedValues = new ArrayList<>();
        ArrayList<Entry> recoveredValues = new ArrayList<>();
        ArrayList<Entry> deathValues = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            // X is the row index, not a date, so the points stay evenly spaced; the onset date is
            // attached as the entry's data object.
            infectedValues.add(new Entry(i,data.get(i).getInfected(),data.get(i).getOnsetDate()));
            quarantinedValues.add(new Entry(i,data.get(i).getCurrentlySick(),data.get(i).getOnsetDate()));
            recoveredValues.add(new Entry(i,data.get(i).getRecovered(),data.get(i).getOnsetDate()));
            deathValues.add(new Entry(i,data.get(i).getDeath(),data.get(i).getOnsetDate()));

            // getOnsetDateNew is taken as milliseconds since the epoch, which is what the
            // Date(long) constructor expects.
            Date date = new Date(data.get(i).getOnsetDateNew());

            // A new SimpleDateFormat per row, fixed to English digits, turns each date into a
            // label such as 07/03.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format.format(date);
            xAxisValues.add(strDate);
        }


        // IndexAxisValueFormatter maps x value i to xAxisValues.get(i), so the labels line up with
        // entries only because both are built from the same index.
        mLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // A chart that already holds data sets takes the update path; the dialog built by
        // showChartsDialog starts with none, so a fresh dialog goes to the else branch.
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() >0) {
            // Update lineDataSet's data
            LineDataSet infectedSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(0);
            LineDataSet quarantinedSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(1);
            LineDataSet recoveredSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(3);

            infectedSet.setValues(infectedValues);
            infectedSet.notifyDataSetChanged();
            quarantinedSet.setValues(quarantinedValues);
            quarantinedSet.notifyDataSetChanged();
            recoveredSet.setValues(recoveredValues);
            recoveredSet.notifyDataSetChanged();
            deathSet.setValues(deathValues);
            deathSet.notifyDataSetChanged();

            // Data-level and chart-level notifications both run so axis ranges are recalculated
            // for the new values before the next draw.
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();

        }

        // First time data
        else {
            // All four series use the right Y axis and hide point circles, so only the lines are
            // drawn.
            LineDataSet infected = new LineDataSet(infectedValues, fragment.getResources().getString(R.string.infected));
            infected.setAxisDependency(right);
            infected.setColor(Color.RED);
            infected.setCircleColor(Color.RED);
            infected.setLineWidth(2);
            infected.setCircleRadius(3);
            infected.setFillAlpha(65);
            infected.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infected.setHighLightColor(Color.rgb(244, 117, 117));
            infected.setDrawCircleHole(false);
            infected.setDrawCircles(false);

            LineDataSet quarantined = new LineDataSet(quarantinedValues, fragment.getResources().getString(R.string.currently_sick));
            quarantined.setAxisDependency(right);
            quarantined.setColor(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.setCircleColor(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.setLineWidth(2);
            quarantined.setCircleRadius(3);
            quarantined.setFillAlpha(65);
            quarantined.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            quarantined.setDrawCircleHole(false);
            quarantined.setDrawCircles(false);
            quarantined.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recovered = new LineDataSet(recoveredValues, fragment.getResources().getString(R.string.recovered));
            recovered.setAxisDependency(right);
            recovered.setColor(Color.GREEN);
            recovered.setCircleColor(Color.GREEN);
            recovered.setLineWidth(2);
            recovered.setCircleRadius(3);
            recovered.setFillAlpha(65);
            recovered.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recovered.setDrawCircleHole(true);
            recovered.setDrawCircles(false);
            recovered.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deaths = new LineDataSet(deathValues, fragment.getResources().getString(R.string.death));
            deaths.setAxisDependency(right);
            deaths.setColor(Color.BLACK);
            deaths.setLineWidth(2);
            deaths.setDrawCircles(false);
            deaths.setFillAlpha(65);
            deaths.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deaths.setDrawCircleHole(false);

            // The order infected, currently sick, recovered, deaths fixes the indexes 0 to 3 that
            // the update branch reads back.
            LineData dataLine = new LineData(infected, quarantined, recovered, deaths);
            dataLine.setValueTextColor(Color.BLACK);
            dataLine.setValueTextSize(9);
            dataLine.setDrawValues(false);

            mLineChart.setData(dataLine);
            // Forcing exactly 10 labels spreads them evenly over the range whatever the row count.
            mLineChart.getXAxis().setLabelCount(10, true);
            // Set after setData, the integer formatter applies to the sets now held, though value
            // text is off by setDrawValues(false).
            dataLine.setValueFormatter(new IntegerValueFormatter());
        }}

    /**
     * Same steps as the welayat version but fed with region rows; the update branch again depends
     * on data sets 0 to 3 being in the order built below.
     */
    public static void populateRegionLineChart(MapFragment fragment, ArrayList<RegionStatsResponse.RegionStat> data,LineChart mLineChart) {

        YAxis.AxisDependency right = YAxis.AxisDependency.RIGHT;
        mLineChart.removeAllViews();
        ArrayList<Entry> infectedValues = new ArrayList<>();
        ArrayList<Entry> quarantinedValues = new ArrayList<>();
        ArrayList<Entry> recoveredValues = new ArrayList<>();
        ArrayList<Entry> deathValues = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();


        for (int i = 0; i < data.size(); i++) {

            infectedValues.add(new Entry(i,data.get(i).getInfected(),data.get(i).getOnsetDate()));
            quarantinedValues.add(new Entry(i,data.get(i).getCurrentlySick(),data.get(i).getOnsetDate()));
            recoveredValues.add(new Entry(i,data.get(i).getRecovered(),data.get(i).getOnsetDate()));
            deathValues.add(new Entry(i,data.get(i).getDeath(),data.get(i).getOnsetDate()));

            Date date = new Date(data.get(i).getOnsetDateNew());

            SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format.format(date);
            xAxisValues.add(strDate);

        }


        mLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() >0) {
            // Update lineDataSet's data
            LineDataSet infectedSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(0);
            LineDataSet quarantinedSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(1);
            LineDataSet recoveredSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(3);

            infectedSet.setValues(infectedValues);
            infectedSet.notifyDataSetChanged();
            quarantinedSet.setValues(quarantinedValues);
            quarantinedSet.notifyDataSetChanged();
            recoveredSet.setValues(recoveredValues);
            recoveredSet.notifyDataSetChanged();
            deathSet.setValues(deathValues);
            deathSet.notifyDataSetChanged();

            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();

        }

        // First time data
        else {
            LineDataSet infected = new LineDataSet(infectedValues, fragment.getResources().getString(R.string.infected));
            infected.setAxisDependency(right);
            infected.setColor(Color.RED);
            infected.setCircleColor(Color.RED);
            infected.setLineWidth(2);
            infected.setCircleRadius(3);
            infected.setFillAlpha(65);
            infected.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infected.setHighLightColor(Color.rgb(244, 117, 117));
            infected.setDrawCircleHole(false);
            infected.setDrawCircles(false);

            LineDataSet quarantined = new LineDataSet(quarantinedValues, fragment.getResources().getString(R.string.currently_sick));
            quarantined.setAxisDependency(right);
            quarantined.setColor(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.setCircleColor(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.setLineWidth(2);
            quarantined.setCircleRadius(3);
            quarantined.setFillAlpha(65);
            quarantined.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            quarantined.setDrawCircleHole(false);
            quarantined.setDrawCircles(false);
            quarantined.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recovered = new LineDataSet(recoveredValues, fragment.getResources().getString(R.string.recovered));
            recovered.setAxisDependency(right);
            recovered.setColor(Color.GREEN);
            recovered.setCircleColor(Color.GREEN);
            recovered.setLineWidth(2);
            recovered.setCircleRadius(3);
            recovered.setFillAlpha(65);
            recovered.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recovered.setDrawCircleHole(false);
            recovered.setDrawCircles(false);
            recovered.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deaths = new LineDataSet(deathValues, fragment.getResources().getString(R.string.death));
            deaths.setAxisDependency(right);
            deaths.setColor(Color.BLACK);
            deaths.setCircleColor(Color.BLACK);
            deaths.setLineWidth(2);
            deaths.setCircleRadius(3);
            deaths.setFillAlpha(65);
            deaths.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deaths.setDrawCircleHole(false);
            deaths.setDrawCircles(false);
            deaths.setHighLightColor(Color.rgb(244, 117, 117));

            LineData dataLine = new LineData(infected, quarantined, recovered, deaths);
            dataLine.setValueTextColor(Color.BLACK);
            dataLine.setValueTextSize(9);
            dataLine.setDrawValues(false);

            mLineChart.setData(dataLine);
            mLineChart.getXAxis().setLabelCount(10, true);
            dataLine.setValueFormatter(new IntegerValueFormatter());
        }}

    /**
     * Same steps as the other line charts, fed with country rows.
     */
    public static void populateNationLineChart(MapFragment fragment, ArrayList<OnsetStatsResponse.OnsetStat> data,LineChart mLineChart) {

        YAxis.AxisDependency right = YAxis.AxisDependency.RIGHT;
        mLineChart.removeAllViews();
        ArrayList<Entry> infectedValues = new ArrayList<>();
        ArrayList<Entry> quarantinedValues = new ArrayList<>();
        ArrayList<Entry> recoveredValues = new ArrayList<>();
        ArrayList<Entry> deathValues = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            infectedValues.add(new Entry(i,data.get(i).getInfected(),data.get(i).getOnsetDate()));
            quarantinedValues.add(new Entry(i,data.get(i).getCurrentlySick(),data.get(i).getOnsetDate()));
            recoveredValues.add(new Entry(i,data.get(i).getRecovered(),data.get(i).getOnsetDate()));
            deathValues.add(new Entry(i,data.get(i).getDeath(),data.get(i).getOnsetDate()));

            Date date = new Date(data.get(i).getOnsetDateNew());

            SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format.format(date);
            xAxisValues.add(strDate);
        }


        mLineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() >0) {
            // Update lineDataSet's data
            LineDataSet infectedSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(0);
            LineDataSet quarantinedSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(1);
            LineDataSet recoveredSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet)mLineChart.getData().getDataSetByIndex(3);

            infectedSet.setValues(infectedValues);
            infectedSet.notifyDataSetChanged();
            quarantinedSet.setValues(quarantinedValues);
            quarantinedSet.notifyDataSetChanged();
            recoveredSet.setValues(recoveredValues);
            recoveredSet.notifyDataSetChanged();
            deathSet.setValues(deathValues);
            deathSet.notifyDataSetChanged();

            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();

        }

        // First time data
        else {
            LineDataSet infected = new LineDataSet(infectedValues, fragment.getResources().getString(R.string.infected));
            infected.setAxisDependency(right);
            infected.setColor(Color.RED);
            infected.setCircleColor(Color.RED);
            infected.setLineWidth(2);
            infected.setCircleRadius(3);
            infected.setFillAlpha(65);
            infected.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infected.setHighLightColor(Color.rgb(244, 117, 117));
            infected.setDrawCircleHole(false);
            infected.setDrawCircles(false);

            LineDataSet quarantined = new LineDataSet(quarantinedValues, fragment.getResources().getString(R.string.currently_sick));
            quarantined.setAxisDependency(right);
            quarantined.setColor(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.setCircleColor(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.setLineWidth(2);
            quarantined.setCircleRadius(3);
            quarantined.setFillAlpha(65);
            quarantined.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            quarantined.setDrawCircleHole(true);
            quarantined.setDrawCircles(false);
            quarantined.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recovered = new LineDataSet(recoveredValues, fragment.getResources().getString(R.string.recovered));
            recovered.setAxisDependency(right);
            recovered.setColor(Color.GREEN);
            recovered.setCircleColor(Color.GREEN);
            recovered.setLineWidth(2);
            recovered.setCircleRadius(3);
            recovered.setFillAlpha(65);
            recovered.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recovered.setDrawCircleHole(true);
            recovered.setDrawCircles(false);
            recovered.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deaths = new LineDataSet(deathValues, fragment.getResources().getString(R.string.death));
            deaths.setAxisDependency(right);
            deaths.setColor(Color.BLACK);
            deaths.setCircleColor(Color.BLACK);
            deaths.setLineWidth(2);
            deaths.setCircleRadius(3);
            deaths.setFillAlpha(65);
            deaths.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deaths.setDrawCircleHole(true);
            deaths.setDrawCircles(false);
            deaths.setHighLightColor(Color.rgb(244, 117, 117));

            LineData dataLine = new LineData(infected, quarantined, recovered, deaths);
            dataLine.setValueTextColor(Color.BLACK);
            dataLine.setValueTextSize(9);
            dataLine.setDrawValues(false);

            mLineChart.setData(dataLine);
            mLineChart.getXAxis().setLabelCount(10, true);
            dataLine.setValueFormatter(new IntegerValueFormatter());
        }}


    /**
     * Plots only day-over-day increases in the infected total. For totals 10, 15, 15, 12 the loop
     * adds one bar of 5 at x = 1; x = 2 (no change) and x = 3 (a drop of 3) get no bar, while
     * every row still gets an x label.
     */
    public static void populateWelayatBarChart(MapFragment fragment, ArrayList<WalayatReport.WalayatCase> data,BarChart mBarChart) {

        mBarChart.removeAllViews();

        //bar entry list
        ArrayList<BarEntry> infectedValues = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Loop through the data and build the dataset
        for (int i = 0; i < data.size(); i++) {

            // Row 0 has no earlier row to compare against, so it never gets a bar.
            if (i > 0) {
                // Difference in totalInfected compared to previous day
                int diff = data.get(i).getInfected() - data.get(i - 1).getInfected();
                if (diff > 0) {
                    // Bars keep the row index as x, so a skipped day leaves a gap at its position
                    // rather than shifting later bars left.
                    infectedValues.add(new BarEntry(i, diff, data.get(i).getOnsetDate()));
                }
            }

            Date date = new Date(data.get(i).getOnsetDateNew());
            SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format.format(date);
            xAxisValues.add(strDate);
        }

        // Labels are added for every row, including those without bars, so label i always matches
        // row i.
        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() >0) {
            // Update the bar data set

            BarDataSet infectedSet = (BarDataSet)mBarChart.getData().getDataSetByIndex(0);
            infectedSet.setValues(infectedValues);
            infectedSet.notifyDataSetChanged();

            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();

        }else{
            // First time data
            BarDataSet infected = new BarDataSet(infectedValues, fragment.getResources().getString(R.string.infected));
            infected.setDrawIcons(false);
            infected.setColor(fragment.getResources().getColor(R.color.infected_color));

            // BarData accepts a list of bar data sets; this one holds only the infected set, which
            // is index 0 in the update branch.
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infected);

            BarData dataLine = new BarData(dataSets);
            dataLine.setValueTextSize(10);
            dataLine.setBarWidth(0.5f);
            dataLine.setDrawValues(false);

            mBarChart.setData(dataLine);
            // Unlike the line charts, the label count is not forced, so the chart may show fewer
            // than 10 labels to keep them on round steps.
            mBarChart.getXAxis().setLabelCount(10, false);
            dataLine.setValueFormatter(new IntegerValueFormatter());
    }}

    /**
     * Same daily-increase logic as the welayat bar chart, applied to region rows.
     */
    public static void populateRegionBarChart(MapFragment fragment, ArrayList<RegionStatsResponse.RegionStat> data,BarChart mBarChart) {

        mBarChart.removeAllViews();

        //bar entry list
        ArrayList<BarEntry> infectedValues = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Loop through the data and build the dataset
        for (int i = 0; i < data.size(); i++) {

            if (i > 0) {
                // Difference in totalInfected compared to previous entry
                int diff = data.get(i).getInfected() - data.get(i - 1).getInfected();
                if (diff > 0) {
                    infectedValues.add(new BarEntry(i, diff, data.get(i).getOnsetDate()));
                }
            }

            Date date = new Date(data.get(i).getOnsetDateNew());
            SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format.format(date);
            xAxisValues.add(strDate);

        }

        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() >0) {
            // Update the bar data set

            BarDataSet infectedSet = (BarDataSet)mBarChart.getData().getDataSetByIndex(0);
            infectedSet.setValues(infectedValues);
            infectedSet.notifyDataSetChanged();

            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();

        }else{
            // First time data
            BarDataSet infected = new BarDataSet(infectedValues, fragment.getResources().getString(R.string.infected));
            infected.setDrawIcons(false);
            infected.setColor(fragment.getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infected);

            BarData dataLine = new BarData(dataSets);
            dataLine.setValueTextSize(10);
            dataLine.setBarWidth(0.5f);
            dataLine.setDrawValues(false);

            mBarChart.setData(dataLine);
            mBarChart.getXAxis().setLabelCount(10, false);
            dataLine.setValueFormatter(new IntegerValueFormatter());
        }}

    /**
     * Same daily-increase logic, applied to country rows.
     */
    public static void populateNationBarChart(MapFragment fragment, ArrayList<OnsetStatsResponse.OnsetStat> data,BarChart mBarChart) {

        mBarChart.removeAllViews();

        //bar entry list
        ArrayList<BarEntry> infectedValues = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Loop through the data and build the dataset
        for (int i = 0; i < data.size(); i++) {

            if (i > 0) {
                // Difference in totalInfected compared to previous day
                int diff = data.get(i).getInfected() - data.get(i - 1).getInfected();
                if (diff > 0) {
                    infectedValues.add(new BarEntry(i, diff, data.get(i).getOnsetDate()));
                }
            }

            Date date = new Date(data.get(i).getOnsetDateNew());
            SimpleDateFormat format = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format.format(date);
            xAxisValues.add(strDate);
        }

        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() >0) {
            // Update the bar data set

            BarDataSet infectedSet = (BarDataSet)mBarChart.getData().getDataSetByIndex(0);
            infectedSet.setValues(infectedValues);
            infectedSet.notifyDataSetChanged();

            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();

        }else{
            // First time data
            BarDataSet infected = new BarDataSet(infectedValues, fragment.getResources().getString(R.string.infected));
            infected.setDrawIcons(false);
            infected.setColor(fragment.getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infected);

            BarData dataLine = new BarData(dataSets);
            dataLine.setValueTextSize(10);
            dataLine.setBarWidth(0.5f);
            dataLine.setDrawValues(false);

            mBarChart.setData(dataLine);
            mBarChart.getXAxis().setLabelCount(10, false);
            dataLine.setValueFormatter(new IntegerValueFormatter());
        }}






    /**
     * Builds the charts dialog, styles both charts, sends the POST for the tapped area to the URL
     * matching type, and shows the dialog at the bottom of the screen. The request is queued
     * before the dialog is created, and the response listener receives both charts; until data
     * arrives each chart shows the loading text. type is one of WELAYAT, REGION or any other
     * value, which falls to the nation URL.
     */
    public static void showChartsDialog(MapFragment fragment, int index,String type) {
        // Chart settings
        Legend.LegendOrientation horizontal = Legend.LegendOrientation.HORIZONTAL;
        Legend.LegendHorizontalAlignment left = Legend.LegendHorizontalAlignment.LEFT;
        Legend.LegendVerticalAlignment bottomAlignment = Legend.LegendVerticalAlignment.BOTTOM;
        Legend.LegendForm legend_square = Legend.LegendForm.SQUARE;
        XAxis.XAxisPosition bottom = XAxis.XAxisPosition.BOTTOM;

        // Create a new AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        LayoutInflater inflater = fragment.getLayoutInflater();
        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_charts_layout, null);
        builder.setView(dialogView);



        LineChart mLineChart = dialogView.findViewById(R.id.lineChart);
        BarChart mBarChart = dialogView.findViewById(R.id.barChart);


        // Line Data
        mLineChart.getDescription().setEnabled(false);
        // Shown in place of the chart while it has no data, which covers the time until the
        // response arrives.
        mLineChart.setNoDataText(fragment.getString(R.string.loading_msg));
        mLineChart.setNoDataTextColor(fragment.getResources().getColor(R.color.infected_color));
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragDecelerationFrictionCoef(0.9f);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(Color.TRANSPARENT);
        // The 1.5 s X animation is set before data exists and affects the chart's drawing once
        // data is applied.
        mLineChart.animateX(1500);

        // Legend
        Legend l = mLineChart.getLegend();
        l.setForm(legend_square);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(bottomAlignment);
        l.setHorizontalAlignment(left);
        l.setOrientation(horizontal);
        l.setDrawInside(false);
        // The legend is configured but then disabled, so none of the settings above appear.
        l.setEnabled(false);

        // X axis
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(bottom);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        // The X axis is disabled, so the date labels set by the populate methods are not drawn;
        // position and granularity still hold if it is enabled.
        xAxis.setEnabled(false);


        // Y Axis
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawTopYLabelEntry(true);
        // LargeValueFormatter shortens big numbers with suffixes such as k; it is applied only
        // when the language is English, so other languages keep the default number labels.
        if (fragment.getSelectedLanguage().equals("en")){
            leftAxis.setValueFormatter(new LargeValueFormatter());
        }

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setGranularityEnabled(false);
        rightAxis.setEnabled(false);

        // X axis labels on bottom
        xAxis.setPosition(bottom);
        xAxis.setDrawGridLines(true);

        TextViewMarker marker;
        // The marker is tagged with the chart kind so it can tell the line chart from the bar
        // chart.
        marker = new TextViewMarker(fragment.context, R.layout.text_view, "LineChart");
        mLineChart.setMarker(marker);


        // Bar Data
        mBarChart.getDescription().setEnabled(false);

        mBarChart.setNoDataText(fragment.getString(R.string.loading_msg));
        mBarChart.setNoDataTextColor(fragment.getResources().getColor(R.color.infected_color));
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragDecelerationFrictionCoef(0.9f);
        mBarChart.setDragEnabled(true);
        mBarChart.setScaleEnabled(true);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setHighlightPerDragEnabled(true);
        mBarChart.setPinchZoom(true);
        mBarChart.setBackgroundColor(Color.TRANSPARENT);
        mBarChart.animateX(1500);

        // Legend
        l = mBarChart.getLegend();
        l.setForm(legend_square);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(bottomAlignment);
        l.setHorizontalAlignment(left);
        l.setOrientation(horizontal);
        l.setDrawInside(false);
        l.setEnabled(false);

        // X axis
        xAxis = mBarChart.getXAxis();
        xAxis.setPosition(bottom);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setEnabled(false);


        // Y Axis
        leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawTopYLabelEntry(true);
        // The same language check as for the line chart, applied to the bar chart's left axis.
        if (fragment.getSelectedLanguage().equals("en")){
        leftAxis.setValueFormatter(new LargeValueFormatter());
    }

        rightAxis = mBarChart.getAxisRight();
        rightAxis.setGranularityEnabled(false);
        rightAxis.setEnabled(false);

        // X axis labels on bottom
        xAxis.setPosition(bottom);
        xAxis.setDrawGridLines(true);

        marker = new TextViewMarker(fragment.context, R.layout.text_view, "BarChart");
        mBarChart.setMarker(marker);


        // Get charts data
        if (type.equals("WELAYAT")){
            // Welayat level: the tapped welayat code becomes the request body, and the error
            // listener is shared by all three levels.
            Request jsonObjectRequest = new JsonRequest(fragment, Request.Method.POST, walayatApiUrl, fragment.buildRequestBody(index),
                    new WelayatChartsResponseListener(fragment, mLineChart, mBarChart), new NationChartsErrorListener(fragment));

            // 30 s timeout with one retry; with a 1.0 backoff multiplier Volley raises the timeout
            // to 60 s for the retry, so one tap can wait about 90 s in total.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            fragment.requestQueue.add(jsonObjectRequest);
        }else  if (type.equals("REGION")){
            // Region level: same request shape, but the region listener fills the charts from
            // region rows.
            Request jsonObjectRequest = new JsonRequest(fragment, Request.Method.POST, regionApiUrl, fragment.buildRequestBody(index),
                    new RegionChartsResponseListener(fragment, mLineChart, mBarChart), new NationChartsErrorListener(fragment));

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            fragment.requestQueue.add(jsonObjectRequest);

        }else{
            // Any type other than WELAYAT or REGION takes the nation URL and listener.
            Request jsonObjectRequest = new JsonRequest(fragment, Request.Method.POST, nationApiUrl, fragment.buildRequestBody(index),
                    new NationChartsResponseListener(fragment, mLineChart, mBarChart), new NationChartsErrorListener(fragment));

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            fragment.requestQueue.add(jsonObjectRequest);
        }

        builder.setCancelable(true);

        // The new dialog replaces the reference stored in chartsDialog, so onDestroyView only
        // dismisses the one created last.
        fragment.chartsDialog = builder.create();

        // Set the position of the dialog using the Window object
        Window window = fragment.chartsDialog.getWindow();
        if (window != null) {
            // Clearing the dim flag keeps the map behind fully visible, and bottom gravity with
            // full width makes the dialog sit as a sheet over the lower part of the screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Display the dialog only while the fragment is added
            if (fragment.isAdded()) {
                // Showing only while the fragment is added avoids showing a dialog for a fragment
                // that is no longer attached; the dialog stays created and stored either way.
                fragment.chartsDialog.show();
            }
        }
    }
    /**
     * Returns the language saved under LANGUAGE_SELECTED, falling back to the device language code
     * such as en; needs context, so it must only be called while attached.
     */
    public final String getSelectedLanguage() {
        return context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    /**
     * Builds a transparent-background dialog from its own layout and stores it on the fragment so
     * onDestroyView can dismiss it.
     */
    public static void showNoInternetDialog(MapFragment fragment) {
        fragment.noInternetDialog = new Dialog(fragment.context);
        fragment.noInternetDialog.setContentView(R.layout.intenet_connection_layout);
        // requireNonNull turns a missing window into an immediate NullPointerException before the
        // background is set.
        Objects.requireNonNull(fragment.noInternetDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside cancels the dialog, which also fires the cancel listener below.
        fragment.noInternetDialog.setCanceledOnTouchOutside(true);
        fragment.noInternetDialog.setOnCancelListener(dialog -> {

            // Clearing the field on cancel means a later onDestroyView does not try to dismiss a
            // dialog that is already gone.
            fragment.noInternetDialog = null;
        });
        fragment.noInternetDialog.show();
    }
}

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

import c.v.t;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import d.a.b.o;
import d.a.b.p;
import d.c.a.a.d.j;
import d.c.a.a.e.f_2;
import d.c.a.a.e.h_2;
import d.c.a.a.e.l;
import d.c.a.a.h.b.e_2;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.callbacks.NationBarValueFormatter;
import om.gov.moh.tarassudapplication.callbacks.NationChartsErrorListener;
import om.gov.moh.tarassudapplication.callbacks.NationChartsRequest;
import om.gov.moh.tarassudapplication.callbacks.NationChartsResponseListener;
import om.gov.moh.tarassudapplication.callbacks.NationLineValueFormatter;
import om.gov.moh.tarassudapplication.callbacks.RegionBarValueFormatter;
import om.gov.moh.tarassudapplication.callbacks.RegionChartsErrorListener;
import om.gov.moh.tarassudapplication.callbacks.RegionChartsRequest;
import om.gov.moh.tarassudapplication.callbacks.RegionChartsResponseListener;
import om.gov.moh.tarassudapplication.callbacks.RegionLineValueFormatter;
import om.gov.moh.tarassudapplication.callbacks.WelayatBarValueFormatter;
import om.gov.moh.tarassudapplication.callbacks.WelayatChartsErrorListener;
import om.gov.moh.tarassudapplication.callbacks.WelayatChartsRequest;
import om.gov.moh.tarassudapplication.callbacks.WelayatChartsResponseListener;
import om.gov.moh.tarassudapplication.callbacks.WelayatLineValueFormatter;
import om.gov.moh.tarassudapplication.interfaces.FigureActionListener;
import om.gov.moh.tarassudapplication.interfaces.FragmentNavigator;
import om.gov.moh.tarassudapplication.models.Constants;
import om.gov.moh.tarassudapplication.responses.DailyResponse;
import om.gov.moh.tarassudapplication.responses.NationsDailyResponse;
import om.gov.moh.tarassudapplication.responses.NationsResponse;
import om.gov.moh.tarassudapplication.responses.RegionsResponse;
import om.gov.moh.tarassudapplication.responses.WeeklyResponse;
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
 * activity must implement FragmentNavigator and FigureActionListener.
 */
public class MapFragment extends Fragment {
    public p requestQueue;
    public FragmentNavigator listener;
    public Context context;

    static {System.loadLibrary("keys");}
    public static native String getWalayatApi();
    public static native String getRegionMapApi();
    public static native String getNationMapApi();

    /**
     * These URLs are built once when the class loads, so the native library must load first; the
     * static initializer above runs before these fields because it appears earlier in the class.
     */
    public static final String walayatApiUrl = Constants.BASE_URL+ new String(Base64.decode(getWalayatApi(), Base64.DEFAULT));
    public static final String regionApiUrl = Constants.BASE_URL+ new String(Base64.decode(getRegionMapApi(), Base64.DEFAULT));
    public static final String nationApiUrl = Constants.BASE_URL+ new String(Base64.decode(getNationMapApi(), Base64.DEFAULT));

    public Dialog noInternetDialog;
    public AlertDialog chartsDialog;
    public SeekBar seekBar;
    public View rootView;
    public View overlayView;

    public d.d.a.b.i.h.d_2[] welayatCircles;
    public d.d.a.b.i.h.d_2[] regionCircles;
    public d.d.a.b.i.h.d_2[] nationCircles;

    public TextView titleText;
    public TextView infectedText;
    public TextView quarantinedText;
    public TextView deathText;
    public TextView recoveredText;

    public ArrayList<RegionsResponse.Region> regionData;
    public ArrayList<NationsResponse.Nation> nationData;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists must be supplied before onCreateView; it sizes the circle arrays from them
        // and dereferences them without a null check.
        if (getArguments().getSerializable("ARG_PARAM2") != null) {
            regionData = (ArrayList<RegionsResponse.Region>) getArguments().getSerializable("ARG_PARAM2");
        }
        if (getArguments().getSerializable("ARG_PARAM3") != null) {
            nationData = (ArrayList<NationsResponse.Nation>) getArguments().getSerializable("ARG_PARAM3");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView/onCreateView, so setup runs only once per
        // fragment instance; later calls just detach the cached view from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map, container, false);
            // The queue uses the host's SSL socket factory, so listener must already be set by
            // onAttach.
            requestQueue = t.j0(context, new d.a.b.w.f_2(null,listener.getSslSocketFactory()));




            // Seekbar
            seekBar = rootView.findViewById(R.id.seekBar);
            seekBar.setProgress(0);
            // Progress 0, 1, 2 map to welayat, region and nation layers in the switch below;
            // changing the max needs a matching case.
            seekBar.setMax(2);

            // Overlay View
            overlayView = rootView.findViewById(R.id.view);
            overlayView.bringToFront();
            overlayView.setVisibility(View.GONE);

            // Textviews
            titleText = rootView.findViewById(R.id.tv_title);
            infectedText = rootView.findViewById(R.id.tv_infected);
            quarantinedText = rootView.findViewById(R.id.tv_quarantined);
            deathText = rootView.findViewById(R.id.tv_death);
            recoveredText = rootView.findViewById(R.id.tv_recovered);

            // Region Circles
            regionCircles = new d.d.a.b.i.h.d_2[regionData.size()+1];

            // Nation Circles
            nationCircles = new d.d.a.b.i.h.d_2[nationData.size()+1];




            // Only a NullPointerException from setup is swallowed, for example when the map child
            // fragment is not found; other failures still propagate.
            try{
                SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.img_map));
                mapFragment.getMapAsync(new d.d.a.b.i.d_2() { @Override public void a(d.d.a.b.i.b_2 googleMap) {

                    // Set the map style using a custom JSON style file
                    try {
                        d.d.a.b.i.h.f_2 styleOptions = d.d.a.b.i.h.f_2.d(context, R.raw.style_json);

                        boolean success;
                        try {
                            // A false return means the style JSON was read but rejected; the map
                            // keeps its default style and only a log line records it.
                            success = googleMap.a.T(styleOptions);
                        } catch (RemoteException e) {
                            throw new d.d.a.b.i.h.i(e);
                        }
                        if (!success) {
                            Log.e("ContentValues", "Style parsing failed.");
                        }
                    } catch (Resources.NotFoundException e) {
                        Log.e("ContentValues", "Can't find style. Error: ", e);
                    }


                    // Set the map type
                    try {
                        googleMap.a.x(1);
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }


                    // Clear the map
                    googleMap.c();


                    // UI settings
                    try {
                        googleMap.d().a.Q0(true);
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }

                    try {
                        googleMap.d().a.Y0(true);
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }

                    try {
                        googleMap.d().a.M0(true);
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }

                    try {
                        googleMap.d().a.d0(true);
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }



                    // Data Points
                    drawWelayatMarkers(MapFragment.this, googleMap);


                    // Thumb
                    Drawable drawable = c.h.f.a_2.d(context,R.drawable.welayat_ic);

                    seekBar.setThumb(drawable);

                    // Seekbar
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Any open overlay is hidden whenever the layer changes so it cannot
                            // refer to circles that are about to be cleared.
                            overlayView.setVisibility(View.GONE);

                            // Vibration
                            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

                            // Devices below API 26 lack VibrationEffect and take the deprecated
                            // duration-only call; both paths vibrate for 500 ms and skip when no
                            // vibrator service exists.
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
                                case 0:
                                    drawWelayatMarkers(MapFragment.this, googleMap);
                                    seekBar.setThumb(c.h.f.a_2.d(context,R.drawable.welayat_ic));
                                    Toast.makeText(context,getResources().getString(R.string.welayat_data),Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    drawRegionMarkers(googleMap);
                                    seekBar.setThumb(c.h.f.a_2.d(context,R.drawable.region_ic));
                                    Toast.makeText(context,getResources().getString(R.string.regions_data),Toast.LENGTH_SHORT).show();
                                    break;
                                // Unlike the other two layers, no toast is shown for the nation
                                // layer.
                                case 2:
                                    drawNationMarkers(googleMap);
                                    seekBar.setThumb(c.h.f.a_2.d(context,R.drawable.world));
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
                    d.d.a.b.i.b_2.b_3 cameraChangeListener = new d.d.a.b.i.b_2.b_3() {};
                    try {
                        googleMap.a.g0(new d.d.a.b.i.l(cameraChangeListener));
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }



                    // OnCameraIdle Listener
                    d.d.a.b.i.b_2.a_2 cameraIdleListener = new d.d.a.b.i.b_2.a_2() {};
                    try {
                        googleMap.a.H(new d.d.a.b.i.k(cameraIdleListener));
                    } catch (RemoteException e) {
                        throw new d.d.a.b.i.h.i(e);
                    }

                }});
            }catch (NullPointerException ignored){
                System.out.print("NullPointerException caught");
            }
        }
         else {
            // A cached view can still be attached to the previous container; it must be removed
            // before it is returned again, or adding it to the new parent throws.
            if ((rootView.getParent() != null)){ ((ViewGroup)rootView.getParent()).removeView(rootView); }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dialogs are dismissed here so they do not outlive the view and leak its window.
        if (noInternetDialog != null) {
            noInternetDialog.dismiss();
            noInternetDialog = null;
        }

        if (chartsDialog != null) {
            chartsDialog.dismiss();
            chartsDialog = null;
        }
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = c;
        listener = (FragmentNavigator) c;
        // The host must also implement FigureActionListener
        FigureActionListener figureListener = (FigureActionListener) c;
    }



    /**
     * Builds the POST body holding the area code, for example code 5 gives {"code":5}.
     */
    public final JSONObject buildRequestBody(int code) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("code", code);
        JSONObject requestBody = new JSONObject(jsonMap);
        return requestBody;
    }


    /**
     * Static so the map callback can call it with the fragment passed in; it clears the map, draws
     * one circle per welayat across every region, then centers the camera at zoom 8.
     */
    public static void drawWelayatMarkers(MapFragment fragment, d.d.a.b.i.b_2 googleMap){

        // CLEAR MAP
        googleMap.c();

        // Loop through each region in the data array
        for (int i = 0; i < fragment.regionData.size(); i++) {

            // Loop through the welayats inside each region
            fragment.welayatCircles = new d.d.a.b.i.h.d_2[fragment.regionData.get(i).welayats.size()];

            for (int j = 0; j < fragment.regionData.get(i).welayats.size(); j++) {

                // Get the circle's center coordinates from the nested data
                double x = fragment.regionData.get(i).welayats.get(j).latitude;
                double y = fragment.regionData.get(i).welayats.get(j).longitude;
                LatLng center = new LatLng(x, y);
                d.d.a.b.i.h.e_2 circleOptions = new d.d.a.b.i.h.e_2();
                circleOptions.b = center;
                // Radius is three times the infected count, for example 40 infected gives a 120
                // radius.
                circleOptions.c_4 = fragment.regionData.get(i).welayats.get(j).infected*3;
                circleOptions.e = Color.RED;
                circleOptions.d = 2.0F;
                circleOptions.i = true;
                // Fill is a red with 0x40 alpha, so roughly a quarter opaque over the map.
                circleOptions.f = Color.parseColor("#40e03a3a");
                d.d.a.b.i.h.d_2 c = fragment.welayatCircles[j] = googleMap.a(circleOptions);
                // The area id is attached to each circle, presumably as a tag, so a tap can look
                // up which area to load charts for.
                c.a(fragment.regionData.get(i).welayats.get(j).id);
            }
        }


        // Move the camera to the new LatLng
        LatLng c = new LatLng(23.4735, 56.9854);
        // Fixed center and zoom for the welayat view; they do not adapt to the data.
        googleMap.b(t.i0(new CameraPosition(c, 8, 0, 0)));
    }

    //Region Map
    private void drawRegionMarkers(d.d.a.b.i.b_2 googleMap){

        // CLEAR MAP
        googleMap.c();

        // Loop through each object in the data array
        for (int i = 0; i < regionData.size(); i++) {

            // Get the circle's center coordinates from the data
            double x = regionData.get(i).latitude;
            double y = regionData.get(i).longitude;

            LatLng center = new LatLng(x, y);
            d.d.a.b.i.h.e_2 circleOptions = new d.d.a.b.i.h.e_2();
            circleOptions.b = center;
            circleOptions.c_4 = regionData.get(i).infected*2;
            circleOptions.e = Color.RED;
            circleOptions.d = 2.0F;
            circleOptions.i = true;
            circleOptions.f = Color.parseColor("#40e03a3a");
            d.d.a.b.i.h.d_2 c = regionCircles[i] = googleMap.a(circleOptions);
            c.a(regionData.get(i).id);
        }


        // Move the camera to the new LatLng
        LatLng c = new LatLng(21.4735, 55.9754);
        googleMap.b(t.i0(new CameraPosition(c, 6.5f, 0, 0)));
    }

    /**
     * Clears the map and draws one circle per nation with radius equal to the infected count, then
     * shows the whole world at zoom 0 centered on 0, 50.
     */
    private void drawNationMarkers(d.d.a.b.i.b_2 googleMap){

        // CLEAR MAP
        googleMap.c();

        // Loop through each object in the data array
        for (int i = 0; i < nationData.size(); i++) {

            // Get the circle's center coordinates from the data
            double x = nationData.get(i).latitude;
            double y = nationData.get(i).longitude;


            LatLng center = new LatLng(x, y);
            d.d.a.b.i.h.e_2 circleOptions = new d.d.a.b.i.h.e_2();
            circleOptions.b = center;
            circleOptions.c_4 = nationData.get(i).infected;
            circleOptions.e = Color.RED;
            circleOptions.d = 2.0F;
            circleOptions.i = true;
            circleOptions.f = Color.parseColor("#40e03a3a");
            d.d.a.b.i.h.d_2 c = nationCircles[i] = googleMap.a(circleOptions);
            c.a(nationData.get(i).id);
        }


        // Move the camera to the new LatLng
        LatLng c = new LatLng(0, 50);
        googleMap.b(t.i0(new CameraPosition(c, 0, 0, 0)));
    }

    /**
     * Fills the four-line chart (total infected, currently sick, recovered, deaths) from daily
     * welayat data; x is the list index and the label is the timestamp formatted as day/month.
     */
    public static void populateWelayatLineChart(MapFragment fragment, ArrayList<DailyResponse.DailyData> data,LineChart mLineChart) {

        j.a_2 right = j.a_2.RIGHT;
        mLineChart.removeAllViews();
        ArrayList<d.c.a.a.e.j> eValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> qValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> rValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> dValueSet = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            eValueSet.add(new d.c.a.a.e.j(i,data.get(i).totalInfected,data.get(i).info));
            qValueSet.add(new d.c.a.a.e.j(i,data.get(i).currentlySick,data.get(i).info));
            rValueSet.add(new d.c.a.a.e.j(i,data.get(i).recovered,data.get(i).info));
            dValueSet.add(new d.c.a.a.e.j(i,data.get(i).deaths,data.get(i).info));

            // timestamp is treated as epoch milliseconds by the Date constructor.
            Date c = new Date(data.get(i).timestamp);

            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format2.format(c);
            xAxisValues.add(strDate);
        }


        mLineChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // When the chart already has data, datasets 0 to 3 must exist in this fixed order, since
        // they are fetched by index and cast; the new entries replace them in place.
        if (mLineChart.getData() != null && mLineChart.getData().c() >0) {
            // Update lineDataSet's data
            l infectedSet = (l)mLineChart.getData().b(0);
            l quarantinedSet = (l)mLineChart.getData().b(1);
            l recoveredSet = (l)mLineChart.getData().b(2);
            l deathSet = (l)mLineChart.getData().b(3);

            infectedSet.s = eValueSet;
            infectedSet.K0();
            quarantinedSet.s = qValueSet;
            quarantinedSet.K0();
            recoveredSet.s = rValueSet;
            recoveredSet.K0();
            deathSet.s = dValueSet;
            deathSet.K0();

            mLineChart.getData().a();
            mLineChart.o();

        }

        // First time data
        else {
            // First load builds the four datasets in the order the update branch expects:
            // infected, currently sick, recovered, deaths.
            l infected = new l(eValueSet, fragment.getResources().getString(R.string.infected));
            infected.f = right;
            infected.J0(Color.RED);
            infected.R0(Color.RED);
            infected.Q0(2);
            infected.S0(3);
            infected.E = 65;
            infected.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            infected.x = Color.rgb(244, 117, 117);
            infected.Q = false;
            infected.P = false;

            l quarantined = new l(qValueSet, fragment.getResources().getString(R.string.currently_sick));
            quarantined.f = right;
            quarantined.J0(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.R0(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.Q0(2);
            quarantined.S0(3);
            quarantined.E = 65;
            quarantined.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            quarantined.Q = false;
            quarantined.P = false;
            quarantined.x = Color.rgb(244, 117, 117);

            l recovered = new l(rValueSet, fragment.getResources().getString(R.string.recovered));
            recovered.f = right;
            recovered.J0(Color.GREEN);
            recovered.R0(Color.GREEN);
            recovered.Q0(2);
            recovered.S0(3);
            recovered.E = 65;
            recovered.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            recovered.Q = true;
            recovered.P = false;
            recovered.x = Color.rgb(244, 117, 117);

            l deaths = new l(dValueSet, fragment.getResources().getString(R.string.death));
            deaths.f = right;
            deaths.J0(Color.BLACK);
            deaths.Q0(2);
            deaths.P = false;
            deaths.E = 65;
            deaths.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            deaths.Q = false;

            h_2<e_2> dataLine = new d.c.a.a.e.k(infected, quarantined, recovered, deaths);
            dataLine.k(Color.BLACK);
            dataLine.l(9);
            dataLine.i(false);

            mLineChart.setData(dataLine);
            mLineChart.getXAxis().h(10, true);
            // The value formatter is set after setData, on the same data object the chart now
            // holds.
            dataLine.j(new WelayatLineValueFormatter(fragment));
        }}

    /**
     * Same as the welayat line chart but for weekly region data and the region value formatter.
     */
    public static void populateRegionLineChart(MapFragment fragment, ArrayList<WeeklyResponse.WeeklyData> data,LineChart mLineChart) {

        j.a_2 right = j.a_2.RIGHT;
        mLineChart.removeAllViews();
        ArrayList<d.c.a.a.e.j> eValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> qValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> rValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> dValueSet = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();


        for (int i = 0; i < data.size(); i++) {

            eValueSet.add(new d.c.a.a.e.j(i,data.get(i).totalInfected,data.get(i).info));
            qValueSet.add(new d.c.a.a.e.j(i,data.get(i).currentlySick,data.get(i).info));
            rValueSet.add(new d.c.a.a.e.j(i,data.get(i).recovered,data.get(i).info));
            dValueSet.add(new d.c.a.a.e.j(i,data.get(i).deaths,data.get(i).info));

            Date c = new Date(data.get(i).timestamp);

            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format2.format(c);
            xAxisValues.add(strDate);

        }


        mLineChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        if (mLineChart.getData() != null && mLineChart.getData().c() >0) {
            // Update lineDataSet's data
            l infectedSet = (l)mLineChart.getData().b(0);
            l quarantinedSet = (l)mLineChart.getData().b(1);
            l recoveredSet = (l)mLineChart.getData().b(2);
            l deathSet = (l)mLineChart.getData().b(3);

            infectedSet.s = eValueSet;
            infectedSet.K0();
            quarantinedSet.s = qValueSet;
            quarantinedSet.K0();
            recoveredSet.s = rValueSet;
            recoveredSet.K0();
            deathSet.s = dValueSet;
            deathSet.K0();

            mLineChart.getData().a();
            mLineChart.o();

        }

        // First time data
        else {
            l infected = new l(eValueSet, fragment.getResources().getString(R.string.infected));
            infected.f = right;
            infected.J0(Color.RED);
            infected.R0(Color.RED);
            infected.Q0(2);
            infected.S0(3);
            infected.E = 65;
            infected.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            infected.x = Color.rgb(244, 117, 117);
            infected.Q = false;
            infected.P = false;

            l quarantined = new l(qValueSet, fragment.getResources().getString(R.string.currently_sick));
            quarantined.f = right;
            quarantined.J0(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.R0(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.Q0(2);
            quarantined.S0(3);
            quarantined.E = 65;
            quarantined.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            quarantined.Q = false;
            quarantined.P = false;
            quarantined.x = Color.rgb(244, 117, 117);

            l recovered = new l(rValueSet, fragment.getResources().getString(R.string.recovered));
            recovered.f = right;
            recovered.J0(Color.GREEN);
            recovered.R0(Color.GREEN);
            recovered.Q0(2);
            recovered.S0(3);
            recovered.E = 65;
            recovered.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            recovered.Q = false;
            recovered.P = false;
            recovered.x = Color.rgb(244, 117, 117);

            l deaths = new l(dValueSet, fragment.getResources().getString(R.string.death));
            deaths.f = right;
            deaths.J0(Color.BLACK);
            deaths.R0(Color.BLACK);
            deaths.Q0(2);
            deaths.S0(3);
            deaths.E = 65;
            deaths.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            deaths.Q = false;
            deaths.P = false;
            deaths.x = Color.rgb(244, 117, 117);

            h_2<e_2> dataLine = new d.c.a.a.e.k(infected, quarantined, recovered, deaths);
            dataLine.k(Color.BLACK);
            dataLine.l(9);
            dataLine.i(false);

            mLineChart.setData(dataLine);
            mLineChart.getXAxis().h(10, true);
            dataLine.j(new RegionLineValueFormatter(fragment));
        }}

    /**
     * Same as the welayat line chart but for nation daily data and the nation value formatter.
     */
    public static void populateNationLineChart(MapFragment fragment, ArrayList<NationsDailyResponse.NationDaily> data,LineChart mLineChart) {

        j.a_2 right = j.a_2.RIGHT;
        mLineChart.removeAllViews();
        ArrayList<d.c.a.a.e.j> eValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> qValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> rValueSet = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> dValueSet = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {

            eValueSet.add(new d.c.a.a.e.j(i,data.get(i).totalInfected,data.get(i).info));
            qValueSet.add(new d.c.a.a.e.j(i,data.get(i).currentlySick,data.get(i).info));
            rValueSet.add(new d.c.a.a.e.j(i,data.get(i).recovered,data.get(i).info));
            dValueSet.add(new d.c.a.a.e.j(i,data.get(i).deaths,data.get(i).info));

            Date c = new Date(data.get(i).timestamp);

            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format2.format(c);
            xAxisValues.add(strDate);
        }


        mLineChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        if (mLineChart.getData() != null && mLineChart.getData().c() >0) {
            // Update lineDataSet's data
            l infectedSet = (l)mLineChart.getData().b(0);
            l quarantinedSet = (l)mLineChart.getData().b(1);
            l recoveredSet = (l)mLineChart.getData().b(2);
            l deathSet = (l)mLineChart.getData().b(3);

            infectedSet.s = eValueSet;
            infectedSet.K0();
            quarantinedSet.s = qValueSet;
            quarantinedSet.K0();
            recoveredSet.s = rValueSet;
            recoveredSet.K0();
            deathSet.s = dValueSet;
            deathSet.K0();

            mLineChart.getData().a();
            mLineChart.o();

        }

        // First time data
        else {
            l infected = new l(eValueSet, fragment.getResources().getString(R.string.infected));
            infected.f = right;
            infected.J0(Color.RED);
            infected.R0(Color.RED);
            infected.Q0(2);
            infected.S0(3);
            infected.E = 65;
            infected.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            infected.x = Color.rgb(244, 117, 117);
            infected.Q = false;
            infected.P = false;

            l quarantined = new l(qValueSet, fragment.getResources().getString(R.string.currently_sick));
            quarantined.f = right;
            quarantined.J0(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.R0(fragment.getResources().getColor(R.color.quarantine_color));
            quarantined.Q0(2);
            quarantined.S0(3);
            quarantined.E = 65;
            quarantined.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            quarantined.Q = true;
            quarantined.P = false;
            quarantined.x = Color.rgb(244, 117, 117);

            l recovered = new l(rValueSet, fragment.getResources().getString(R.string.recovered));
            recovered.f = right;
            recovered.J0(Color.GREEN);
            recovered.R0(Color.GREEN);
            recovered.Q0(2);
            recovered.S0(3);
            recovered.E = 65;
            recovered.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            recovered.Q = true;
            recovered.P = false;
            recovered.x = Color.rgb(244, 117, 117);

            l deaths = new l(dValueSet, fragment.getResources().getString(R.string.death));
            deaths.f = right;
            deaths.J0(Color.BLACK);
            deaths.R0(Color.BLACK);
            deaths.Q0(2);
            deaths.S0(3);
            deaths.E = 65;
            deaths.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            deaths.Q = true;
            deaths.P = false;
            deaths.x = Color.rgb(244, 117, 117);

            h_2<e_2> dataLine = new d.c.a.a.e.k(infected, quarantined, recovered, deaths);
            dataLine.k(Color.BLACK);
            dataLine.l(9);
            dataLine.i(false);

            mLineChart.setData(dataLine);
            mLineChart.getXAxis().h(10, true);
            dataLine.j(new NationLineValueFormatter(fragment));
        }}


    /**
     * Bar chart of daily new infections: each bar is the rise in totalInfected over the previous
     * entry, for example 120 then 150 gives a bar of 30 at index 1.
     */
    public static void populateWelayatBarChart(MapFragment fragment, ArrayList<DailyResponse.DailyData> data,BarChart mBarChart) {

        mBarChart.removeAllViews();

        //bar entry list
        ArrayList<d.c.a.a.e.c_2> eValueSet = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Loop through the data and build the dataset
        for (int i = 0; i < data.size(); i++) {

            // Index 0 has no previous entry, so it never gets a bar but still gets an x label,
            // keeping labels aligned with indices.
            if (i > 0) {
                // Difference in totalInfected compared to previous day
                int diff = data.get(i).totalInfected - data.get(i - 1).totalInfected;
                // Zero or negative changes are dropped, leaving gaps rather than downward bars.
                if (diff > 0) {
                    eValueSet.add(new d.c.a.a.e.c_2(i, diff, data.get(i).info));
                }
            }

            Date c = new Date(data.get(i).timestamp);
            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format2.format(c);
            xAxisValues.add(strDate);
        }

        mBarChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // The update branch expects a single bar dataset at index 0, matching what the first-load
        // branch creates.
        if (mBarChart.getData() != null && mBarChart.getData().c() >0) {
            // Update the bar data set

            d.c.a.a.e.b_2 infectedSet = (d.c.a.a.e.b_2)mBarChart.getData().b(0);
            infectedSet.s = eValueSet;
            infectedSet.K0();

            mBarChart.getData().a();
            mBarChart.o();

        }else{
            // First time data
            f_2 infected = new d.c.a.a.e.b_2(eValueSet, fragment.getResources().getString(R.string.infected));
            infected.o_2 = false;
            infected.J0(fragment.getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infected);

            d.c.a.a.e.a_2 dataLine = new d.c.a.a.e.a_2(dataSets);
            dataLine.l(10);
            dataLine.j = 0.5f;
            dataLine.i(false);

            mBarChart.setData(dataLine);
            mBarChart.getXAxis().h(10, false);
            dataLine.j(new WelayatBarValueFormatter(fragment));
    }}

    /**
     * Same as the welayat bar chart, computed over weekly region entries.
     */
    public static void populateRegionBarChart(MapFragment fragment, ArrayList<WeeklyResponse.WeeklyData> data,BarChart mBarChart) {

        mBarChart.removeAllViews();

        //bar entry list
        ArrayList<d.c.a.a.e.c_2> eValueSet = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Loop through the data and build the dataset
        for (int i = 0; i < data.size(); i++) {

            if (i > 0) {
                // Difference in totalInfected compared to previous entry
                int diff = data.get(i).totalInfected - data.get(i - 1).totalInfected;
                if (diff > 0) {
                    eValueSet.add(new d.c.a.a.e.c_2(i, diff, data.get(i).info));
                }
            }

            Date c = new Date(data.get(i).timestamp);
            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format2.format(c);
            xAxisValues.add(strDate);

        }

        mBarChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        if (mBarChart.getData() != null && mBarChart.getData().c() >0) {
            // Update the bar data set

            d.c.a.a.e.b_2 infectedSet = (d.c.a.a.e.b_2)mBarChart.getData().b(0);
            infectedSet.s = eValueSet;
            infectedSet.K0();

            mBarChart.getData().a();
            mBarChart.o();

        }else{
            // First time data
            f_2 infected = new d.c.a.a.e.b_2(eValueSet, fragment.getResources().getString(R.string.infected));
            infected.o_2 = false;
            infected.J0(fragment.getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infected);

            d.c.a.a.e.a_2 dataLine = new d.c.a.a.e.a_2(dataSets);
            dataLine.l(10);
            dataLine.j = 0.5f;
            dataLine.i(false);

            mBarChart.setData(dataLine);
            mBarChart.getXAxis().h(10, false);
            dataLine.j(new RegionBarValueFormatter(fragment));
        }}

    /**
     * Same as the welayat bar chart, computed over nation daily entries.
     */
    public static void populateNationBarChart(MapFragment fragment, ArrayList<NationsDailyResponse.NationDaily> data,BarChart mBarChart) {

        mBarChart.removeAllViews();

        //bar entry list
        ArrayList<d.c.a.a.e.c_2> eValueSet = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Loop through the data and build the dataset
        for (int i = 0; i < data.size(); i++) {

            if (i > 0) {
                // Difference in totalInfected compared to previous day
                int diff = data.get(i).totalInfected - data.get(i - 1).totalInfected;
                if (diff > 0) {
                    eValueSet.add(new d.c.a.a.e.c_2(i, diff, data.get(i).info));
                }
            }

            Date c = new Date(data.get(i).timestamp);
            SimpleDateFormat format2 = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            String strDate = format2.format(c);
            xAxisValues.add(strDate);
        }

        mBarChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        if (mBarChart.getData() != null && mBarChart.getData().c() >0) {
            // Update the bar data set

            d.c.a.a.e.b_2 infectedSet = (d.c.a.a.e.b_2)mBarChart.getData().b(0);
            infectedSet.s = eValueSet;
            infectedSet.K0();

            mBarChart.getData().a();
            mBarChart.o();

        }else{
            // First time data
            f_2 infected = new d.c.a.a.e.b_2(eValueSet, fragment.getResources().getString(R.string.infected));
            infected.o_2 = false;
            infected.J0(fragment.getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infected);

            d.c.a.a.e.a_2 dataLine = new d.c.a.a.e.a_2(dataSets);
            dataLine.l(10);
            dataLine.j = 0.5f;
            dataLine.i(false);

            mBarChart.setData(dataLine);
            mBarChart.getXAxis().h(10, false);
            dataLine.j(new NationBarValueFormatter(fragment));
        }}






    /**
     * Builds the charts dialog for one area, starts a POST for its history, and shows it at the
     * bottom of the screen; type selects the welayat, region or nation endpoint, and any other
     * value falls through to nation.
     */
    public static void showChartsDialog(MapFragment fragment, int index,String type) {
        // Chart settings
        d.c.a.a.d.e_2.d_2 horizontal = d.c.a.a.d.e_2.d_2.HORIZONTAL;
        d.c.a.a.d.e_2.c_2 left = d.c.a.a.d.e_2.c_2.LEFT;
        d.c.a.a.d.e_2.e_3 above_chart_right = d.c.a.a.d.e_2.e_3.BOTTOM;
        d.c.a.a.d.e_2.b_2 legend_square = d.c.a.a.d.e_2.b_2.SQUARE;
        d.c.a.a.d.i.a_2 bottom = d.c.a.a.d.i.a_2.BOTTOM;

        // Create a new AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        LayoutInflater inflater = fragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_charts_layout, null);
        builder.setView(dialogView);



        LineChart mLineChart = dialogView.findViewById(R.id.lineChart);
        BarChart mBarChart = dialogView.findViewById(R.id.barChart);


        // Line Data
        mLineChart.getDescription().a = false;
        // The no-data text doubles as a loading message until the response listener fills the
        // charts.
        mLineChart.setNoDataText(fragment.getString(R.string.loading_msg));
        mLineChart.setNoDataTextColor(fragment.getResources().getColor((R.color.infected_color)));
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragDecelerationFrictionCoef(0.9f);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.setBackgroundColor(Color.TRANSPARENT);
        mLineChart.e(1500);

        // Legend
        d.c.a.a.d.e_2 l = mLineChart.getLegend();
        l.n = legend_square;
        l.a(11f);
        l.f = Color.BLACK;
        l.j = above_chart_right;
        l.i_2 = left;
        l.k = horizontal;
        l.l = false;
        l.a = false;

        // X axis
        d.c.a.a.d.i xAxis = mLineChart.getXAxis();
        xAxis.P =  bottom;
        xAxis.t = true;
        xAxis.g(1);
        xAxis.r = true;
        xAxis.a = false;


        // Y Axis
        j leftAxis = mLineChart.getAxisLeft();
        leftAxis.f = Color.BLACK;
        leftAxis.t = true;
        leftAxis.r = true;
        leftAxis.a = true;
        leftAxis.K = true;
        // The English-only y-axis formatter is applied just when the stored or default language is
        // exactly "en".
        if (fragment.getSelectedLanguage().equals("en")){
            leftAxis.g = new d.c.a.a.f.e_2();
        }

        j rightAxis = mLineChart.getAxisRight();
        rightAxis.r = false;
        rightAxis.a = false;

        // X axis labels on bottom
        xAxis.P = bottom;
        xAxis.t = true;

        TextViewMarker mv;
        mv = new TextViewMarker(fragment.context, R.layout.text_view, "LineChart");
        mLineChart.setMarker(mv);


        // Bar Data
        mBarChart.getDescription().a = false;

        mBarChart.setNoDataText(fragment.getString(R.string.loading_msg));
        mBarChart.setNoDataTextColor(fragment.getResources().getColor((R.color.infected_color)));
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragDecelerationFrictionCoef(0.9f);
        mBarChart.setDragEnabled(true);
        mBarChart.setScaleEnabled(true);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setHighlightPerDragEnabled(true);
        mBarChart.setPinchZoom(true);
        mBarChart.setBackgroundColor(Color.TRANSPARENT);
        mBarChart.e(1500);

        // Legend
        l = mBarChart.getLegend();
        l.n = legend_square;
        l.a(11f);
        l.f = Color.BLACK;
        l.j = above_chart_right;
        l.i_2 = left;
        l.k = horizontal;
        l.l = false;
        l.a = false;

        // X axis
        xAxis = mBarChart.getXAxis();
        xAxis.P =  bottom;
        xAxis.t = true;
        xAxis.g(1);
        xAxis.r = true;
        xAxis.a = false;


        // Y Axis
        leftAxis = mBarChart.getAxisLeft();
        leftAxis.f = Color.BLACK;
        leftAxis.t = true;
        leftAxis.r = true;
        leftAxis.a = true;
        leftAxis.K = true;
        if (fragment.getSelectedLanguage().equals("en")){
        leftAxis.g = new d.c.a.a.f.e_2();
    }

        rightAxis = mBarChart.getAxisRight();
        rightAxis.r = false;
        rightAxis.a = false;

        // X axis labels on bottom
        xAxis.P = bottom;
        xAxis.t = true;

        mv = new TextViewMarker(fragment.context, R.layout.text_view, "BarChart");
        mBarChart.setMarker(mv);


        // Get charts data (method 1 = POST)
        if (type.equals("WELAYAT")){
            o jsonObjectRequest = new WelayatChartsRequest(fragment, 1, walayatApiUrl, fragment.buildRequestBody(index),
                    new WelayatChartsResponseListener(fragment, mLineChart, mBarChart), new WelayatChartsErrorListener(fragment));

            // 30 second timeout, one retry and a backoff multiplier of 1.0, so the retry waits the
            // same timeout.
            jsonObjectRequest.n = new d.a.b.f_2(30000, 1, 1.0F);
            fragment.requestQueue.a(jsonObjectRequest);
        }else  if (type.equals("REGION")){
            o jsonObjectRequest = new RegionChartsRequest(fragment, 1, regionApiUrl, fragment.buildRequestBody(index),
                    new RegionChartsResponseListener(fragment, mLineChart, mBarChart), new RegionChartsErrorListener(fragment));

            jsonObjectRequest.n = new d.a.b.f_2(30000, 1, 1.0F);
            fragment.requestQueue.a(jsonObjectRequest);

        }else{
            o jsonObjectRequest = new NationChartsRequest(fragment, 1, nationApiUrl, fragment.buildRequestBody(index),
                    new NationChartsResponseListener(fragment, mLineChart, mBarChart), new NationChartsErrorListener(fragment));

            jsonObjectRequest.n = new d.a.b.f_2(30000, 1, 1.0F);
            fragment.requestQueue.a(jsonObjectRequest);
        }

        builder.setCancelable(true);

        // The dialog is stored on the fragment so onDestroyView can dismiss it.
        fragment.chartsDialog = builder.create();

        // Set the position of the dialog using the Window object
        Window window = fragment.chartsDialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Display the dialog only while the fragment is added
            if (fragment.isAdded()) {
                fragment.chartsDialog.show();
            }
        }
    }
    /**
     * Falls back to the device language when no choice was saved.
     */
    public final String getSelectedLanguage() {
        return context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE)
                .getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    public static void showNoInternetDialog(MapFragment fragment) {
        fragment.noInternetDialog = new Dialog(fragment.context);
        fragment.noInternetDialog.setContentView(R.layout.intenet_connection_layout);
        TextView exclamationMark = fragment.noInternetDialog.findViewById(R.id.tv_dialog_title);
        Objects.requireNonNull(fragment.noInternetDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        fragment.noInternetDialog.setCanceledOnTouchOutside(true);
        // Clearing the reference on cancel lets onDestroyView skip an already dismissed dialog.
        fragment.noInternetDialog.setOnCancelListener(dialog -> {

            fragment.noInternetDialog = null;
        });
        fragment.noInternetDialog.show();
    }
}

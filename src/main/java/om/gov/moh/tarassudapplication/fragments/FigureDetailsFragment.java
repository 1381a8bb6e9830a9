/*
 * Shows the daily series of one region, walayat or nation as a line chart of four cumulative
 * counts and a bar chart of day-to-day infected increases. A list of walayat or nations sits
 * below, and ticked columns can be written to a CSV file that is then shared. onCreate reads which
 * argument objects were passed. onCreateView builds the view once, configures both charts and
 * posts requests through one Volley queue to endpoints decoded from native Base64 strings. Success
 * handlers store regionData, nationData or tabularData, which redraw the charts and decide what
 * the export writes, and list selections come back through onItemSelected to start a new fetch.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import om.gov.moh.tarassudapplication.utils.CSVUtils;

import app.covid.model.RegionStatsResponse;
import app.covid.model.OnsetStatsResponse;
import app.covid.model.NationReport;
import app.covid.model.RegionReport;
import app.covid.model.WalayatReport;
import app.ui.adapter.NationAdapter;
import app.ui.adapter.RegionAdapter;
import app.listener.CasesHomeListener;
import app.listener.FragmentNavigator;
import app.util.ChartMarkerView;
import api.LoadingDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Figures details fragment to visualize the data of a region or nation using line and bar charts.
 */

public class FigureDetailsFragment extends Fragment implements CasesHomeListener {

    /**
     * Assigned in onAttach before the other lifecycle methods here run. Every dialog, toast,
     * preference read, list adapter and the Volley queue in this class is built from it.
     */
    private Context mContext;                   /** An Android context. */
    /**
     * Comes from the same cast in onAttach. Besides back navigation and action bar visibility, it
     * supplies the SSL socket factory that the queue's HurlStack uses for every request sent from
     * here.
     */
    private FragmentNavigator mNavigator;     /** A fragment navigator to perform fragment operations. */
    /**
     * Kept for the life of the fragment instance: onCreateView inflates and wires it only while it
     * is null, and on later calls hands back the same view. Charts, listeners and the first
     * fetches are therefore set up once per instance, not once per view creation.
     */
    private View mRootView;                     /** A main root view. */
    /**
     * Gets a RegionAdapter of walayat in region mode or a NationAdapter of nations in nation mode.
     * Both adapters receive this fragment, so their selections arrive in onItemSelected.
     */
    private RecyclerView recyclerView;              /** A RecyclerView for regions and nations list. */
    /**
     * Always holds four line data sets in the fixed order infected, currently sick, recovered,
     * death. The populate methods rely on that order when they update an existing chart by data
     * set index.
     */
    private LineChart lineChart;                          /** A line chart of the cumulative figures. */
    /**
     * Holds one bar data set of day-to-day infected increases. Later loads replace the values of
     * data set 0 and do not build a new data set.
     */
    private BarChart barChart;
    /**
     * Set from the argument object's name in onCreateView. It is replaced with the walayat or
     * nation name from the first record when populateNationLineChart or populateTabularLineChart
     * runs.
     */
    public TextView toolbarTitle;                   /** A toolbar title. */
    /**
     * Read from the "regionInfo" argument. When present, the view fetches that region's series,
     * lists its walayat, and the no-connection dialog retries the region fetch on cancel.
     */
    private WilayaStatsResponse.RegionWithWilayatStat mRegionInfo;     /** A region object data. */
    /**
     * Read from the "nationInfo" argument. When present, the view fetches that nation's series and
     * lists nationsList; the no-connection dialog also retries this fetch on cancel.
     */
    private CountryStatsResponse.CountryStat mNationInfo;
    /**
     * Read from the "REGIONTABULAR" argument. It starts the same region fetch as mRegionInfo plus
     * one extra GET, and it counts as region mode in onItemSelected.
     */
    private RegionReport.RegionEntry regionTabular;
    /**
     * Read from the "NATIONTABULAR" argument. It starts the nation fetch plus a GET whose endpoint
     * depends on rangeParam, so rangeParam has to be present whenever this is.
     */
    private NationReport.NationEntry nationTabular;/** A nation object data. */
    /**
     * Stored by fetchRegionByCode on a code-0 response. Once non-null, the download dialog can
     * open, and the CSV writer takes the region branch ahead of nationData.
     */
    private RegionStatsResponse regionData;               /** A region visualization data response. */
    /**
     * Stored by fetchNationByCode on a code-0 response. The CSV writer uses it only while
     * regionData is still null.
     */
    private OnsetStatsResponse nationData;        /** A nation visualization data response. */
    /**
     * Stored by fetchNationTabular after a walayat is picked from the region list. The CSV writer
     * exports it instead of regionData only when fromTabular is also true.
     */
    private WalayatReport tabularData;               /** A tabular visualization data response. */
    /**
     * Built once in the static block when the class loads, so every instance of the fragment
     * shares the same three endpoint strings.
     */
    private static final String regionByCodeUrl, nationByCodeUrl, nationTabularUrl;         /** API urls. */
    /**
     * Created in onCreateView. Every request here is added to it with the same 30-second retry
     * policy.
     */
    private RequestQueue requestQueue;              /** A Volley request queue instance. */
    /**
     * One progress dialog shared by all requests. In region tabular and nation tabular modes two
     * requests start together and both call show on it, and each listener dismisses it when its
     * own request ends.
     */
    private LoadingDialog progressHelper;           /** A progress dialog. */
    /**
     * Holds only the most recent dialog from showNoConnectionDialog, since each timeout creates a
     * new one. onDestroy dismisses whichever one it holds.
     */
    private Dialog noConnectionDialog;              /** A no connection dialog. */
    /**
     * Read from the "mNationsArrayList" argument and handed to NationAdapter in nation mode.
     * onItemSelected later receives this same kind of list as its value and picks one entry by
     * index.
     */
    private ArrayList<CountryStatsResponse.CountryStat> nationsList;


    /**
     * Shown by a code-0 response in fetchRegionByCode or fetchNationByCode. Its tap opens the
     * column dialog only once regionData or nationData exists.
     */
    private ImageView downloadIcon;
    /**
     * Header cells for the CSV file. The permission handler clears it and refills it with "Date"
     * followed by the ticked column names before writing the first line.
     */
    ArrayList<String> csvRows;
   /**
    * Absolute path of the most recently written CSV. It is set only by the permission handler and
    * read by shareCsvFile, which is called right after a successful write.
    */
   private String csvPath;

    /**
     * These four flags mirror the dialog's checkboxes and choose which columns are exported. The
     * writer always emits them in the order infected, sick, recovered, death, whatever order they
     * were ticked in.
     */
    boolean infectedSelected = false;
    boolean sickSelected = false;
    boolean recoveredSelected = false;
    boolean deathSelected = false;

    /**
     * When nationTabular is present, the exact value "GCC" selects the GCC endpoint and any other
     * value selects the nation endpoint. A null value would throw at the equals call in
     * onCreateView.
     */
    private String rangeParam;


    /**
     * Set to true when a walayat is picked in region mode. Nothing in this class sets it back to
     * false, so later exports prefer tabularData whenever it has been loaded.
     */
    private boolean fromTabular = false;
    static {
        // The native library has to be loaded before the three native getters below are called. If
        // it is missing, an UnsatisfiedLinkError is thrown while the class initialises.
        System.loadLibrary("keys");
        // Each native getter returns Base64 text. It is decoded with the platform default charset
        // and appended to Constants.BASE_URL to form a full endpoint URL.
        nationTabularUrl = Constants.BASE_URL +
                new String(Base64.decode(getWalayatByCodeApi(), Base64.DEFAULT));
        regionByCodeUrl = Constants.BASE_URL +
                new String(Base64.decode(getRegionByCodeApi(), Base64.DEFAULT));
        nationByCodeUrl = Constants.BASE_URL +
                new String(Base64.decode(getNationByCodeApi(), Base64.DEFAULT));
    }

    /**
     * Native static method whose Base64 result becomes regionByCodeUrl in the static block.
     */
    public static native String getRegionByCodeApi();

    /**
     * Native static method whose Base64 result becomes nationByCodeUrl in the static block.
     */
    public static native String getNationByCodeApi();

    /**
     * Native static method whose Base64 result becomes nationTabularUrl, the endpoint that
     * fetchNationTabular posts to.
     */
    public static native String getWalayatByCodeApi();




    /**
     * Keeps the context and casts it for the navigator field, so the host must implement
     * FragmentNavigator or a ClassCastException follows.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mNavigator = (FragmentNavigator) context;
    }

    /**
     * Copies each optional argument into its field, and each present argument decides a branch in
     * onCreateView. The fragment has to be created with an arguments bundle, because the bundle is
     * dereferenced without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments set, getArguments returns null and the first getSerializable call
        // throws a NullPointerException.
        Bundle bundle = getArguments();
        // Each cast assumes the caller stored the matching type under that key. Any other type
        // throws a ClassCastException here.
        if (bundle.getSerializable("regionInfo") != null)
            mRegionInfo = (WilayaStatsResponse.RegionWithWilayatStat) bundle.getSerializable("regionInfo");

         if (bundle.getSerializable("nationInfo") != null)
            mNationInfo = (CountryStatsResponse.CountryStat) bundle.getSerializable("nationInfo");

        // The cast to a generic list is unchecked: a list of another element type would only fail
        // later, when NationAdapter or onItemSelected reads an element.
        if (bundle.getSerializable("mNationsArrayList") != null)
            nationsList = (ArrayList<CountryStatsResponse.CountryStat>) bundle.getSerializable("mNationsArrayList");

        if (bundle.getSerializable("REGIONTABULAR") != null)
            regionTabular = (RegionReport.RegionEntry) bundle.getSerializable("REGIONTABULAR");

        if (bundle.getSerializable("NATIONTABULAR") != null)
            nationTabular = (NationReport.NationEntry) bundle.getSerializable("NATIONTABULAR");


        // Only read when nationTabular is present, where "GCC" picks the GCC endpoint.
        if (bundle.getString("PARAM_RANGE") != null)
            rangeParam = bundle.getString("PARAM_RANGE");


    }

    /**
     * On the first call this inflates the layout, builds the queue and dialogs, wires the
     * download, title and back controls, configures both charts, and starts the fetches that match
     * the arguments. On later calls it only detaches and returns the kept view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null root view means this instance has not built its view yet. The whole setup below
        // runs only on that first pass.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_figure_details, container, false);

            progressHelper = new LoadingDialog(mContext);
            // HurlStack gets no URL rewriter and the navigator's SSL socket factory, so HTTPS
            // connections made by this queue use that factory.
            requestQueue = Volley.newRequestQueue(mContext, new HurlStack(null, mNavigator.getSslSocketFactory()));
            downloadIcon=(ImageView)mRootView.findViewById(R.id.iv_cvs_download);
            csvRows=new ArrayList<>();

            toolbarTitle = mRootView.findViewById(R.id.tv_toolbar_title);
            ImageButton toolbarBack = mRootView.findViewById(R.id.ib_toolbar_back_button);
            lineChart = mRootView.findViewById(R.id.wv_graph);
            barChart=mRootView.findViewById(R.id.barChart);
            recyclerView = mRootView.findViewById(R.id.recyclerView);

             // The download tap asks which columns to export, then hands control to the permission
             // flow, which writes and shares the file.
             downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The four flags are reset on every tap so that ticks from an earlier export
                    // do not carry over. They match the unticked initial state in columnsChecked.
                    infectedSelected = false;
                     sickSelected = false;
                     recoveredSelected = false;
                     deathSelected = false;
                    // Before any region or nation response has been stored, the tap does nothing
                    // at all: no dialog and no message.
                    if (regionData != null || nationData != null) {

                        csvRows.clear();

                        // Setup the alert builder
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(getResources().getString(R.string.select_csv_data_msg));

                        // add a list
                        String[] columnNames = {"Infected","Sick", "Recovered", "Death"};
                        // A fresh all-false array is built on each tap, so the dialog always opens
                        // with every box clear, in step with the flags reset just above.
                        boolean[] columnsChecked = {false, false,false, false};
                        // Each tick or untick updates its flag at once. Cancelling the dialog
                        // keeps whatever was ticked, but the flags are reset on the next tap.
                        builder.setMultiChoiceItems(columnNames, columnsChecked, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // The which index follows the order of columnNames: 0 Infected, 1
                                // Sick, 2 Recovered, 3 Death. Reordering the array means changing
                                // these cases too.
                                switch (which) {
                                    case 0:
                                        infectedSelected = isChecked;
                                        break;
                                    case 1:
                                        sickSelected = isChecked;
                                        break;
                                    case 2:
                                        recoveredSelected = isChecked;
                                        break;
                                    case 3:
                                        deathSelected = isChecked;
                                        break;
                                }

                            }
                        });

                        // add OK button
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            // The OK handler runs the export with the flags as they stand when OK
                            // is pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only READ_EXTERNAL_STORAGE is checked, but both storage
                                // permissions are requested with code 100, by this fragment so
                                // that the result reaches its handler. The file is written in the
                                // permission result handler, which runs at once when permission
                                // is already granted.
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    // Request code 100 is the value the permission handler checks
                                    // before writing. Changing one without the other would stop
                                    // the export.
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                                } else {

                                    if (infectedSelected) {
                                        csvRows.add("INFECTED");
                                    }
                                    if (sickSelected) {
                                        csvRows.add("SICK");
                                    }
                                    if (recoveredSelected) {
                                        csvRows.add("RECOVERED");
                                    }
                                    if (deathSelected) {
                                        csvRows.add("DEATH");
                                    }

                                    // The one-element grant array passes the handler's length and
                                    // first-result checks, so an already-granted permission goes
                                    // through the same writing code as a newly granted one.
                                    onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
                                }

                            }
                        });

                        // Cancelling on outside touches is off, so only the back key or OK closes
                        // the dialog. Back closes it without writing anything.
                        AlertDialog dialog = builder.create();
                        // Display the alert dialog on interface
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }
            });

            //get language
            if (getSavedLanguage().equals("ar")) {
                // In Arabic the localized name is used unless it contains "??". For mRegionInfo
                // and mNationInfo that test is part of the else-if chain, so a "??" name moves on
                // to the next branch, not to the English name.
                if (mRegionInfo!=null && !mRegionInfo.getRegionNameNls().contains("??"))
                    toolbarTitle.setText(mRegionInfo.getRegionNameNls());
                else if (mNationInfo!=null && !mNationInfo.getNationNameNls().contains("??"))
                    toolbarTitle.setText(mNationInfo.getNationNameNls());
                else if (regionTabular!=null) {
                    // For the tabular objects the "??" test is nested, so the English name is used
                    // as the fallback inside the same branch.
                    if (!regionTabular.getRegionNameNls().contains("??"))
                        toolbarTitle.setText(regionTabular.getRegionNameNls());
                    else
                        toolbarTitle.setText(regionTabular.getRegionName());
                }
                else if (nationTabular!=null) {
                    if (!nationTabular.getNationNameNls().contains("??"))
                        toolbarTitle.setText(nationTabular.getNationNameNls());
                    else
                        toolbarTitle.setText(nationTabular.getNationName());
                }
            } else {
                // In any language other than "ar" the English name is used, checked in the order
                // region info, region tabular, nation tabular, nation info. The first non-null
                // object wins.
                if (mRegionInfo!=null)
                    toolbarTitle.setText(mRegionInfo.getRegionName());
                else if (regionTabular!=null)
                    toolbarTitle.setText(regionTabular.getRegionName());
                else if (nationTabular!=null)
                    toolbarTitle.setText(nationTabular.getNationName());
                else if (mNationInfo!=null)
                    toolbarTitle.setText(mNationInfo.getNationName());
            }

            // Tapping the title goes back the same way the back button does. The action bar is
            // shown again in onDestroyView whichever control was used.
            toolbarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigator.goBack();
                }
            });
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action bar is made visible before navigating back, so it is already
                    // showing while the previous screen appears.
                    mNavigator.setActionBarVisible(View.VISIBLE);
                    mNavigator.goBack();

                }
            });

            // Configure chart settings
           lineChart.getDescription().setEnabled(false);
            // The loading text shows until setData is first called. A fetch that fails or returns
            // no results leaves it on screen.
            lineChart.setNoDataText(getString(R.string.loading_msg));
            lineChart.setNoDataTextColor(getResources().getColor(R.color.infected_color));
            lineChart.setTouchEnabled(true);
            // MPAndroidChart takes this coefficient from 0 up to just under 1. At 0.9, a fling
            // keeps gliding for a while after the finger lifts, and higher values glide longer.
            lineChart.setDragDecelerationFrictionCoef(0.9f);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(false);
            // With this on, dragging a finger across the chart moves the highlighted point, and
            // the marker set below follows it.
            lineChart.setHighlightPerDragEnabled(true);
            // Pinch zoom scales both axes together instead of one axis at a time.
            lineChart.setPinchZoom(true);
               lineChart.setBackgroundColor(Color.TRANSPARENT);
            // The 1500 ms X animation is started here, before any data exists. Charts populated
            // later rely on their own redraws.
            lineChart.animateX(1500);

            Legend l =  lineChart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextColor(Color.BLACK);
            l.setTextSize(11);
            // The legend is drawn outside the plot area along the bottom-left, in one row of
            // square swatches.
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            // Granularity 1 keeps axis steps on whole numbers, matching entries whose x is the
            // list index 0, 1, 2 and so on.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            // With the X axis disabled, the dd/MM labels installed by the populate methods are not
            // drawn along the bottom.
            xAxis.setEnabled(false);

            // The left axis is the only visible scale, even though every line data set is attached
            // to the right axis.
            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setTextColor(Color.BLACK);
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            leftAxis.setEnabled(true);

            // LargeValueFormatter is used on the left axis only when the saved language is exactly
            // "en", so 25000 shows as 25k. Any other language keeps the default number formatter.
            if (getSavedLanguage().equals("en"))
                leftAxis.setValueFormatter(new LargeValueFormatter());

            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setGranularityEnabled(false);
            // The right axis is hidden, although all four line data sets are attached to it
            // through AxisDependency.RIGHT.
            rightAxis.setEnabled(false);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);

            // The line chart's marker is shown on highlighted points. The bar chart gets a
            // separate instance, built with the string "BarChart" instead of "LineChart".
            ChartMarkerView lineMarker = new ChartMarkerView(mContext, R.layout.text_view,"LineChart");
            lineChart.setMarker(lineMarker);


            // Configure chart settings
            barChart.getDescription().setEnabled(false);
            // The bar chart shows the same loading text until its first setData.
            barChart.setNoDataText(getString(R.string.loading_msg));
            barChart.setNoDataTextColor(getResources().getColor(R.color.infected_color));
            barChart.setTouchEnabled(true);
            barChart.setDragDecelerationFrictionCoef(0.9f);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);
            barChart.setDrawGridBackground(false);
            barChart.setHighlightPerDragEnabled(true);
            barChart.setPinchZoom(true);
            barChart.setBackgroundColor(Color.TRANSPARENT);
            // The bar chart uses the same 1500 ms X animation, also started before any data is
            // set.
            barChart.animateX(1500);


            Legend legend =  barChart.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(11);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);

            XAxis barXAxis = barChart.getXAxis();
            barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            barXAxis.setDrawGridLines(true);
            barXAxis.setGranularity(1f);
            barXAxis.setGranularityEnabled(true);
            // As with the line chart, the X axis is disabled, so the date labels never show under
            // the bars.
            barXAxis.setEnabled(false);

            YAxis barLeftAxis = barChart.getAxisLeft();
            barLeftAxis.setTextColor(Color.BLACK);
            barLeftAxis.setDrawGridLines(true);
            barLeftAxis.setGranularityEnabled(true);
            barLeftAxis.setEnabled(true);

            // The same language rule applies here: abbreviated large values on the bar axis only
            // for "en".
            if (getSavedLanguage().equals("en"))
                barLeftAxis.setValueFormatter(new LargeValueFormatter());

            YAxis barRightAxis = barChart.getAxisRight();
            barRightAxis.setGranularityEnabled(false);
            barRightAxis.setEnabled(false);

            barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            barXAxis.setDrawGridLines(true);

            // A separate marker instance for the bar chart, built with "BarChart" in place of
            // "LineChart".
            ChartMarkerView barMarker = new ChartMarkerView(mContext, R.layout.text_view,"BarChart");
            barChart.setMarker(barMarker);


            // Fetch the figures of the selected region or nation
            if (mRegionInfo != null) {
                // In region mode the walayat list comes straight from the argument object and
                // appears at once. Only the chart series waits on the network.
                fetchRegionByCode(mRegionInfo.getRegionCode());
                showRegionsList(mRegionInfo.getWalayat());
            }
            // Region tabular mode starts the region series fetch plus a separate GET. The GET's
            // body is not stored; it only closes the progress dialog or reports an error.
            if (regionTabular != null) {
                fetchRegionByCode(regionTabular.getRegionCode());
                // The progress dialog has already been shown by fetchRegionByCode, so this second
                // show covers the extra GET with the same dialog.
                progressHelper.show(mContext);
                // The path is Base64 text from a native method, decoded and appended to BASE_URL
                // in the same way as the static endpoints.
                String path = new String(Base64.decode(
                        getOmanDetailsApi(), Base64.DEFAULT));
                Request request = new JsonObjectRequest(Request.Method.GET, Constants.BASE_URL + path, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // Responses that arrive after the fragment is detached are
                                // ignored, because mContext and the views may no longer belong to
                                // an active host.
                                if (isAdded()) {
                                    progressHelper.dialog.dismiss();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (isAdded())
                                    progressHelper.dismiss();
                                // A timeout opens the retry dialog; any other Volley error shows
                                // the server-not-reached toast instead.
                                if (isAdded() && volleyError instanceof TimeoutError)
                                    showNoConnectionDialog();
                                else if (isAdded())
                                    Toast.makeText(mContext, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
                            }
                        });
                // Volley's DefaultRetryPolicy with a 30000 ms timeout, one retry and multiplier
                // 1.0 gives the retry a 60000 ms timeout. A server that never answers reaches the
                // error listener after about 90 seconds.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                requestQueue.add(request);
            }

           // In nation mode the list shows the nations passed in, and the chart series is fetched
           // for the chosen nation's code.
           if (mNationInfo!=null) {
                fetchNationByCode(mNationInfo.getNationCode());
                showNationsList(nationsList);
            }

            // Nation tabular mode fetches the nation series and also issues a GET to either the
            // GCC or the nation endpoint.
            if (nationTabular!=null) {
                fetchNationByCode(nationTabular.getNationCode());

                String url;
                // rangeParam has to be non-null here, because equals is called on it. Only the
                // exact string "GCC" selects the GCC path.
                if (rangeParam.equals("GCC"))
                    url=Constants.BASE_URL +
                        new String(Base64.decode(getGccApi(), Base64.DEFAULT));
                else
                    url=Constants.BASE_URL +
                        new String(Base64.decode(getNationApi(), Base64.DEFAULT));


                // This shows the shared progress dialog a second time, since fetchNationByCode
                // already showed it.
                progressHelper.show(mContext);
                Request request = new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // As with the other GET, the body is not stored; success only
                                // closes the progress dialog.
                                if (isAdded()) {
                                    progressHelper.dialog.dismiss();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (isAdded())
                                    progressHelper.dismiss();
                                if (isAdded() && volleyError instanceof TimeoutError)
                                    showNoConnectionDialog();
                                else if (isAdded())
                                    Toast.makeText(mContext, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
                            }
                        });
                // Same policy as every other request: a 30 s first attempt and one 60 s retry.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                requestQueue.add(request);
            }


        } else {
            // A view still attached to its old container would make the new container throw an
            // IllegalStateException when the fragment adds it, so it is detached first.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Native instance method whose Base64 result is the nation endpoint path used in nation
     * tabular mode when rangeParam is not "GCC".
     */
    public native String getNationApi();

    /**
     * Native instance method whose Base64 result is the GCC endpoint path used when rangeParam is
     * "GCC".
     */
    public native String getGccApi();


    /**
     * Native instance method whose Base64 result is the path of the extra GET made in region
     * tabular mode.
     */
    public native String getOmanDetailsApi();

    /**
     * Returns the stored "LANGUAGE_SELECTED" value, or the device locale's language code when none
     * is stored. Callers compare it only with "ar" and "en", so a saved "fr" gets English titles
     * and the default axis formatter.
     */
    private String getSavedLanguage() {
        android.content.SharedPreferences pref = mContext.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        return pref.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the last no-connection dialog so it does not outlive the fragment. Earlier
        // dialogs replaced in the field are not tracked.
        if (noConnectionDialog != null) {
            noConnectionDialog.dismiss();
            noConnectionDialog = null;
        }
    }

    /**
     * Shows the host's action bar again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNavigator.setActionBarVisible(View.VISIBLE);
    }

    /**
     * Clearing after the superclass call empties the bundle, so no key put into it up to this
     * point is kept for this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.clear();
    }

    /**
     * Updates the user interface with nations data and populates them in the form of a list.
     *
     * @param nations the nations to be displayed
     */
    public void showNationsList(final ArrayList<CountryStatsResponse.CountryStat> nations) {
        // The adapter receives this fragment, which implements CasesHomeListener, so nation picks
        // can come back to onItemSelected with the list and an index.
        NationAdapter adapter = new NationAdapter(this, nations, mContext);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Updates the user interface with regions data and populates them in the form of a list.
     *
     * @param details the regions to be displayed
     */
    public void showRegionsList(final ArrayList<WilayaStatsResponse.WilayaStat> details) {
        // Unlike the nations list, this list gets a vertical divider between rows. Walayat picks
        // come back to onItemSelected with a code as the value.
        RegionAdapter adapter = new RegionAdapter(this, details, mContext);

        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Region mode is checked first, so when both a region and a nation argument are present, a
     * pick is treated as a walayat selection.
     */
    @Override
    public void onItemSelected(final int index, final Serializable value) {
        if (mRegionInfo != null || regionTabular != null ) {
            // Marks that a walayat has been picked, which tells the CSV export to write
            // tabularData once that fetch has stored it.
            fromTabular = true;
            // In region mode the value has to be a boxed Integer code; any other Serializable
            // throws a ClassCastException at this cast.
            fetchNationTabular((Integer) value);
        }
        else if (mNationInfo != null || nationTabular != null ) {
            // In nation mode the value has to be the nations list itself and the index a valid
            // position in it. The selected nation's series is refetched and replaces the chart
            // values in place.
            fetchNationByCode(((CountryStatsResponse.CountryStat) ((ArrayList) value).get(index)).getNationCode());
        }
    }

    /**
     * This method has an empty body, so calls to it have no effect.
     */
    public <T> void onItemClicked(T value, String key) {
    }

    /**
     * Fetches Oman country evidence by a region's area code.
     *
     * @param code the region's area code
     */
    private void fetchRegionByCode(int code) {
        // Shows the progress dialog, posts the region code, stores the parsed series in
        // regionData, and draws both charts from it. The charts are built on the first load and
        // have their values replaced on later loads.
        progressHelper.show(mContext);
        // The POST body is the JSON object {"code": n} from buildRequestParams.
        Request request = new JsonObjectRequest(Request.Method.POST, regionByCodeUrl,
                buildRequestParams(code),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (isAdded()) {
                            try {
                                // A "code" field of 0 marks success. Any other value shows the
                                // server's "message" text, and a missing field throws a
                                // JSONException, which is caught below.
                                if (response.getInt("code") == 0) {

                                    // Gson parses the full response a second time into the typed
                                    // model. The JSONObject was used only for the code check.
                                    regionData = new Gson().fromJson(response.toString(), RegionStatsResponse.class);
                                    // The download icon appears on any successful response, even
                                    // one with no results, which already enables the export
                                    // dialog.
                                    downloadIcon.setVisibility(View.VISIBLE);

                                    // The populate methods read the first record before looping,
                                    // so they are called only when the list has at least one
                                    // entry. Otherwise the charts keep their previous state.
                                    if (regionData.getResults() != null && regionData.getResults().size() > 0) {

                                       populateRegionLineChart(regionData.getResults());
                                        populateRegionBarChart(regionData.getResults());
                                    }
                                } else { // API error
                                    Toast.makeText(mContext, response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after both success and JSONException; the error listener
                            // dismisses it on a network error.
                            progressHelper.dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                        // Only timeouts open the no-connection dialog. Other errors
                        // are told in a toast.
                        if (isAdded())
                            progressHelper.dismiss();
                        if (isAdded() && volleyError instanceof TimeoutError)
                            showNoConnectionDialog();
                        else if (isAdded())
                            Toast.makeText(mContext, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
                    }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Offers the written CSV to any app that accepts a text/plain ACTION_SEND, passing it as a
     * content URI from the app's FileProvider.
     */
    private void shareCsvFile() {
        // Lifts every StrictMode check on the calling thread, so the file access below on the UI
        // thread is not reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            //Set input type for intent
            emailIntent.setType("text/plain");
            // The read grant lets the chosen app open the content URI without a storage permission
            // of its own.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File csvFile = new File(csvPath);

            // FileProvider throws an IllegalArgumentException if the path lies outside the
            // provider's configured paths. That exception lands in the catch below and only logs.
            Uri uri = FileProvider.getUriForFile(mContext, "om.gov.moh.tarassudapplication.provider", csvFile);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // A chooser is always shown, titled "Pick an Email provider", even if only one app
            // accepts the send.
            startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
        } catch (Exception e) {
            Log.e("csv", Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * Builds the four cumulative series for a region, one point per record at x equals the record
     * index, with the onset date string attached to each point. The first call creates styled data
     * sets; later calls replace their values by index.
     */
    private void populateRegionLineChart(ArrayList<RegionStatsResponse.RegionStat> graphEntries) {
        lineChart.removeAllViews();
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> recoveredEntry = new ArrayList<>();
        ArrayList<Entry> deathEntry = new ArrayList<>();
        ArrayList<Entry> sickEntry = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // Reading index 0 before the loop requires a non-empty list; the caller checks size first.
        Date date = new Date(graphEntries.get(0).getOnsetDateNew());
        int i = 0;
        while (i < graphEntries.size()) {

            // Each Date treats getOnsetDateNew as milliseconds since the epoch and is formatted as
            // two-digit day and month in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            date = new Date(graphEntries.get(i).getOnsetDateNew());
            // Each Entry carries the onset date string as its data object, alongside x = index and
            // y = the count.
            entries.add(new Entry(i, graphEntries.get(i).getInfected(), graphEntries.get(i).getOnsetDate()));
            sickEntry.add(new Entry(i, graphEntries.get(i).getCurrentlySick(),graphEntries.get(i).getOnsetDate()));
            recoveredEntry.add(new Entry(i, graphEntries.get(i).getRecovered(),graphEntries.get(i).getOnsetDate()));
            deathEntry.add(new Entry(i, graphEntries.get(i).getDeath(),graphEntries.get(i).getOnsetDate()));
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        // Label i in this list belongs to entry x = i, because both are filled in the same loop
        // pass.
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // Infected Set
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // The reuse path relies on the else branch having created the four sets in the order
            // infected, sick, recovered, death. Reordering the LineData constructor arguments
            // would swap the series.
            LineDataSet infectedSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            LineDataSet sickSet = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            LineDataSet recoveredSet = (LineDataSet) lineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet) lineChart.getData().getDataSetByIndex(3);
            infectedSet.setValues(entries);
            infectedSet.notifyDataSetChanged();
            sickSet.setValues(sickEntry);
            sickSet.notifyDataSetChanged();
            recoveredSet.setValues(recoveredEntry);
            recoveredSet.notifyDataSetChanged();
            deathSet.setValues(deathEntry);
            deathSet.notifyDataSetChanged();

           // Both notifications are needed: the data object recalculates its min and max, and the
           // chart recalculates its axes and redraws. Without them the old ranges would stay on
           // screen.
           lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {

            LineDataSet infectedSet = new LineDataSet(entries, getResources().getString(R.string.infected));
             // Every line set is attached to the right axis, which is hidden, while the visible
             // left axis gives the scale.
             infectedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            infectedSet.setColor(Color.RED);
            infectedSet.setCircleColor(Color.RED);
            infectedSet.setLineWidth(2f);
            infectedSet.setCircleRadius(3f);
            infectedSet.setFillAlpha(65);
            infectedSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            // The highlight line drawn for a selected point uses the same light red on all four
            // series.
            infectedSet.setHighLightColor(Color.rgb(244, 117, 117));
            infectedSet.setDrawCircleHole(true);


            LineDataSet sickSet = new LineDataSet(sickEntry, getResources().getString(R.string.currently_sick));
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(getResources().getColor(R.color.quarantine_color));
            sickSet.setCircleColor(getResources().getColor(R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            sickSet.setFillAlpha(65);
            sickSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));



            LineDataSet recoverSet = new LineDataSet(recoveredEntry, getResources().getString(R.string.recovered));
            recoverSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoverSet.setColor(Color.GREEN);
            recoverSet.setCircleColor(Color.GREEN);
            recoverSet.setLineWidth(2f);
            recoverSet.setCircleRadius(3f);
            recoverSet.setFillAlpha(65);
            recoverSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recoverSet.setDrawCircleHole(true);
            recoverSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntry, getResources().getString(R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            deathSet.setFillAlpha(65);
            deathSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));


              // create a data object with the data sets
            LineData data = new LineData( infectedSet,sickSet,recoverSet,deathSet);
            // Value text is black at 9 units, for any value labels the chart draws on the lines.
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);

            // set data
            lineChart.setData(data);

            XAxis xAxis =  lineChart.getXAxis();
            // The label count here is a hint of up to 10 and is not forced. The walayat and nation
            // line charts force exactly 10, but the axis is disabled in all of them.
            xAxis.setLabelCount(10, false);

            // The formatter gives each value label in the large-value form (1500 shows as 1.5k).
            data.setValueFormatter(new LargeValueFormatter() {
                @Override
                public String getFormattedValue(final float value) {

                    List<Object> ChartYear = new List<Object>() {
                        @Override
                        public int size() {
                            return 2;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<Object> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] array) {
                            return null;
                        }

                        @Override
                        public boolean add(Object o) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public Object get(int index) {
                            return null;
                        }

                        @Override
                        public Object set(int index, Object element) {
                            return null;
                        }

                        @Override
                        public void add(int index, Object element) {

                        }

                        @Override
                        public Object remove(int index) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<Object> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<Object> listIterator(int index) {
                            return null;
                        }

                        @Override
                        public List<Object> subList(int fromIndex, int toIndex) {
                            return null;
                        }
                    };
                    return super.getFormattedValue(value);
                }
            });
        }
    }
    /**
     * Builds the bar series of daily increases for a region. Bar i is infected[i] minus
     * infected[i-1], added only when positive. For infected 10, 15, 15, 12 there is one bar at x=1
     * of height 5; x=2 (0) and x=3 (-3) are skipped.
     */
    private void populateRegionBarChart(ArrayList<RegionStatsResponse.RegionStat> graphEntries) {
        barChart.removeAllViews();
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // The label for index 0 comes from this first record, because the loop updates the date
        // only for i greater than 0.
        Date date = new Date(graphEntries.get(0).getOnsetDateNew());
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);

            // Index 0 has no earlier day to subtract from, so it never gets a bar but still gets a
            // label.
            if (i>0) {
                date = new Date(graphEntries.get(i).getOnsetDateNew());
                // The difference is int arithmetic on the getter values. A falling total gives a
                // negative value, which the test below drops.
                int value=graphEntries.get(i).getInfected() - graphEntries.get(i - 1).getInfected();
                if (value>0) {
                    entries.add(new BarEntry(i, value,graphEntries.get(i).getOnsetDate()));
                }
            }
            // One label is added for every record, including those without a bar, so labels stay
            // aligned with x indices.
            xAxisValues.add(sdf.format(date));

            i += 1;
        }



        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // Infected Set
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // Only data set 0 exists in the bar chart; its values are swapped and both the data
            // and the chart are notified to rescale.
            BarDataSet infectedSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            infectedSet.setValues(entries);
            infectedSet.notifyDataSetChanged();
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet infectedSet = new BarDataSet(entries, getResources().getString(R.string.infected));
            infectedSet.setDrawIcons(false);
            infectedSet.setColor(getResources().getColor(R.color.infected_color));
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width is in x units. With one index per day, a width of 0.5 leaves each bar
            // filling half of its slot.
            data.setBarWidth(0.5f);
            // Value labels are turned off, so no numbers are drawn above the bars whatever
            // formatter is set below.
            data.setDrawValues(false);
            barChart.setData(data);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setLabelCount(10, false);

            // With value drawing off just above, text formatted here does not appear on the bars
            // themselves.
            data.setValueFormatter(new LargeValueFormatter() {
                @Override
                public String getFormattedValue(final float value) {

                    List<Object> ChartYear = new List<Object>() {
                        @Override
                        public int size() {
                            return 2;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<Object> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] array) {
                            return null;
                        }

                        @Override
                        public boolean add(Object o) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public Object get(int index) {
                            return null;
                        }

                        @Override
                        public Object set(int index, Object element) {
                            return null;
                        }

                        @Override
                        public void add(int index, Object element) {

                        }

                        @Override
                        public Object remove(int index) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<Object> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<Object> listIterator(int index) {
                            return null;
                        }

                        @Override
                        public List<Object> subList(int fromIndex, int toIndex) {
                            return null;
                        }
                    };
                    return super.getFormattedValue(value);
                }

            });
        }
    }

    /**
     * Draws a walayat's four cumulative series the same way as the region line chart. It also
     * retitles the toolbar from the first record, so after a pick the title shows the walayat
     * instead of the region.
     */
    private void populateNationLineChart(ArrayList<WalayatReport.WalayatCase> graphEntries) {
        lineChart.removeAllViews();
        // In Arabic the localized walayat name is used unless it contains "??". Otherwise, or in
        // any other language, the English name is used.
        if (getSavedLanguage().equals("ar") && !graphEntries.get(0).getWalayatNameNls().contains("??") )
            toolbarTitle.setText(graphEntries.get(0).getWalayatNameNls());
        else
            toolbarTitle.setText(graphEntries.get(0).getWalayatName());

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> recoveredEntry = new ArrayList<>();
        ArrayList<Entry> deathEntry = new ArrayList<>();
        ArrayList<Entry> sickEntry = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // As in the region builder, index 0 is read first, so the list must not be empty.
        // fetchNationTabular checks this before calling.
        Date date = new Date(graphEntries.get(0).getOnsetDateNew());
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            date = new Date(graphEntries.get(i).getOnsetDateNew());
            entries.add(new Entry(i, graphEntries.get(i).getInfected(), graphEntries.get(i).getOnsetDate()));
            sickEntry.add(new Entry(i, graphEntries.get(i).getCurrentlySick(), graphEntries.get(i).getOnsetDate()));
            deathEntry.add(new Entry(i, graphEntries.get(i).getDeath(), graphEntries.get(i).getOnsetDate()));
            recoveredEntry.add(new Entry(i, graphEntries.get(i).getRecovered(), graphEntries.get(i).getOnsetDate()));
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // Infected Set
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // The reuse path casts sets 0 to 3 back to LineDataSet. This works when the chart was
            // first filled by any of the three line builders, since each creates the sets in the
            // same order.
            LineDataSet infectedSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            LineDataSet sickSet = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            LineDataSet recoveredSet = (LineDataSet) lineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet) lineChart.getData().getDataSetByIndex(3);
            infectedSet.setValues(entries);
            infectedSet.notifyDataSetChanged();
            sickSet.setValues(sickEntry);
            sickSet.notifyDataSetChanged();
            recoveredSet.setValues(recoveredEntry);
            recoveredSet.notifyDataSetChanged();
            deathSet.setValues(deathEntry);
            deathSet.notifyDataSetChanged();

           // These notifications rescale the axes to the new walayat's values, which can be far
           // smaller than the region totals shown before.
           lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {

            LineDataSet infectedSet = new LineDataSet(entries, getResources().getString(R.string.infected));
             infectedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            infectedSet.setColor(Color.RED);
            infectedSet.setCircleColor(Color.RED);
            infectedSet.setLineWidth(2f);
            infectedSet.setCircleRadius(3f);
            infectedSet.setFillAlpha(65);
            infectedSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infectedSet.setHighLightColor(Color.rgb(244, 117, 117));
            infectedSet.setDrawCircleHole(true);


            LineDataSet sickSet = new LineDataSet(sickEntry, getResources().getString(R.string.currently_sick));
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(getResources().getColor(R.color.quarantine_color));
            sickSet.setCircleColor(getResources().getColor(R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            sickSet.setFillAlpha(65);
            sickSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recoverSet = new LineDataSet(recoveredEntry, getResources().getString(R.string.recovered));
            recoverSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoverSet.setColor(Color.GREEN);
            recoverSet.setCircleColor(Color.GREEN);
            recoverSet.setLineWidth(2f);
            recoverSet.setCircleRadius(3f);
            recoverSet.setFillAlpha(65);
            recoverSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recoverSet.setDrawCircleHole(true);
            recoverSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntry, getResources().getString(R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            deathSet.setFillAlpha(65);
            deathSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));

              // create a data object with the data sets
            LineData data = new LineData( infectedSet,sickSet,recoverSet,deathSet);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);

            // set data
            lineChart.setData(data);

            XAxis xAxis =  lineChart.getXAxis();
            // Forcing the count makes exactly 10 evenly spaced labels, which may fall between
            // whole indices despite the granularity of 1.
            xAxis.setLabelCount(10, true);

            // Uses the large-value form for any value text drawn on this chart.
            data.setValueFormatter(new LargeValueFormatter() {
                @Override
                public String getFormattedValue(final float value) {

                    List<Object> ChartYear = new List<Object>() {
                        @Override
                        public int size() {
                            return 2;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<Object> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] array) {
                            return null;
                        }

                        @Override
                        public boolean add(Object o) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public Object get(int index) {
                            return null;
                        }

                        @Override
                        public Object set(int index, Object element) {
                            return null;
                        }

                        @Override
                        public void add(int index, Object element) {

                        }

                        @Override
                        public Object remove(int index) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<Object> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<Object> listIterator(int index) {
                            return null;
                        }

                        @Override
                        public List<Object> subList(int fromIndex, int toIndex) {
                            return null;
                        }
                    };
                    return super.getFormattedValue(value);
                }

            });
        }
    }
    /**
     * Builds the walayat daily-increase bars with the same rule as the region bars: positive
     * differences from the previous record only, at x equals the record index.
     */
    private void populateNationBarChart(ArrayList<WalayatReport.WalayatCase> graphEntries) {
        barChart.removeAllViews();
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();


        Date date = new Date(graphEntries.get(0).getOnsetDateNew());
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            if (i>0) {
                date = new Date(graphEntries.get(i).getOnsetDateNew());
                // For infected 40, 38, 45 the bars are: none at x=1 (value -2) and one at x=2 of
                // height 7.
                int value=(graphEntries.get(i).getInfected() - graphEntries.get(i - 1).getInfected());
                if (value>0)
                    entries.add(new BarEntry(i, value, graphEntries.get(i).getOnsetDate()));
            }
            // Labels are still added for skipped days, so the label count always equals the record
            // count.
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // Infected Set
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // The reuse path keeps the bar set's colour and label and replaces only its entries.
            BarDataSet infectedSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            infectedSet.setValues(entries);
            infectedSet.notifyDataSetChanged();
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet infectedSet = new BarDataSet(entries, getResources().getString(R.string.infected));
            infectedSet.setDrawIcons(false);
            infectedSet.setColor(getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // The same half-slot bar width as the other bar builders.
            data.setBarWidth(0.5f);
            data.setDrawValues(false);
            barChart.setData(data);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setLabelCount(10, false);

            // Value drawing is off for this data, so this formatter does not change anything drawn
            // on the bars.
            data.setValueFormatter(new LargeValueFormatter() {
                @Override
                public String getFormattedValue(final float value) {

                    List<Object> ChartYear = new List<Object>() {
                        @Override
                        public int size() {
                            return 2;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<Object> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] array) {
                            return null;
                        }

                        @Override
                        public boolean add(Object o) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public Object get(int index) {
                            return null;
                        }

                        @Override
                        public Object set(int index, Object element) {
                            return null;
                        }

                        @Override
                        public void add(int index, Object element) {

                        }

                        @Override
                        public Object remove(int index) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<Object> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<Object> listIterator(int index) {
                            return null;
                        }

                        @Override
                        public List<Object> subList(int fromIndex, int toIndex) {
                            return null;
                        }
                    };
                    return super.getFormattedValue(value);
                }

            });
        }
    }

    /**
     * Draws a nation's four cumulative series and retitles the toolbar from the first record's
     * nation name, using the same "??" test for the Arabic name.
     */
    private void populateTabularLineChart(ArrayList<OnsetStatsResponse.OnsetStat> graphEntries) {
        lineChart.removeAllViews();
        // Only Arabic with a usable localized name shows the Nls name; every other case shows the
        // English nation name.
        if (getSavedLanguage().equals("ar") && !graphEntries.get(0).getNationNameNls().contains("??") )
            toolbarTitle.setText(graphEntries.get(0).getNationNameNls());
        else
            toolbarTitle.setText(graphEntries.get(0).getNationName());

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> recoveredEntry = new ArrayList<>();
        ArrayList<Entry> deathEntry = new ArrayList<>();
        ArrayList<Entry> sickEntry = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        // At least one record is required here; fetchNationByCode checks the size before calling.
        Date date = new Date(graphEntries.get(0).getOnsetDateNew());
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            date = new Date(graphEntries.get(i).getOnsetDateNew());
            entries.add(new Entry(i, graphEntries.get(i).getInfected(), graphEntries.get(i).getOnsetDate()));
            sickEntry.add(new Entry(i, graphEntries.get(i).getCurrentlySick(), graphEntries.get(i).getOnsetDate()));
            deathEntry.add(new Entry(i, graphEntries.get(i).getDeath(), graphEntries.get(i).getOnsetDate()));
            recoveredEntry.add(new Entry(i, graphEntries.get(i).getRecovered(), graphEntries.get(i).getOnsetDate()));
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // Infected Set
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // When the chart was first filled by a region or walayat series, these sets are reused
            // and only their values change to the nation's.
            LineDataSet infectedSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            LineDataSet sickSet = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            LineDataSet recoveredSet = (LineDataSet) lineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet) lineChart.getData().getDataSetByIndex(3);
            infectedSet.setValues(entries);
            infectedSet.notifyDataSetChanged();
            sickSet.setValues(sickEntry);
            sickSet.notifyDataSetChanged();
            recoveredSet.setValues(recoveredEntry);
            recoveredSet.notifyDataSetChanged();
            deathSet.setValues(deathEntry);
            deathSet.notifyDataSetChanged();

           lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {

            LineDataSet infectedSet = new LineDataSet(entries, getResources().getString(R.string.infected));
             infectedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            infectedSet.setColor(Color.RED);
            infectedSet.setCircleColor(Color.RED);
            infectedSet.setLineWidth(2f);
            infectedSet.setCircleRadius(3f);
            infectedSet.setFillAlpha(65);
            infectedSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infectedSet.setHighLightColor(Color.rgb(244, 117, 117));
            infectedSet.setDrawCircleHole(true);


            LineDataSet sickSet = new LineDataSet(sickEntry, getResources().getString(R.string.currently_sick));
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(getResources().getColor(R.color.quarantine_color));
            sickSet.setCircleColor(getResources().getColor(R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            sickSet.setFillAlpha(65);
            sickSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recoverSet = new LineDataSet(recoveredEntry, getResources().getString(R.string.recovered));
            recoverSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoverSet.setColor(Color.GREEN);
            recoverSet.setCircleColor(Color.GREEN);
            recoverSet.setLineWidth(2f);
            recoverSet.setCircleRadius(3f);
            recoverSet.setFillAlpha(65);
            recoverSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recoverSet.setDrawCircleHole(true);
            recoverSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntry, getResources().getString(R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            deathSet.setFillAlpha(65);
            deathSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));

              // create a data object with the data sets
            LineData data = new LineData( infectedSet,sickSet,recoverSet,deathSet);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);

            // set data
            lineChart.setData(data);

            XAxis xAxis =  lineChart.getXAxis();
            // Like the walayat line chart, this forces exactly 10 labels, while the region line
            // chart only suggests 10.
            xAxis.setLabelCount(10, true);

            // Uses the large-value form for value text drawn on the nation line chart.
            data.setValueFormatter(new LargeValueFormatter() {
                @Override
                public String getFormattedValue(final float value) {

                    List<Object> ChartYear = new List<Object>() {
                        @Override
                        public int size() {
                            return 2;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<Object> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] array) {
                            return null;
                        }

                        @Override
                        public boolean add(Object o) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public Object get(int index) {
                            return null;
                        }

                        @Override
                        public Object set(int index, Object element) {
                            return null;
                        }

                        @Override
                        public void add(int index, Object element) {

                        }

                        @Override
                        public Object remove(int index) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<Object> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<Object> listIterator(int index) {
                            return null;
                        }

                        @Override
                        public List<Object> subList(int fromIndex, int toIndex) {
                            return null;
                        }
                    };
                    return super.getFormattedValue(value);
                }

            });
        }
    }
    /**
     * Builds the nation daily-increase bars. Unlike the region and walayat bars, every difference
     * from index 1 on is kept, so for infected 10, 15, 15, 12 the bars are 5 at x=1, 0 at x=2 and
     * -3 at x=3.
     */
    private void populateTabularBarChart(ArrayList<OnsetStatsResponse.OnsetStat> graphEntries) {
        barChart.removeAllViews();
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        Date date = new Date(graphEntries.get(0).getOnsetDateNew());
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            if (i>0) {
                date = new Date(graphEntries.get(i).getOnsetDateNew());
                int value=(graphEntries.get(i).getInfected() - graphEntries.get(i - 1).getInfected());
                // Negative differences become bars below zero, which extends the left axis below
                // zero for this chart.
                entries.add(new BarEntry(i, value, graphEntries.get(i).getOnsetDate()));
            }
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        // Infected Set
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // The existing set is reused even when it was created by the region or walayat bar
            // builders.
            BarDataSet infectedSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            infectedSet.setValues(entries);
            infectedSet.notifyDataSetChanged();
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet infectedSet = new BarDataSet(entries, getResources().getString(R.string.infected));
            infectedSet.setDrawIcons(false);
            infectedSet.setColor(getResources().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Half-width bars, as in the other two bar builders.
            data.setBarWidth(0.5f);
            data.setDrawValues(false);
            barChart.setData(data);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setLabelCount(10, false);

            // With value text turned off just above, this formatter's output is not drawn on the
            // bars.
            data.setValueFormatter(new LargeValueFormatter() {
                @Override
                public String getFormattedValue(final float value) {

                    List<Object> ChartYear = new List<Object>() {
                        @Override
                        public int size() {
                            return 2;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<Object> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] array) {
                            return null;
                        }

                        @Override
                        public boolean add(Object o) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public Object get(int index) {
                            return null;
                        }

                        @Override
                        public Object set(int index, Object element) {
                            return null;
                        }

                        @Override
                        public void add(int index, Object element) {

                        }

                        @Override
                        public Object remove(int index) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<Object> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<Object> listIterator(int index) {
                            return null;
                        }

                        @Override
                        public List<Object> subList(int fromIndex, int toIndex) {
                            return null;
                        }
                    };
                    return super.getFormattedValue(value);
                }

            });
        }
    }








    /**
     * Receives both real permission results and the direct call made from the OK button. When
     * request code 100 is granted and at least one column is ticked, it writes a CSV at the root
     * of external storage and then shares it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes fall through without any message.
        if (requestCode == 100) {
            // Only the first result is checked. It belongs to READ_EXTERNAL_STORAGE, the first
            // permission in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // With nothing ticked, no file is created or shared, and the hard-coded English
                // toast below is shown.
                if (infectedSelected || sickSelected || recoveredSelected || deathSelected) {

                    // The file is written on the UI thread, and this lifts StrictMode checks so
                    // the writes are not reported.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    try {

                        // Stays null when neither regionData nor nationData is set, in which case
                        // nothing below writes, shares or shows a message.
                        FileWriter fileWriter = null;

                         // Region data takes priority over nation data. Inside it, walayat data is
                         // used only after a walayat was picked and its fetch has stored a
                         // response.
                         if (regionData != null) {
                                if (!fromTabular || tabularData == null) {

                                    // The file name is the first record's region name with spaces
                                    // removed plus "CsvFile.csv", so "North Side" gives
                                    // NorthSideCsvFile.csv. FileWriter replaces any existing file
                                    // of that name.
                                    csvPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                            + "/" + regionData.getResults().get(0).getRegionName().replace(" ", "") + "CsvFile.csv";

                                    csvRows.clear();
                                    fileWriter = new FileWriter(csvPath);

                                    // The header always starts with Date, then the ticked columns
                                    // in fixed order. With Sick and Death ticked it holds Date,
                                    // SICK, DEATH, and each row holds the onset date, sick count
                                    // and death count.
                                    csvRows.add("Date");

                                    if (infectedSelected) {
                                        csvRows.add("INFECTED");
                                    }
                                    if (sickSelected) {
                                        csvRows.add("SICK");
                                    }
                                    if (recoveredSelected) {
                                        csvRows.add("RECOVERED");
                                    }
                                    if (deathSelected) {
                                        csvRows.add("DEATH");
                                    }

                                    CSVUtils.writeLine(fileWriter, csvRows);

                                    // One CSV line per record, in the order the server returned
                                    // them.
                                    for (int i = 0; i < regionData.getResults().size(); i++) {
                                        ArrayList<String> contentRow = new ArrayList<>();
                                        contentRow.clear();
                                        // All four counts are converted to text for each record,
                                        // but only the ticked ones are added to the row.
                                        String infectedCases = String.valueOf(regionData.getResults().get(i).getInfected());
                                        String sickCases= String.valueOf(regionData.getResults().get(i).getCurrentlySick());
                                        String recoveredCases = String.valueOf(regionData.getResults().get(i).getRecovered());
                                        String deathCases = String.valueOf(regionData.getResults().get(i).getDeath());

                                        // The first cell uses the onset date string exactly as the
                                        // server sent it, not the dd/MM form used on the charts.
                                        contentRow.add(regionData.getResults().get(i).getOnsetDate());

                                        if (infectedSelected) {
                                            contentRow.add(infectedCases);
                                        }
                                        if (sickSelected) {
                                            contentRow.add(sickCases);
                                        }
                                        if (recoveredSelected) {
                                            contentRow.add(recoveredCases);
                                        }
                                        if (deathSelected) {
                                            contentRow.add(deathCases);
                                        }

                                        // CSVUtils.writeLine writes one line per list. The header
                                        // and every row have the same number of cells, because
                                        // both follow the same four flags.
                                        CSVUtils.writeLine(fileWriter, contentRow);
                                        contentRow.clear();
                                    }
                                } else {

                                    // The walayat file is named after the first walayat record, so
                                    // exporting after a pick gives a different file name from the
                                    // region export.
                                    csvPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                            + "/" + tabularData.getWalayats().get(0).getWalayatName().replace(" ", "") + "CsvFile.csv";

                                    csvRows.clear();
                                    fileWriter = new FileWriter(csvPath);

                                    csvRows.add("Date");

                                    if (infectedSelected) {
                                        csvRows.add("INFECTED");
                                    }
                                    if (sickSelected) {
                                        csvRows.add("SICK");
                                    }
                                    if (recoveredSelected) {
                                        csvRows.add("RECOVERED");
                                    }
                                    if (deathSelected) {
                                        csvRows.add("DEATH");
                                    }

                                    CSVUtils.writeLine(fileWriter, csvRows);

                                    // Rows follow the walayat records stored by
                                    // fetchNationTabular, one per record.
                                    for (int i = 0; i < tabularData.getWalayats().size(); i++) {
                                        ArrayList<String> contentRow = new ArrayList<>();
                                        contentRow.clear();
                                        String infectedCases = String.valueOf(tabularData.getWalayats().get(i).getInfected());
                                        String sickCases= String.valueOf(tabularData.getWalayats().get(i).getCurrentlySick());
                                        String recoveredCases = String.valueOf(tabularData.getWalayats().get(i).getRecovered());
                                        String deathCases = String.valueOf(tabularData.getWalayats().get(i).getDeath());

                                        contentRow.add(tabularData.getWalayats().get(i).getOnsetDate());

                                        if (infectedSelected) {
                                            contentRow.add(infectedCases);
                                        }
                                        if (sickSelected) {
                                            contentRow.add(sickCases);
                                        }
                                        if (recoveredSelected) {
                                            contentRow.add(recoveredCases);
                                        }
                                        if (deathSelected) {
                                            contentRow.add(deathCases);
                                        }

                                        CSVUtils.writeLine(fileWriter, contentRow);
                                        contentRow.clear();
                                    }
                                }

                        } else if (nationData != null) {

                             // The nation file is named after the first result's nation name with
                             // spaces removed.
                             csvPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                     + "/" + nationData.getResults().get(0).getNationName().replace(" ", "") + "CsvFile.csv";

                             csvRows.clear();
                             fileWriter = new FileWriter(csvPath);

                             csvRows.add("Date");

                             if (infectedSelected) {
                                 csvRows.add("INFECTED");
                             }
                             if (sickSelected) {
                                 csvRows.add("SICK");
                             }
                             if (recoveredSelected) {
                                 csvRows.add("RECOVERED");
                             }
                             if (deathSelected) {
                                 csvRows.add("DEATH");
                             }

                             CSVUtils.writeLine(fileWriter, csvRows);

                             // One row per nation record, with the same column rule as the region
                             // rows.
                             for (int i = 0; i < nationData.getResults().size(); i++) {
                                 ArrayList<String> contentRow = new ArrayList<>();
                                 contentRow.clear();
                                 String infectedCases = String.valueOf(nationData.getResults().get(i).getInfected());
                                 String sickCases= String.valueOf(nationData.getResults().get(i).getCurrentlySick());
                                 String recoveredCases = String.valueOf(nationData.getResults().get(i).getRecovered());
                                 String deathCases = String.valueOf(nationData.getResults().get(i).getDeath());

                                 contentRow.add(nationData.getResults().get(i).getOnsetDate());

                                 if (infectedSelected) {
                                     contentRow.add(infectedCases);
                                 }
                                 if (sickSelected) {
                                     contentRow.add(sickCases);
                                 }
                                 if (recoveredSelected) {
                                     contentRow.add(recoveredCases);
                                 }
                                 if (deathSelected) {
                                     contentRow.add(deathCases);
                                 }

                                 CSVUtils.writeLine(fileWriter, contentRow);
                                 contentRow.clear();
                             }

                        }

                        // The writer is flushed and closed before the file is shared, so the
                        // receiving app reads the complete file.
                        if (fileWriter != null) {

                            fileWriter.flush();
                            fileWriter.close();
                            Toast.makeText(mContext, getResources().getString(R.string.csv_success_msg), Toast.LENGTH_SHORT).show();
                            // Sharing starts only after a successful write, so csvPath already
                            // points to the file just written.
                            shareCsvFile();
                        }

                    } catch (IOException e) {
                        // An IOException, for example when the file cannot be created, shows the
                        // failure toast and skips sharing.
                        e.printStackTrace();
                        Toast.makeText(mContext, getResources().getString(R.string.csv_failed_msg), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "Please select at least one item.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A denied permission shows the storage message, and the ticked columns stay set
                // until the next download tap resets them.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.storage_permission_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a no connection dialog.
     */
    private void showNoConnectionDialog() {
        // Each timeout creates a new dialog and overwrites the field. Cancelling it, by an outside
        // tap or the back key, retries the fetch for the region or nation argument.
        noConnectionDialog = new Dialog(mContext);
        noConnectionDialog.setContentView(R.layout.intenet_connection_layout);
        Objects.requireNonNull(noConnectionDialog.getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);
        // An outside touch cancels rather than just dismisses, which runs the OnCancelListener and
        // so the retry.
        noConnectionDialog.setCanceledOnTouchOutside(true);
        noConnectionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                noConnectionDialog.dismiss();
                // The retry covers only the regionInfo and nationInfo arguments. Tabular modes and
                // list picks are not refetched here.
                if (mRegionInfo != null)
                    fetchRegionByCode(mRegionInfo.getRegionCode());
                if (mNationInfo != null)
                    fetchNationByCode(mNationInfo.getNationCode());

            }
        });
        noConnectionDialog.show();
    }

    /**
     * Fetches tabular evidence by an area code.
     *
     * @param code     the area code
     */
    private void fetchNationTabular(int code) {
        // Posts a walayat code, stores the parsed WalayatReport in tabularData, and redraws both
        // charts with walayat data. It does not change the download icon.
        progressHelper.show(mContext);
        Request request = new JsonObjectRequest(Request.Method.POST, nationTabularUrl,
                buildRequestParams(code),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (isAdded()) {
                            try {
                                // As with the other fetches, "code" 0 means success; any other
                                // value shows the server's "message".
                                if (response.getInt("code") == 0) {

                                    tabularData = new Gson().fromJson(response.toString(), WalayatReport.class);

                                    // The charts are redrawn only for a non-empty walayat list. An
                                    // empty list leaves the region charts on screen, although
                                    // tabularData is replaced.
                                    if (tabularData.getWalayats() != null && tabularData.getWalayats().size() > 0) {

                                       populateNationLineChart(tabularData.getWalayats());
                                        populateNationBarChart(tabularData.getWalayats());
                                     }
                                } else { // API error
                                    Toast.makeText(mContext, response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after both success and JSONException while the fragment is
                            // attached, so the dialog closes either way.
                            progressHelper.dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                        if (isAdded())
                            progressHelper.dismiss();
                        if (isAdded() && volleyError instanceof TimeoutError)
                            showNoConnectionDialog();
                        else if (isAdded())
                            Toast.makeText(mContext, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
                    }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Fetches Oman country evidence by a nation's area code.
     *
     * @param code the nation's area code
     */
    private void fetchNationByCode(int code) {
        // Posts a nation code, stores the parsed series in nationData, shows the download icon,
        // and redraws both charts through the nation builders.
        progressHelper.show(mContext);
        Request request = new JsonObjectRequest(Request.Method.POST, nationByCodeUrl,
                buildRequestParams(code),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (isAdded()) {
                            try {
                                if (response.getInt("code") == 0) {

                                    // Replacing nationData on each pick means a later export
                                    // writes the most recently selected nation.
                                    nationData = new Gson().fromJson(response.toString(), OnsetStatsResponse.class);
                                    downloadIcon.setVisibility(View.VISIBLE);

                                    // A null or empty result list leaves the charts as they were
                                    // while still storing nationData.
                                    if (nationData.getResults() != null && nationData.getResults().size() > 0) {

                                      populateTabularLineChart(nationData.getResults());
                                        populateTabularBarChart(nationData.getResults());
                                     }
                                } else { // API error
                                    Toast.makeText(mContext, response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after both success and JSONException while attached, so the
                            // dialog is closed on every parsed or unparsable response.
                            progressHelper.dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                        if (isAdded())
                            progressHelper.dismiss();
                        if (isAdded() && volleyError instanceof TimeoutError)
                            showNoConnectionDialog();
                        else if (isAdded())
                            Toast.makeText(mContext, R.string.server_not_reached, Toast.LENGTH_SHORT).show();
                    }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Builds the web request parameters.
     *
     * @param code the area code
     * @return the parameters set
     */
    private JSONObject buildRequestParams(int code) {
        // Wraps the code in a one-entry map, so code 42 becomes the JSON body {"code":42}.
        Map<String, Integer> params = new HashMap<>();
        params.put("code", code);
        return new JSONObject(params);
    }
}

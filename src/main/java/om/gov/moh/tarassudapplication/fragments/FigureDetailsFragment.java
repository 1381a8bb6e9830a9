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

import d.c.a.a.d.j;
import d.c.a.a.e.l;

import g.a.a.a.a.CasesResponse;
import g.a.a.a.a.NationByCodeResponse;
import g.a.a.a.a.NationTabular;
import g.a.a.a.a.NationsResponse;
import g.a.a.a.a.RegionTabular;
import g.a.a.a.a.RegionsResponse;
import g.a.a.a.a.TabularResponse;
import g.a.a.a.t0.NationAdapter;
import g.a.a.a.t0.RegionAdapter;
import g.a.a.a.v0.FigureCallback;
import g.a.a.a.v0.FigureActionListener;
import g.a.a.a.v0.FragmentNavigator;
import g.a.a.a.w0.ChartMarkerView;
import g.a.a.a.w0.LoadingDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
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

public class FigureDetailsFragment extends Fragment implements FigureCallback {

    private Context mContext;                   /** An Android context. */
    private FragmentNavigator mCallback;        /** A callback interface to perform fragment transactions. */
    private FigureActionListener mListener;     /** A fragment navigator to perform fragment operations. */
    private View mRootView;                     /** A main root view. */
    private RecyclerView recyclerView;              /** A RecyclerView for regions and nations list. */
    private LineChart lineChart;                          /** A line chart of the cumulative figures. */
    private BarChart barChart;
    public TextView toolbarTitle;                   /** A toolbar title. */
    private RegionsResponse.Region mRegionInfo;     /** A region object data. */
    private NationsResponse.Nation mNationInfo;
    private RegionTabular.Item regionTabular;
    private NationTabular.Item nationTabular;/** A nation object data. */
    private CasesResponse regionData;               /** A region visualization data response. */
    private NationByCodeResponse nationData;        /** A nation visualization data response. */
    private TabularResponse tabularData;               /** A tabular visualization data response. */
    private static final String regionByCodeUrl, nationByCodeUrl, nationTabularUrl;         /** API urls. */
    private d.a.b.p requestQueue;              /** A Volley request queue instance. */
    private LoadingDialog progressHelper;           /** A progress dialog. */
    private Dialog noConnectionDialog;              /** A no connection dialog. */
    private ArrayList<NationsResponse.Nation> nationsList;


    private ImageView downloadIcon;
    ArrayList<String> csvRows;
   private String csvPath;

    boolean infectedSelected = false;
    boolean sickSelected = false;
    boolean recoveredSelected = false;
    boolean deathSelected = false;

    private String rangeParam;


    private boolean fromTabular = false;
    static {
        System.loadLibrary("keys");
        nationTabularUrl = Constants.BASE_URL +
                new String(Base64.decode(getWalayatByCodeApi(), Base64.DEFAULT));
        regionByCodeUrl = Constants.BASE_URL +
                new String(Base64.decode(getRegionByCodeApi(), Base64.DEFAULT));
        nationByCodeUrl = Constants.BASE_URL +
                new String(Base64.decode(getNationByCodeApi(), Base64.DEFAULT));
    }

    public static native String getRegionByCodeApi();

    public static native String getNationByCodeApi();

    public static native String getWalayatByCodeApi();




    /**
     * Keeps the context and casts it to both callback interfaces, so the host must implement
     * FragmentNavigator and FigureActionListener or a ClassCastException follows.
     */
    @Override
    public void H(Context context) {
        super.H(context);
        mContext = context;
        mCallback = (FragmentNavigator) context;
        mListener = (FigureActionListener) context;
    }

    /**
     * Reads the optional entries from the arguments bundle. That bundle must be non-null, and any
     * key that is absent leaves its field null.
     */
    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);

        Bundle bundle = this.g_3;
        if (bundle.getSerializable("regionInfo") != null)
            mRegionInfo = (RegionsResponse.Region) bundle.getSerializable("regionInfo");

         if (bundle.getSerializable("nationInfo") != null)
            mNationInfo = (NationsResponse.Nation) bundle.getSerializable("nationInfo");

        if (bundle.getSerializable("mNationsArrayList") != null)
            nationsList = (ArrayList<NationsResponse.Nation>) bundle.getSerializable("mNationsArrayList");

        if (bundle.getSerializable("REGIONTABULAR") != null)
            regionTabular = (RegionTabular.Item) bundle.getSerializable("REGIONTABULAR");

        if (bundle.getSerializable("NATIONTABULAR") != null)
            nationTabular = (NationTabular.Item) bundle.getSerializable("NATIONTABULAR");


        // rangeParam stays null when PARAM_RANGE is absent.
        if (bundle.getString("PARAM_RANGE") != null)
            rangeParam = bundle.getString("PARAM_RANGE");


    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The whole setup runs only on the first view creation. Charts, listeners and fetches are
        // not repeated when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_figure_details, container, false);

            progressHelper = new LoadingDialog(mContext);
            requestQueue = c.v.t.j0(mContext, new d.a.b.w.f_2(null, mCallback.getSslSocketFactory()));
            downloadIcon=(ImageView)mRootView.findViewById(R.id.iv_cvs_download);
            csvRows=new ArrayList<>();

            toolbarTitle = mRootView.findViewById(R.id.tv_toolbar_title);
            ImageButton toolbarBack = mRootView.findViewById(R.id.ib_toolbar_back_button);
            lineChart = mRootView.findViewById(R.id.wv_graph);
            barChart=mRootView.findViewById(R.id.barChart);
            recyclerView = mRootView.findViewById(R.id.recyclerView);

             downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The four flags are reset on every tap so that ticks from an earlier export
                    // do not carry over. They match the unticked initial state in updatesBoolean.
                    infectedSelected = false;
                     sickSelected = false;
                     recoveredSelected = false;
                     deathSelected = false;
                    // The export dialog opens only after a region or nation fetch has succeeded.
                    // Either success also makes this icon visible.
                    if (regionData != null || nationData != null) {

                        csvRows.clear();

                        // Setup the alert builder
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(v().getString(R.string.select_csv_data_msg));

                        // add a list
                        String[] updatesArray = {"Infected","Sick", "Recovered", "Death"};
                        boolean[] updatesBoolean = {false, false,false, false};
                        builder.setMultiChoiceItems(updatesArray, updatesBoolean, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // The which index follows the order of updatesArray: 0 Infected, 1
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
                        builder.setPositiveButton(v().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only READ_EXTERNAL_STORAGE is checked, but both storage
                                // permissions are requested with code 100. The file is written
                                // only in the permission result handler, so when permission is
                                // already granted, this branch only collects column labels.
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

                                } else {

                                    // The labels gathered here are cleared again and rebuilt
                                    // before the header is written in the permission result
                                    // handler.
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


                                }

                            }
                        });

                        AlertDialog dialog = builder.create();
                        // Display the alert dialog on interface
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }
            });

            //get language
            if (getSavedLanguage().equals("ar")) {
                // Arabic names that contain "??" are skipped, and the next source or the
                // non-Arabic name is used instead. The sources are checked in a fixed order.
                if (mRegionInfo!=null && !mRegionInfo.nameAr.contains("??"))
                    toolbarTitle.setText(mRegionInfo.nameAr);
                else if (mNationInfo!=null && !mNationInfo.nameAr.contains("??"))
                    toolbarTitle.setText(mNationInfo.nameAr);
                else if (regionTabular!=null) {
                    if (!regionTabular.nameAr.contains("??"))
                        toolbarTitle.setText(regionTabular.nameAr);
                    else
                        toolbarTitle.setText(regionTabular.name);
                }
                else if (nationTabular!=null) {
                    if (!nationTabular.nameAr.contains("??"))
                        toolbarTitle.setText(nationTabular.nameAr);
                    else
                        toolbarTitle.setText(nationTabular.name);
                }
            } else {
                // The non-Arabic branch checks regionTabular before mNationInfo, which differs
                // from the order in the Arabic branch.
                if (mRegionInfo!=null)
                    toolbarTitle.setText(mRegionInfo.name);
                else if (regionTabular!=null)
                    toolbarTitle.setText(regionTabular.name);
                else if (nationTabular!=null)
                    toolbarTitle.setText(nationTabular.name);
                else if (mNationInfo!=null)
                    toolbarTitle.setText(mNationInfo.name);
            }

            toolbarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.navigateBack();
                }
            });
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.updateNavigation(0);
                    mListener.navigateBack();

                }
            });

            // Configure chart settings
           lineChart.getDescription().a = false;
            lineChart.setNoDataText(y(R.string.loading_msg));
            lineChart.setNoDataTextColor(v().getColor(R.color.infected_color));
            lineChart.setTouchEnabled(true);
            lineChart.setDragDecelerationFrictionCoef(0.9f);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(false);
            lineChart.setHighlightPerDragEnabled(true);
            lineChart.setPinchZoom(true);
               lineChart.setBackgroundColor(Color.TRANSPARENT);
            lineChart.e(1500);

            d.c.a.a.d.e_2 l =  lineChart.getLegend();
            l.n = d.c.a.a.d.e_2.b_2.SQUARE;
            l.f = Color.BLACK;
            l.a(11);
            l.j = d.c.a.a.d.e_2.e_3.BOTTOM;
            l.i_2 = d.c.a.a.d.e_2.c_2.LEFT;
            l.k = d.c.a.a.d.e_2.d_2.HORIZONTAL;
            l.l = false;

            d.c.a.a.d.i xAxis = lineChart.getXAxis();
            xAxis.P = d.c.a.a.d.i.a_2.BOTTOM;
            xAxis.t = true;
            xAxis.g(1f);
            xAxis.r = true;
            xAxis.a = false;

            j leftAxis = lineChart.getAxisLeft();
            leftAxis.f = Color.BLACK;
            leftAxis.t = true;
            leftAxis.r = true;
            leftAxis.a = true;

            // The extra left-axis formatter is applied only when the saved language is exactly
            // "en".
            if (getSavedLanguage().equals("en"))
                leftAxis.g = new d.c.a.a.f.e_2();

            j rightAxis = lineChart.getAxisRight();
            rightAxis.r = false;
            rightAxis.a = false;

            xAxis.P = d.c.a.a.d.i.a_2.BOTTOM;
            xAxis.t = true;

            ChartMarkerView mv = new ChartMarkerView(mContext, R.layout.text_view,"LineChart");
            lineChart.setMarker(mv);


            // Configure chart settings
            barChart.getDescription().a = false;
            barChart.setNoDataText(y(R.string.loading_msg));
            barChart.setNoDataTextColor(v().getColor(R.color.infected_color));
            barChart.setTouchEnabled(true);
            barChart.setDragDecelerationFrictionCoef(0.9f);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);
            barChart.setDrawGridBackground(false);
            barChart.setHighlightPerDragEnabled(true);
            barChart.setPinchZoom(true);
            barChart.setBackgroundColor(Color.TRANSPARENT);
            barChart.e(1500);


            d.c.a.a.d.e_2 legend =  barChart.getLegend();
            legend.n = d.c.a.a.d.e_2.b_2.SQUARE;
            legend.f = Color.BLACK;
            legend.a(11);
            legend.j = d.c.a.a.d.e_2.e_3.BOTTOM;
            legend.i_2 = d.c.a.a.d.e_2.c_2.LEFT;
            legend.k = d.c.a.a.d.e_2.d_2.HORIZONTAL;
            legend.l = false;

            d.c.a.a.d.i xAxis2 = barChart.getXAxis();
            xAxis2.P = d.c.a.a.d.i.a_2.BOTTOM;
            xAxis2.t = true;
            xAxis2.g(1f);
            xAxis2.r = true;
            xAxis2.a = false;

            j leftAxis2 = barChart.getAxisLeft();
            leftAxis2.f = Color.BLACK;
            leftAxis2.t = true;
            leftAxis2.r = true;
            leftAxis2.a = true;

            if (getSavedLanguage().equals("en"))
                leftAxis2.g = new d.c.a.a.f.e_2();

            j rightAxis2 = barChart.getAxisRight();
            rightAxis2.r = false;
            rightAxis2.a = false;

            xAxis2.P = d.c.a.a.d.i.a_2.BOTTOM;
            xAxis2.t = true;

            ChartMarkerView mv2 = new ChartMarkerView(mContext, R.layout.text_view,"BarChart");
            barChart.setMarker(mv2);


            // Fetch the figures of the selected region or nation
            if (mRegionInfo != null) {
                fetchRegionByCode(mRegionInfo.code);
                showRegionsList(mRegionInfo.details);
            }
            if (regionTabular != null) {
                fetchRegionByCode(regionTabular.code);
                progressHelper.show(mContext);
                // This request shows the progress dialog and dismisses it on success. The response
                // body itself is not read.
                String encodedUrl = new String(Base64.decode(
                        getOmanDetailsApi(), Base64.DEFAULT));
                d.a.b.o request = new d.a.b.w.g_2(0, Constants.BASE_URL + encodedUrl, null,
                        new d.a.b.q.b_2() {
                            @Override
                            public void a(Object response) {

                                if (B()) {
                                    progressHelper.dialog.dismiss();
                                }
                            }
                        },
                        new d.a.b.q.a_2() {
                            @Override
                            public void a(d.a.b.u volleyError) {
                                if (B() && volleyError instanceof d.a.b.t)
                                    showNoConnectionDialog();
                            }
                        }) {
                };
                // Timeout of 30000 ms, one retry, backoff multiplier 1.0. The same policy applies
                // to every request in this fragment.
                request.n = new d.a.b.f_2(30000, 1, 1.0f);
                requestQueue.a(request);
            }

           if (mNationInfo!=null) {
                fetchNationByCode(mNationInfo.code);
                showNationsList(nationsList);
            }

            if (nationTabular!=null) {
                fetchNationByCode(nationTabular.code);

                String encodedUrl;
                // rangeParam must be set whenever NATIONTABULAR is passed, since equals is called
                // on it directly. "GCC" selects one endpoint, and any other value selects the
                // other.
                if (rangeParam.equals("GCC"))
                    encodedUrl=Constants.BASE_URL +
                        new String(Base64.decode(getGccApi(), Base64.DEFAULT));
                else
                    encodedUrl=Constants.BASE_URL +
                        new String(Base64.decode(getNationApi(), Base64.DEFAULT));


                progressHelper.show(mContext);
                d.a.b.o request = new d.a.b.w.g_2(0, encodedUrl, null,
                        new d.a.b.q.b_2() {
                            @Override
                            public void a(Object response) {

                                if (B()) {
                                    progressHelper.dialog.dismiss();
                                }
                            }
                        },
                        new d.a.b.q.a_2() {
                            @Override
                            public void a(d.a.b.u volleyError) {
                                if (B() && volleyError instanceof d.a.b.t)
                                    showNoConnectionDialog();
                            }
                        }) {
                };
                request.n = new d.a.b.f_2(30000, 1, 1.0f);
                requestQueue.a(request);
            }


        } else {
            // Reuses the view inflated earlier. It is removed from its old parent first because a
            // view cannot be attached to two parents.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    public native String getNationApi();

    public native String getGccApi();


    public native String getOmanDetailsApi();

    /**
     * Returns the saved language code and falls back to the device language when none has been
     * saved.
     */
    private String getSavedLanguage() {
        android.content.SharedPreferences pref = mContext.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        return pref.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    /**
     * Dismisses any open no-connection dialog and drops the reference so that the dialog does not
     * outlive the view.
     */
    @Override
    public void O() {
        super.O();
        if (noConnectionDialog != null) {
            noConnectionDialog.dismiss();
            noConnectionDialog = null;
        }
    }

    /**
     * Resets the host navigation state to 0.
     */
    @Override
    public void Q() {
        super.Q();
        mListener.updateNavigation(0);
    }

    /**
     * Clears the saved state after the superclass has filled it, so nothing from this fragment is
     * carried into a recreated instance.
     */
    @Override
    public void b0(Bundle outState) {
        super.b0(outState);

        outState.clear();
    }

    /**
     * Updates the user interface with nations data and populates them in the form of a list.
     *
     * @param nations the nations to be displayed
     */
    public void showNationsList(final ArrayList<NationsResponse.Nation> nations) {
        NationAdapter adapter = new NationAdapter(this, nations, mContext, mCallback, mListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Updates the user interface with regions data and populates them in the form of a list.
     *
     * @param details the regions to be displayed
     */
    public void showRegionsList(final ArrayList<RegionsResponse.Detail> details) {
        RegionAdapter adapter = new RegionAdapter(this, details, mContext, mCallback, mListener);

        // Adds a divider decoration on every call. Calling this method again adds another divider.
        recyclerView.g(new c.r.d.l(mContext, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * In region mode, value is taken as an Integer code and the tabular series is fetched, and the
     * export switches to that data. In nation mode, value is a list of nations and index selects
     * the one to fetch.
     */
    @Override
    public <T> void onItemSelected(final T value, String key, final int index) {
        if (mRegionInfo != null || regionTabular != null ) {
            fromTabular = true;
            fetchNationTabular((Integer) value);
        }
        else if (mNationInfo != null || nationTabular != null ) {
            fetchNationByCode(((NationsResponse.Nation) ((ArrayList) value).get(index)).code);
        }
    }

    @Override
    public <T> void onItemClicked(T value, String key) {
    }

    /**
     * Fetches Oman country evidence by a region's area code.
     *
     * @param code the region's area code
     */
    private void fetchRegionByCode(int code) {
        progressHelper.show(mContext);
        d.a.b.o request = new d.a.b.w.g_2(1, regionByCodeUrl,
                buildRequestParams(code),
                new d.a.b.q.b_2() {
                    @Override
                    public void a(Object result) {
                        JSONObject response = (JSONObject) result;

                        // Responses that arrive after the fragment is no longer added are ignored,
                        // including the dismissal of the progress dialog.
                        if (B()) {
                            try {
                                // A code other than 0 in the JSON body is an API error, and its
                                // message is shown as a toast. The download icon appears only when
                                // the code is 0.
                                if (response.getInt("code") == 0) {

                                    regionData = new d.d.d.j().b(response.toString(), CasesResponse.class);
                                    downloadIcon.setVisibility(View.VISIBLE);

                                    // Null or empty data is not charted, because the chart
                                    // builders read get(0).
                                    if (regionData.data != null && regionData.data.size() > 0) {

                                       populateRegionLineChart(regionData.data);
                                        populateRegionBarChart(regionData.data);
                                    }
                                } else { // API error
                                    Toast.makeText(mContext, response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after both success and JSONException, but not on a network
                            // error, so the progress dialog stays up until a retry succeeds.
                            progressHelper.dialog.dismiss();
                        }
                    }
                },
                new d.a.b.q.a_2() {
            @Override
            public void a(d.a.b.u volleyError) {

                        // Only errors of type d.a.b.t open the no-connection dialog. Other errors
                        // leave the progress dialog showing.
                        if (B() && volleyError instanceof d.a.b.t)
                            showNoConnectionDialog();
                    }
        }) {
        };
        request.n = new d.a.b.f_2(30000, 1, 1.0f);
        requestQueue.a(request);
    }

    private void shareCsvFile() {
        // Relaxes the thread policy so the file URI can be shared from the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            //Set input type for intent
            emailIntent.setType("text/plain");
            emailIntent.addFlags(0);
            File f = new File(csvPath);

            // The authority string must match the provider declared for this package, or a
            // FileProvider URI cannot be built for csvPath.
            Uri uri = FileProvider.b(mContext, "om.gov.moh.tarassudapplication.provider", f);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            w0(Intent.createChooser(emailIntent, "Pick an Email provider"));
        } catch (Exception e) {
            // requireNonNull throws if the exception has no message.
            Log.e("csv", Objects.requireNonNull(e.getMessage()));
        }
    }

    private void populateRegionLineChart(ArrayList<CasesResponse.Entry> graphEntries) {
        lineChart.removeAllViews();
        ArrayList<d.c.a.a.e.j> entries = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> recoveredEntry = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> deathEntry = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> sickEntry = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        Date date = new Date(graphEntries.get(0).timestamp);
        int i = 0;
        while (i < graphEntries.size()) {

            // Locale.ENGLISH keeps the digits of the axis labels Western regardless of the device
            // language.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            date = new Date(graphEntries.get(i).timestamp);
            entries.add(new d.c.a.a.e.j(i, graphEntries.get(i).infected, graphEntries.get(i).date));
            sickEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).sick,graphEntries.get(i).date));
            recoveredEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).recovered,graphEntries.get(i).date));
            deathEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).deaths,graphEntries.get(i).date));
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        // The x-axis labels are "dd/MM" strings indexed by entry position. The entry x values are
        // that same index i, so label i belongs to entry i.
        lineChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // Infected Set
        if (lineChart.getData() != null &&
                ((d.c.a.a.e.k) lineChart.getData()).c() > 0) {
            l infectedSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(0);
            l sickSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(1);
            l recoveredSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(2);
            l deathSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(3);
            infectedSet.s = entries;
            infectedSet.K0();
            sickSet.s = sickEntry;
            sickSet.K0();
            recoveredSet.s = recoveredEntry;
            recoveredSet.K0();
            deathSet.s = deathEntry;
            deathSet.K0();

           ((d.c.a.a.e.k) lineChart.getData()).a();
            lineChart.o();
        } else {

            l infectedSet = new l(entries, v().getString(R.string.infected));
             infectedSet.f = j.a_2.RIGHT;
            infectedSet.J0(Color.RED);
            infectedSet.R0(Color.RED);
            infectedSet.Q0(2f);
            infectedSet.S0(3f);
            infectedSet.E = 65;
            infectedSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            infectedSet.x = Color.rgb(244, 117, 117);
            infectedSet.Q = true;


            l sickSet = new l(sickEntry, v().getString(R.string.currently_sick));
            sickSet.f = j.a_2.RIGHT;
            sickSet.J0(v().getColor(R.color.quarantine_color));
            sickSet.R0(v().getColor(R.color.quarantine_color));
            sickSet.Q0(2f);
            sickSet.S0(3f);
            sickSet.E = 65;
            sickSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            sickSet.Q = true;
            sickSet.x = Color.rgb(244, 117, 117);



            l recoverSet = new l(recoveredEntry, v().getString(R.string.recovered));
            recoverSet.f = j.a_2.RIGHT;
            recoverSet.J0(Color.GREEN);
            recoverSet.R0(Color.GREEN);
            recoverSet.Q0(2f);
            recoverSet.S0(3f);
            recoverSet.E = 65;
            recoverSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            recoverSet.Q = true;
            recoverSet.x = Color.rgb(244, 117, 117);

            l deathSet = new l(deathEntry, v().getString(R.string.death));
            deathSet.f = j.a_2.RIGHT;
            deathSet.J0(Color.BLACK);
            deathSet.R0(Color.BLACK);
            deathSet.Q0(2f);
            deathSet.S0(3f);
            deathSet.E = 65;
            deathSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            deathSet.Q = true;
            deathSet.x = Color.rgb(244, 117, 117);


              // create a data object with the data sets
            d.c.a.a.e.k data = new d.c.a.a.e.k( infectedSet,sickSet,recoverSet,deathSet);
            data.k(Color.BLACK);
            data.l(9f);

            // set data
            lineChart.setData(data);

            d.c.a.a.d.i xAxis =  lineChart.getXAxis();
            xAxis.h(10, false);

            // The formatter always returns get(1) of an anonymous list whose get returns null, so
            // every value label becomes null.
            data.j(new d.c.a.a.f.e_2() {
                @Override
                public String b(final float value) {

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
                    return (String)ChartYear.get(1);
                }
            });
        }
    }
    private void populateRegionBarChart(ArrayList<CasesResponse.Entry> graphEntries) {
        barChart.removeAllViews();
        ArrayList<d.c.a.a.e.c_2> entries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        Date date = new Date(graphEntries.get(0).timestamp);
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);

            // Bar values are day-over-day increases in infected counts, so index 0 has no bar. For
            // example, infected 10, 15, 15 gives one bar of 5 at index 1; index 2 differs by 0 and
            // is skipped.
            if (i>0) {
                date = new Date(graphEntries.get(i).timestamp);
                int value=graphEntries.get(i).infected - graphEntries.get(i - 1).infected;
                if (value>0) {
                    entries.add(new d.c.a.a.e.c_2(i, value,graphEntries.get(i).date));
                }
            }
            // For i = 0, date still holds the first timestamp set before the loop. The label list
            // therefore keeps one entry per index, aligned with the line chart.
            xAxisValues.add(sdf.format(date));

            i += 1;
        }



        barChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // Infected Set
        if (barChart.getData() != null && ((d.c.a.a.e.a_2) barChart.getData()).c() > 0) {
            d.c.a.a.e.b_2 infectedSet = (d.c.a.a.e.b_2) ((d.c.a.a.e.a_2) barChart.getData()).b(0);
            infectedSet.s = entries;
            infectedSet.K0();
            ((d.c.a.a.e.a_2) barChart.getData()).a();
            barChart.o();
        } else {
            d.c.a.a.e.b_2 infectedSet = new d.c.a.a.e.b_2(entries, v().getString(R.string.infected));
            infectedSet.o_2=false;
            infectedSet.J0(v().getColor(R.color.infected_color));
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);
            d.c.a.a.e.a_2 data = new d.c.a.a.e.a_2(dataSets);
            data.l(10f);
            // Sets the bar width to 0.5 in x-axis units, which is half the gap between consecutive
            // indexes.
            data.j = 0.5f;
            data.i(false);
            barChart.setData(data);

            d.c.a.a.d.i xAxis = barChart.getXAxis();
            xAxis.h(10, false);

            data.j(new d.c.a.a.f.e_2() {
                @Override
                public String b(final float value) {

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
                    return (String)ChartYear.get(1);
                }

            });
        }
    }

    private void populateNationLineChart(ArrayList<TabularResponse.Entry> graphEntries) {
        lineChart.removeAllViews();
        // The toolbar title is replaced with the first entry's name. The Arabic name is used only
        // when Arabic is saved and that name has no "??". A caller must pass a non-empty list,
        // because get(0) throws otherwise.
        if (getSavedLanguage().equals("ar") && !graphEntries.get(0).nameAr.contains("??") )
            toolbarTitle.setText(graphEntries.get(0).nameAr);
        else
            toolbarTitle.setText(graphEntries.get(0).name);

        ArrayList<d.c.a.a.e.j> entries = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> recoveredEntry = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> deathEntry = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> sickEntry = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        Date date = new Date(graphEntries.get(0).timestamp);
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            date = new Date(graphEntries.get(i).timestamp);
            entries.add(new d.c.a.a.e.j(i, graphEntries.get(i).infected, graphEntries.get(i).date));
            sickEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).sick, graphEntries.get(i).date));
            deathEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).deaths, graphEntries.get(i).date));
            recoveredEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).recovered, graphEntries.get(i).date));
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        lineChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // Infected Set
        if (lineChart.getData() != null &&
                ((d.c.a.a.e.k) lineChart.getData()).c() > 0) {
            l infectedSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(0);
            l sickSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(1);
            l recoveredSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(2);
            l deathSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(3);
            infectedSet.s = entries;
            infectedSet.K0();
            sickSet.s = sickEntry;
            sickSet.K0();
            recoveredSet.s = recoveredEntry;
            recoveredSet.K0();
            deathSet.s = deathEntry;
            deathSet.K0();

           ((d.c.a.a.e.k) lineChart.getData()).a();
            lineChart.o();
        } else {

            l infectedSet = new l(entries, v().getString(R.string.infected));
             infectedSet.f = j.a_2.RIGHT;
            infectedSet.J0(Color.RED);
            infectedSet.R0(Color.RED);
            infectedSet.Q0(2f);
            infectedSet.S0(3f);
            infectedSet.E = 65;
            infectedSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            infectedSet.x = Color.rgb(244, 117, 117);
            infectedSet.Q = true;


            l sickSet = new l(sickEntry, v().getString(R.string.currently_sick));
            sickSet.f = j.a_2.RIGHT;
            sickSet.J0(v().getColor(R.color.quarantine_color));
            sickSet.R0(v().getColor(R.color.quarantine_color));
            sickSet.Q0(2f);
            sickSet.S0(3f);
            sickSet.E = 65;
            sickSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            sickSet.Q = true;
            sickSet.x = Color.rgb(244, 117, 117);

            l recoverSet = new l(recoveredEntry, v().getString(R.string.recovered));
            recoverSet.f = j.a_2.RIGHT;
            recoverSet.J0(Color.GREEN);
            recoverSet.R0(Color.GREEN);
            recoverSet.Q0(2f);
            recoverSet.S0(3f);
            recoverSet.E = 65;
            recoverSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            recoverSet.Q = true;
            recoverSet.x = Color.rgb(244, 117, 117);

            l deathSet = new l(deathEntry, v().getString(R.string.death));
            deathSet.f = j.a_2.RIGHT;
            deathSet.J0(Color.BLACK);
            deathSet.R0(Color.BLACK);
            deathSet.Q0(2f);
            deathSet.S0(3f);
            deathSet.E = 65;
            deathSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            deathSet.Q = true;
            deathSet.x = Color.rgb(244, 117, 117);

              // create a data object with the data sets
            d.c.a.a.e.k data = new d.c.a.a.e.k( infectedSet,sickSet,recoverSet,deathSet);
            data.k(Color.BLACK);
            data.l(9f);

            // set data
            lineChart.setData(data);

            d.c.a.a.d.i xAxis =  lineChart.getXAxis();
            // Unlike the region line chart, the nation and tabular line charts pass true here with
            // the label count of 10.
            xAxis.h(10, true);

            data.j(new d.c.a.a.f.e_2() {
                @Override
                public String b(final float value) {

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
                    return (String)ChartYear.get(1);
                }

            });
        }
    }
    private void populateNationBarChart(ArrayList<TabularResponse.Entry> graphEntries) {
        barChart.removeAllViews();
        ArrayList<d.c.a.a.e.c_2> entries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();


        Date date = new Date(graphEntries.get(0).timestamp);
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            // Same daily-increase rule as the region bar chart: no bar at index 0, and zero or
            // negative changes are dropped.
            if (i>0) {
                date = new Date(graphEntries.get(i).timestamp);
                int value=(graphEntries.get(i).infected - graphEntries.get(i - 1).infected);
                if (value>0)
                    entries.add(new d.c.a.a.e.c_2(i, value, graphEntries.get(i).date));
            }
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        barChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // Infected Set
        if (barChart.getData() != null && ((d.c.a.a.e.a_2) barChart.getData()).c() > 0) {
            d.c.a.a.e.b_2 infectedSet = (d.c.a.a.e.b_2) ((d.c.a.a.e.a_2) barChart.getData()).b(0);
            infectedSet.s = entries;
            infectedSet.K0();
            ((d.c.a.a.e.a_2) barChart.getData()).a();
            barChart.o();
        } else {
            d.c.a.a.e.b_2 infectedSet = new d.c.a.a.e.b_2(entries, v().getString(R.string.infected));
            infectedSet.o_2=false;
            infectedSet.J0(v().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);
            d.c.a.a.e.a_2 data = new d.c.a.a.e.a_2(dataSets);
            data.l(10f);
            data.j = 0.5f;
            data.i(false);
            barChart.setData(data);

            d.c.a.a.d.i xAxis = barChart.getXAxis();
            xAxis.h(10, false);

            data.j(new d.c.a.a.f.e_2() {
                @Override
                public String b(final float value) {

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
                    return (String)ChartYear.get(1);
                }

            });
        }
    }

    private void populateTabularLineChart(ArrayList<NationByCodeResponse.Entry> graphEntries) {
        lineChart.removeAllViews();
        if (getSavedLanguage().equals("ar") && !graphEntries.get(0).nameAr.contains("??") )
            toolbarTitle.setText(graphEntries.get(0).nameAr);
        else
            toolbarTitle.setText(graphEntries.get(0).name);

        ArrayList<d.c.a.a.e.j> entries = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> recoveredEntry = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> deathEntry = new ArrayList<>();
        ArrayList<d.c.a.a.e.j> sickEntry = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        Date date = new Date(graphEntries.get(0).timestamp);
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            date = new Date(graphEntries.get(i).timestamp);
            entries.add(new d.c.a.a.e.j(i, graphEntries.get(i).infected, graphEntries.get(i).date));
            sickEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).sick, graphEntries.get(i).date));
            deathEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).deaths, graphEntries.get(i).date));
            recoveredEntry.add(new d.c.a.a.e.j(i, graphEntries.get(i).recovered, graphEntries.get(i).date));
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        lineChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // Infected Set
        if (lineChart.getData() != null &&
                ((d.c.a.a.e.k) lineChart.getData()).c() > 0) {
            l infectedSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(0);
            l sickSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(1);
            l recoveredSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(2);
            l deathSet = (l) ((d.c.a.a.e.k) lineChart.getData()).b(3);
            infectedSet.s = entries;
            infectedSet.K0();
            sickSet.s = sickEntry;
            sickSet.K0();
            recoveredSet.s = recoveredEntry;
            recoveredSet.K0();
            deathSet.s = deathEntry;
            deathSet.K0();

           ((d.c.a.a.e.k) lineChart.getData()).a();
            lineChart.o();
        } else {

            l infectedSet = new l(entries, v().getString(R.string.infected));
             infectedSet.f = j.a_2.RIGHT;
            infectedSet.J0(Color.RED);
            infectedSet.R0(Color.RED);
            infectedSet.Q0(2f);
            infectedSet.S0(3f);
            infectedSet.E = 65;
            infectedSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            infectedSet.x = Color.rgb(244, 117, 117);
            infectedSet.Q = true;


            l sickSet = new l(sickEntry, v().getString(R.string.currently_sick));
            sickSet.f = j.a_2.RIGHT;
            sickSet.J0(v().getColor(R.color.quarantine_color));
            sickSet.R0(v().getColor(R.color.quarantine_color));
            sickSet.Q0(2f);
            sickSet.S0(3f);
            sickSet.E = 65;
            sickSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            sickSet.Q = true;
            sickSet.x = Color.rgb(244, 117, 117);

            l recoverSet = new l(recoveredEntry, v().getString(R.string.recovered));
            recoverSet.f = j.a_2.RIGHT;
            recoverSet.J0(Color.GREEN);
            recoverSet.R0(Color.GREEN);
            recoverSet.Q0(2f);
            recoverSet.S0(3f);
            recoverSet.E = 65;
            recoverSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            recoverSet.Q = true;
            recoverSet.x = Color.rgb(244, 117, 117);

            l deathSet = new l(deathEntry, v().getString(R.string.death));
            deathSet.f = j.a_2.RIGHT;
            deathSet.J0(Color.BLACK);
            deathSet.R0(Color.BLACK);
            deathSet.Q0(2f);
            deathSet.S0(3f);
            deathSet.E = 65;
            deathSet.P0(d.c.a.a.l.a_2.a(Color.BLACK, 200));
            deathSet.Q = true;
            deathSet.x = Color.rgb(244, 117, 117);

              // create a data object with the data sets
            d.c.a.a.e.k data = new d.c.a.a.e.k( infectedSet,sickSet,recoverSet,deathSet);
            data.k(Color.BLACK);
            data.l(9f);

            // set data
            lineChart.setData(data);

            d.c.a.a.d.i xAxis =  lineChart.getXAxis();
            xAxis.h(10, true);

            data.j(new d.c.a.a.f.e_2() {
                @Override
                public String b(final float value) {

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
                    return (String)ChartYear.get(1);
                }

            });
        }
    }
    private void populateTabularBarChart(ArrayList<NationByCodeResponse.Entry> graphEntries) {
        barChart.removeAllViews();
        ArrayList<d.c.a.a.e.c_2> entries = new ArrayList<>();
        ArrayList<String> xAxisValues = new ArrayList<>();

        Date date = new Date(graphEntries.get(0).timestamp);
        int i = 0;
        while (i < graphEntries.size()) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            // Unlike the other bar charts, every difference is added here, including zero and
            // negative ones. The series for infected 10, 8 gives a bar of -2 at index 1.
            if (i>0) {
                date = new Date(graphEntries.get(i).timestamp);
                int value=(graphEntries.get(i).infected - graphEntries.get(i - 1).infected);
                entries.add(new d.c.a.a.e.c_2(i, value, graphEntries.get(i).date));
            }
            xAxisValues.add(sdf.format(date));

            i += 1;
        }

        barChart.getXAxis().g = new d.c.a.a.f.d_2(xAxisValues);
        // Infected Set
        if (barChart.getData() != null && ((d.c.a.a.e.a_2) barChart.getData()).c() > 0) {
            d.c.a.a.e.b_2 infectedSet = (d.c.a.a.e.b_2) ((d.c.a.a.e.a_2) barChart.getData()).b(0);
            infectedSet.s = entries;
            infectedSet.K0();
            ((d.c.a.a.e.a_2) barChart.getData()).a();
            barChart.o();
        } else {
            d.c.a.a.e.b_2 infectedSet = new d.c.a.a.e.b_2(entries, v().getString(R.string.infected));
            infectedSet.o_2=false;
            infectedSet.J0(v().getColor(R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);
            d.c.a.a.e.a_2 data = new d.c.a.a.e.a_2(dataSets);
            data.l(10f);
            data.j = 0.5f;
            data.i(false);
            barChart.setData(data);

            d.c.a.a.d.i xAxis = barChart.getXAxis();
            xAxis.h(10, false);

            data.j(new d.c.a.a.f.e_2() {
                @Override
                public String b(final float value) {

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
                    return (String)ChartYear.get(1);
                }

            });
        }
    }








    /**
     * Runs when a permission result arrives. It acts only on request code 100, the code used by
     * the OK button of the export dialog, and it looks only at the first grant result. On a grant
     * it writes the CSV, if at least one series is ticked, and then opens the share chooser.
     */
    @Override
    public void Z(int requestCode, String[] permissions, int[] grantResults) {
        super.Z(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (infectedSelected || sickSelected || recoveredSelected || deathSelected) {

                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    try {

                        FileWriter fileWriter = null;

                         // Region data takes precedence over nation data. Once a region fetch has
                         // succeeded, the export never uses nationData, even if a nation fetch has
                         // also filled it.
                         if (regionData != null) {
                                // The tabular rows are exported only after a list item has been
                                // picked (fromTabular) and its fetch has returned data. Otherwise
                                // the export falls back to the region series.
                                if (!fromTabular || tabularData == null) {

                                    // The file name is the first entry's name with its spaces
                                    // removed, followed by "CsvFile.csv". For example, a first
                                    // entry named "North Zone" gives "NorthZone" + "CsvFile.csv".
                                    // If data is empty, get(0) throws.
                                    csvPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                            + "/" + regionData.data.get(0).name.replace(" ", "") + "CsvFile.csv";

                                    // csvRows is reused as the header row here. It is cleared
                                    // first so that the labels the OK button may have added are
                                    // not written twice.
                                    csvRows.clear();
                                    fileWriter = new FileWriter(csvPath);

                                    // The header always starts with "Date". The selected columns
                                    // follow in the fixed order INFECTED, SICK, RECOVERED, DEATH,
                                    // and the body rows below use the same order, so the columns
                                    // stay aligned.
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

                                    // Writes one CSV line from the given list of cells, using the
                                    // same writer for the header and for every body row.
                                    d.d.a.c.i0.h_2.y(fileWriter, csvRows);

                                    for (int i = 0; i < regionData.data.size(); i++) {
                                        ArrayList<String> contentRow = new ArrayList<>();
                                        contentRow.clear();
                                        String infectedCases = String.valueOf(regionData.data.get(i).infected);
                                        String sic= String.valueOf(regionData.data.get(i).sick);
                                        String recoveredCases = String.valueOf(regionData.data.get(i).recovered);
                                        String deathCases = String.valueOf(regionData.data.get(i).deaths);

                                        // Each body row starts with the entry's own date string,
                                        // not the formatted timestamp used on the chart axis.
                                        contentRow.add(regionData.data.get(i).date);

                                        if (infectedSelected) {
                                            contentRow.add(infectedCases);
                                        }
                                        if (sickSelected) {
                                            contentRow.add(sic);
                                        }
                                        if (recoveredSelected) {
                                            contentRow.add(recoveredCases);
                                        }
                                        if (deathSelected) {
                                            contentRow.add(deathCases);
                                        }

                                        d.d.a.c.i0.h_2.y(fileWriter, contentRow);
                                        contentRow.clear();
                                    }
                                } else {

                                    csvPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                            + "/" + tabularData.data.get(0).name.replace(" ", "") + "CsvFile.csv";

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

                                    d.d.a.c.i0.h_2.y(fileWriter, csvRows);

                                    for (int i = 0; i < tabularData.data.size(); i++) {
                                        ArrayList<String> contentRow = new ArrayList<>();
                                        contentRow.clear();
                                        String infectedCases = String.valueOf(tabularData.data.get(i).infected);
                                        String sic= String.valueOf(tabularData.data.get(i).sick);
                                        String recoveredCases = String.valueOf(tabularData.data.get(i).recovered);
                                        String deathCases = String.valueOf(tabularData.data.get(i).deaths);

                                        contentRow.add(tabularData.data.get(i).date);

                                        if (infectedSelected) {
                                            contentRow.add(infectedCases);
                                        }
                                        if (sickSelected) {
                                            contentRow.add(sic);
                                        }
                                        if (recoveredSelected) {
                                            contentRow.add(recoveredCases);
                                        }
                                        if (deathSelected) {
                                            contentRow.add(deathCases);
                                        }

                                        d.d.a.c.i0.h_2.y(fileWriter, contentRow);
                                        contentRow.clear();
                                    }
                                }

                        } else if (nationData != null) {

                             csvPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                     + "/" + nationData.data.get(0).name.replace(" ", "") + "CsvFile.csv";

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

                             d.d.a.c.i0.h_2.y(fileWriter, csvRows);

                             for (int i = 0; i < nationData.data.size(); i++) {
                                 ArrayList<String> contentRow = new ArrayList<>();
                                 contentRow.clear();
                                 String infectedCases = String.valueOf(nationData.data.get(i).infected);
                                 String sic= String.valueOf(nationData.data.get(i).sick);
                                 String recoveredCases = String.valueOf(nationData.data.get(i).recovered);
                                 String deathCases = String.valueOf(nationData.data.get(i).deaths);

                                 contentRow.add(nationData.data.get(i).date);

                                 if (infectedSelected) {
                                     contentRow.add(infectedCases);
                                 }
                                 if (sickSelected) {
                                     contentRow.add(sic);
                                 }
                                 if (recoveredSelected) {
                                     contentRow.add(recoveredCases);
                                 }
                                 if (deathSelected) {
                                     contentRow.add(deathCases);
                                 }

                                 d.d.a.c.i0.h_2.y(fileWriter, contentRow);
                                 contentRow.clear();
                             }

                        }

                        // fileWriter stays null when neither regionData nor nationData is set. In
                        // that case nothing is flushed or shared and no success toast appears.
                        if (fileWriter != null) {

                            fileWriter.flush();
                            fileWriter.close();
                            Toast.makeText(mContext, v().getString(R.string.csv_success_msg), Toast.LENGTH_SHORT).show();
                            // Sharing needs csvPath, which was set above, and the file must be
                            // closed before the chooser opens so that the other app reads complete
                            // content.
                            shareCsvFile();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Shown when permission is granted but no series was ticked in the export
                    // dialog.
                    Toast.makeText(mContext, "Please select at least one item.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.storage_permission_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a no connection dialog.
     */
    private void showNoConnectionDialog() {
        noConnectionDialog = new Dialog(mContext);
        noConnectionDialog.setContentView(R.layout.intenet_connection_layout);
        TextView retryDialog = noConnectionDialog.findViewById(R.id.tv_dialog_title);
        Objects.requireNonNull(noConnectionDialog.getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);
        noConnectionDialog.setCanceledOnTouchOutside(true);
        // Cancelling the dialog, for example by touching outside it, retries the fetch. Only the
        // mRegionInfo and mNationInfo sources are retried.
        noConnectionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                noConnectionDialog.dismiss();
                if (mRegionInfo != null)
                    fetchRegionByCode(mRegionInfo.code);
                if (mNationInfo != null)
                    fetchNationByCode(mNationInfo.code);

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
        progressHelper.show(mContext);
        d.a.b.o request = new d.a.b.w.g_2(1, nationTabularUrl,
                buildRequestParams(code),
                new d.a.b.q.b_2() {
                    @Override
                    public void a(Object result) {
                        JSONObject response = (JSONObject) result;

                        if (B()) {
                            try {
                                if (response.getInt("code") == 0) {

                                    tabularData = new d.d.d.j().b(response.toString(), TabularResponse.class);

                                    if (tabularData.data != null && tabularData.data.size() > 0) {

                                       populateNationLineChart(tabularData.data);
                                        populateNationBarChart(tabularData.data);
                                     }
                                } else { // API error
                                    Toast.makeText(mContext, response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            progressHelper.dialog.dismiss();
                        }
                    }
                },
                new d.a.b.q.a_2() {
            @Override
            public void a(d.a.b.u volleyError) {

                        if (B() && volleyError instanceof d.a.b.t)
                            showNoConnectionDialog();
                    }
        }) {
        };
        request.n = new d.a.b.f_2(30000, 1, 1.0f);
        requestQueue.a(request);
    }

    /**
     * Fetches Oman country evidence by a nation's area code.
     *
     * @param code the nation's area code
     */
    private void fetchNationByCode(int code) {
        progressHelper.show(mContext);
        d.a.b.o request = new d.a.b.w.g_2(1, nationByCodeUrl,
                buildRequestParams(code),
                new d.a.b.q.b_2() {
                    @Override
                    public void a(Object result) {
                        JSONObject response = (JSONObject) result;

                        if (B()) {
                            try {
                                if (response.getInt("code") == 0) {

                                    nationData = new d.d.d.j().b(response.toString(), NationByCodeResponse.class);
                                    downloadIcon.setVisibility(View.VISIBLE);

                                    if (nationData.data != null && nationData.data.size() > 0) {

                                      populateTabularLineChart(nationData.data);
                                        populateTabularBarChart(nationData.data);
                                     }
                                } else { // API error
                                    Toast.makeText(mContext, response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            progressHelper.dialog.dismiss();
                        }
                    }
                },
                new d.a.b.q.a_2() {
            @Override
            public void a(d.a.b.u volleyError) {

                        if (B() && volleyError instanceof d.a.b.t)
                            showNoConnectionDialog();
                    }
        }) {
        };
        request.n = new d.a.b.f_2(30000, 1, 1.0f);
        requestQueue.a(request);
    }

    /**
     * Builds the web request parameters.
     *
     * @param code the area code
     * @return the parameters set
     */
    private JSONObject buildRequestParams(int code) {
        Map<String, Integer> params = new HashMap<>();
        params.put("code", code);
        return new JSONObject(params);
    }
}

/*
 * Shows one area's case history as a cumulative line chart and a daily-increase bar chart, with a
 * list of sub-areas or nations below them. onCreate copies the arguments into fields. onCreateView
 * builds and styles both charts once, then for each filled mode field starts a trend request and
 * fills the list, either from the arguments or through a summary request handled by
 * FetchCaseCallback or FetchResultsCallback. Each request callback parses the reply and, if the
 * fragment is still added, hands the result list to a pair of static chart updaters. List taps
 * come back through onItemSelected, which starts a new request that redraws both charts in place.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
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

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;
import json.JsonParser;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.covid.model.CountryStatsResponse;
import app.covid.model.NationReport;
import app.covid.model.OnsetStatsResponse;
import app.covid.model.RegionReport;
import app.covid.model.RegionStatsResponse;
import app.covid.model.WalayatReport;
import app.covid.model.WilayaStatsResponse;
import app.listener.CasesHomeListener;
import app.listener.FragmentNavigator;
import app.ui.adapter.CountryCardAdapter;
import app.ui.adapter.RegionAdapter;
import app.util.ChartMarkerView;

/**
 * Detail screen for one region or one nation, showing a cumulative line chart, a daily new-cases
 * bar chart and a list below them. Which of the four input fields is non-null (regionInfo,
 * regionTabular, nationInfo, nationTabular) decides the title, the endpoints called and how list
 * clicks are read. The host Context must implement FragmentNavigator.
 */
public class CaseFragment extends Fragment implements CasesHomeListener {

    /**
     * Host context set in onAttach; the fetch methods and callbacks treat null here as a sign that
     * UI work must be skipped.
     */
    public Context context;
    /**
     * Cached root view, built on the first onCreateView and reused afterwards so charts and lists
     * are not rebuilt.
     */
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Nation list passed in the arguments; only the nationInfo mode displays it.
     */
    public ArrayList<CountryStatsResponse.CountryStat> nationsList;
    public LoadingDialog loadingDialog;
    public ApiService apiService;
    public FragmentNavigator navigator;
    public TextView titleText;
    /**
     * The four mode fields below are filled from the arguments. Which of them are non-null decides
     * the title, which requests are started and how onItemSelected reads its item.
     */
    public CountryStatsResponse.CountryStat nationInfo;
    public WilayaStatsResponse.RegionWithWilayatStat regionInfo;
    public NationReport.NationEntry nationTabular;
    public RegionReport.RegionEntry regionTabular;
    public LineChart lineChart;
    public BarChart barChart;
    /**
     * Last parsed nation trend; it is kept as a field after the charts are drawn from it.
     */
    public OnsetStatsResponse cumulativeData;
    /**
     * Last parsed region trend, set by fetchRegionTrend.
     */
    public RegionStatsResponse dailyRegionData;
    /**
     * Last parsed walayat series, set by fetchNationData after a tap in a region mode.
     */
    public WalayatReport dailyNationData;
    /**
     * Picks the summary endpoint in NATIONTABULAR mode; "GCC" selects the GCC nation summary.
     */
    public String paramRange;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // No instance state is kept for this screen
        outState.clear();
    }

    /**
     * Requests the time series for one nation code and, on a usable reply, redraws both charts
     * from it; updateCumulativeLineChart also retitles the screen from the first result. It is
     * called from onCreateView in both nation modes and from onItemSelected when a nation card is
     * tapped.
     */
    public final void fetchNationTrend(int code){
        // The dialog is shown only while the fragment still has a context and isAdded(). The
        // callbacks use the same check, so UI work is skipped once that no longer holds.
        if (context != null && isAdded()) {
            loadingDialog.show(context);
        }

        // The request carries a single "code" entry holding the nation code.
        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        Call<ResponseBody> call = apiService.getNationTrend(param);
        // The call runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread, which lets them update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (context != null && isAdded()) {
                    // Only an exact 200 is parsed. Any other status, including other 2xx codes,
                    // skips straight to dismissing the dialog.
                    if (response.isSuccessful() && response.code() == 200) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                // string() consumes the body, so the text is kept in a local and
                                // parsed twice below rather than read again.
                                String responseString = body.string();
                                // Parse success response
                                JSONObject json = new JSONObject(responseString);
                                // This is the server's own status field, and it shadows the
                                // request parameter of the same name. Zero means success; any
                                // other value comes with a "message" that is shown as a toast.
                                int code = json.getInt("code");
                                if (code == 0) {
                                    cumulativeData = new JsonParser().fromJson(OnsetStatsResponse.class, responseString);
                                    // An empty or missing result list leaves the charts untouched,
                                    // showing their loading text on first load, because the
                                    // updaters read element 0.
                                    if (cumulativeData.getResults() != null && cumulativeData.getResults().size() > 0)
                                    {
                                        updateCumulativeLineChart(CaseFragment.this, cumulativeData.getResults());
                                        updateNewCasesBarChart(CaseFragment.this, cumulativeData.getResults());
                                    }
                                } else {
                                    Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            // IO and JSON errors are only logged. Control still reaches the
                            // dismiss below, so the dialog does not stay up for these two
                            // exception types.
                            e.printStackTrace();
                        }

                    }
                    // Dismissed on each path that reaches here: success, non-200 status, error
                    // code, null body or a caught exception.
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (context != null && isAdded()) {
                    // A network failure only closes the dialog. No message is shown and the charts
                    // keep their previous data.
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Same request, status and parse flow as fetchNationTrend, but against the region trend
     * endpoint with RegionStatsResponse as the model. The region updaters do not touch the title,
     * so the title set in onCreateView stays.
     */
    public final void fetchRegionTrend(int code){
        if (context != null && isAdded()) {
            loadingDialog.show(context);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        Call<ResponseBody> call = apiService.getRegionTrend(param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (context != null && isAdded()) {
                    if (response.isSuccessful() && response.code() == 200) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                String responseString = body.string();
                                // Parse success response
                                JSONObject json = new JSONObject(responseString);
                                int code = json.getInt("code");
                                if (code == 0) {
                                    // The typed model is built from the same string that was
                                    // already checked for code 0.
                                    dailyRegionData = new JsonParser().fromJson(RegionStatsResponse.class, responseString);
                                    if (dailyRegionData.getResults() != null && dailyRegionData.getResults().size() > 0)
                                    {
                                        // Both charts are rebuilt from the same list, so their x
                                        // indexes and date labels line up.
                                        updateRegionLineChart(CaseFragment.this, dailyRegionData.getResults());
                                        updateRegionBarChart(CaseFragment.this, dailyRegionData.getResults());
                                    }
                                } else {
                                    Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (context != null && isAdded()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * The type of item depends on the mode. In either region mode it is cast to an Integer walayat
     * code, and that walayat's series is loaded into the same charts. In either nation mode it is
     * cast to the full nation list, and position picks the tapped nation. With none of the four
     * fields set, a tap does nothing.
     */
    @Override
    public void onItemSelected(int position, Serializable item) {
        // Both region branches make the same call; only the field they test differs.
        if(regionInfo!=null)
        {
            fetchNationData((Integer) item);
        }
        else if(regionTabular!=null)
        {
            fetchNationData((Integer) item);
        }
        else if(nationInfo!=null || nationTabular!=null)
        {
            // The cast assumes the list passed as item is the one the tapped position indexes
            // into.
            fetchNationTrend(((ArrayList<CountryStatsResponse.CountryStat>) item).get(position).getNationCode());
        }
    }

    /**
     * Returns the language saved by the app's own selection. If none was saved, it falls back to
     * the device's default language code, for example "en" or "ar". Callers compare against "en"
     * and "ar" only, so any other code uses the non-English title branch in onCreateView and the non-Arabic
     * branch in the chart methods.
     */
    public final String getLanguage(){
        SharedPreferences prefs = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        return prefs.getString("LANGUAGE_SELECTED", java.util.Locale.getDefault().getLanguage());
    }

    /**
     * Loads the series for one walayat code into the charts, replacing whatever series they
     * showed. updateNationLineChart also sets the title from the first entry. It follows the same
     * dialog, status and error rules as the two trend fetches.
     */
    public final void fetchNationData(int code) {
        if (context != null && isAdded()) {
            loadingDialog.show(context);
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        Call<ResponseBody> call = apiService.getNationData(param);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (context != null && isAdded()) {
                    if (response.isSuccessful() && response.code() == 200) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                String responseString = body.string();
                                // Parse success response
                                JSONObject json = new JSONObject(responseString);
                                int code = json.getInt("code");
                                if (code == 0) {
                                    dailyNationData = new JsonParser().fromJson(WalayatReport.class, responseString);
                                    // The walayat list is treated as a time series ordered by
                                    // index; its element 0 supplies the new title.
                                    if (dailyNationData.getWalayats() != null && dailyNationData.getWalayats().size() > 0)
                                    {
                                        updateNationLineChart(CaseFragment.this, dailyNationData.getWalayats());
                                        updateNationBarChart(CaseFragment.this, dailyNationData.getWalayats());
                                    }
                                } else {
                                    Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (context != null && isAdded()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Binds the nation cards with the fragment as the click listener. onItemSelected expects the
     * full list as the item in this mode.
     */
    public final void setupNationList(ArrayList<CountryStatsResponse.CountryStat> data){
        CountryCardAdapter adapter = new CountryCardAdapter(this, data, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds walayat rows with a vertical divider between them. Taps are expected to reach
     * onItemSelected as an Integer code.
     */
    public final void setupRegionList(ArrayList<WilayaStatsResponse.WilayaStat> data){
        RegionAdapter regionAdapter = new RegionAdapter(this, data, context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(regionAdapter);
    }

    /**
     * Stores the host both as the Context for resources, dialogs and preferences and as the
     * navigator for back actions. The cast throws at attach time if the host does not implement
     * FragmentNavigator.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.navigator = (FragmentNavigator) context;
    }

    /**
     * Copies the arguments into the mode fields; getArguments() must not return null here. Each
     * key is read on its own, so if several mode keys are present, onCreateView starts requests
     * for every one of them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args.getSerializable("regionInfo")!=null)
            regionInfo = (WilayaStatsResponse.RegionWithWilayatStat) args.getSerializable("regionInfo");
        if(args.getSerializable("nationInfo")!= null)
            nationInfo = (CountryStatsResponse.CountryStat) args.getSerializable("nationInfo");
        // Used only in nationInfo mode, where it is shown as-is with no summary request.
        if(args.getSerializable("mNationsArrayList")!= null)
            nationsList = (ArrayList<CountryStatsResponse.CountryStat>) args.getSerializable("mNationsArrayList");
        if(args.getSerializable("REGIONTABULAR")!= null)
            regionTabular = (RegionReport.RegionEntry) args.getSerializable("REGIONTABULAR");
        if (args.getSerializable("NATIONTABULAR") != null)
            nationTabular = (NationReport.NationEntry) args.getSerializable("NATIONTABULAR");
        // Must be present in NATIONTABULAR mode, since onCreateView calls equals on it there.
        if (args.getString("PARAM_RANGE") != null)
            paramRange = args.getString("PARAM_RANGE");
    }

    /**
     * The view is built only while rootView is null. Later calls reuse the cached view, so charts,
     * lists and requests are neither rebuilt nor repeated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_figure_details, container, false);

            // The dialog and service are created here, so every fetch method needs onCreateView to
            // have run first.
            loadingDialog = new LoadingDialog(context);
            apiService = ApiClient.getInstance().getService();

            ArrayList<String> xLabels = new ArrayList<>();

            titleText = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_toolbar_title);
            ImageButton imageButton = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.ib_toolbar_back_button);
            lineChart = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.wv_graph);
            barChart = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.barChart);
            recyclerView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.recyclerView);

            // For English the plain names are used, checked in the order region card, region table
            // row, nation table row, nation card.
            if(getLanguage().equals("en"))
            {
                if(regionInfo!=null)
                {
                    titleText.setText(regionInfo.getRegionName());
                }
                else if(regionTabular!=null)
                {
                    titleText.setText(regionTabular.getRegionName());
                }
                else if(nationTabular!=null)
                {
                    titleText.setText(nationTabular.getNationName());
                }
                else if(nationInfo != null)
                {
                    titleText.setText(nationInfo.getNationName());
                }
            }
            else
            {
                // For other languages the local-language name is preferred. For regionInfo and
                // nationInfo, a name containing "??" is skipped and the next branch is tried
                // instead of falling back to the plain name. The two tabular modes fall back to
                // their own plain name. In this branch nationInfo is checked before regionTabular,
                // unlike the English branch.
                if(regionInfo!=null && !regionInfo.getRegionNameNls().contains("??"))
                {
                    titleText.setText(regionInfo.getRegionNameNls());
                }
                else if(nationInfo != null && !nationInfo.getNationNameNls().contains("??"))
                {
                    titleText.setText(nationInfo.getNationNameNls());
                }
                else if(regionTabular != null)
                {
                    if(!regionTabular.getRegionNameNls().contains("??"))
                        titleText.setText(regionTabular.getRegionNameNls());
                    else
                        titleText.setText(regionTabular.getRegionName());
                }
                else if(nationTabular != null)
                {
                    if(!nationTabular.getNationNameNls().contains("??"))
                        titleText.setText(nationTabular.getNationNameNls());
                    else
                        titleText.setText(nationTabular.getNationName());
                }
            }

            // Tapping the title acts like the back button.
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.goBack();
                }
            });

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.goBack();
                }
            });

            //Line Chart Settings
            lineChart.getDescription().setEnabled(false);
            // The loading message stays visible as no-data text until a request supplies entries.
            lineChart.setNoDataText(getString(om.gov.moh.tarassudapplication.R.string.loading_msg));
            lineChart.setNoDataTextColor(context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));
            lineChart.setTouchEnabled(true);
            // A friction of 0.9 makes a fling keep scrolling for a while before it stops.
            lineChart.setDragDecelerationFrictionCoef(0.9f);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(false);
            lineChart.setHighlightPerDragEnabled(true);
            lineChart.setPinchZoom(true);
            lineChart.setBackgroundColor(Color.TRANSPARENT);
            // Runs a 1500 ms animation along the x direction when the chart first draws.
            lineChart.animateX(1500);

            Legend l = lineChart.getLegend();
            l.setForm(Legend.LegendForm.SQUARE);
            l.setTextSize(11f);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            // Granularity 1 keeps x steps on whole indexes, matching the one-entry-per-element
            // index the updaters use. The next line hides the axis anyway.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setEnabled(false);

            YAxis leftAxis = lineChart.getAxisLeft();

            // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, so legend and
            // left-axis text turn white in dark mode and black otherwise.
            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                l.setTextColor(Color.WHITE);
                leftAxis.setTextColor(Color.WHITE);
            } else {
                l.setTextColor(Color.BLACK);
                leftAxis.setTextColor(Color.BLACK);
            }
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            leftAxis.setEnabled(true);

            // LargeValueFormatter shortens big counts, for example 15000 to "15k". It is applied
            // only for English; other languages keep the default numeric labels.
            if(getLanguage().equals("en"))
                leftAxis.setValueFormatter(new LargeValueFormatter());

            // Only the left axis is shown.
            lineChart.getAxisRight().setGranularityEnabled(false);
            lineChart.getAxisRight().setEnabled(false);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);

            // The marker receives the tag "LineChart" to identify which chart it is attached to.
            ChartMarkerView mv = new ChartMarkerView(context, "LineChart");
            lineChart.setMarker(mv);

            //Bar Chart Settings
            barChart.getDescription().setEnabled(false);
            // The bar chart setup mirrors the line chart above: the same interaction, legend,
            // hidden x-axis, night-mode colours and English-only large-value labels.
            barChart.setNoDataText(getString(om.gov.moh.tarassudapplication.R.string.loading_msg));
            barChart.setNoDataTextColor(context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));
            barChart.setTouchEnabled(true);
            barChart.setDragDecelerationFrictionCoef(0.9f);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);
            barChart.setDrawGridBackground(false);
            barChart.setHighlightPerDragEnabled(true);
            barChart.setPinchZoom(true);
            barChart.setBackgroundColor(Color.TRANSPARENT);
            barChart.animateX(1500);

            Legend l_bar = barChart.getLegend();
            l_bar.setForm(Legend.LegendForm.SQUARE);
            l_bar.setTextSize(11f);
            l_bar.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l_bar.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l_bar.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l_bar.setDrawInside(false);

            XAxis xAxis_bar = barChart.getXAxis();
            xAxis_bar.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis_bar.setDrawGridLines(true);
            xAxis_bar.setGranularity(1f);
            xAxis_bar.setGranularityEnabled(true);
            xAxis_bar.setEnabled(false);

            YAxis leftAxis_bar = barChart.getAxisLeft();

            if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                l_bar.setTextColor(Color.WHITE);
                leftAxis_bar.setTextColor(Color.WHITE);
            } else {
                l_bar.setTextColor(Color.BLACK);
                leftAxis_bar.setTextColor(Color.BLACK);
            }
            leftAxis_bar.setDrawGridLines(true);
            leftAxis_bar.setGranularityEnabled(true);
            leftAxis_bar.setEnabled(true);
            if(getLanguage().equals("en"))
                leftAxis_bar.setValueFormatter(new LargeValueFormatter());

            barChart.getAxisRight().setGranularityEnabled(false);
            barChart.getAxisRight().setEnabled(false);

            xAxis_bar.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis_bar.setDrawGridLines(true);

            // The bar chart gets its own marker instance, tagged "BarChart".
            ChartMarkerView mv_bar = new ChartMarkerView(context, "BarChart");
            barChart.setMarker(mv_bar);

            // Region from a card: a trend request plus the walayat list that came in the
            // arguments, with no summary request.
            if (regionInfo!=null)
            {
                fetchRegionTrend(regionInfo.getRegionCode());
                setupRegionList(regionInfo.getWalayat());
            }

            // Region from a table row: the walayat list is not in the arguments, so a region
            // summary is fetched and handed to FetchCaseCallback while the trend request runs
            // alongside it. The dialog is shown again for this second request.
            if (regionTabular!=null)
            {
                fetchRegionTrend(regionTabular.getRegionCode());
                if (context != null && isAdded()) {
                    loadingDialog.show(context);
                }
                Call<ResponseBody> call = apiService.getRegionSummary();
                call.enqueue(new FetchCaseCallback(this));
            }

            // Nation from a card: a trend request, and the list comes straight from the arguments.
            if (nationInfo!=null)
            {
                fetchNationTrend(nationInfo.getNationCode());
                setupNationList(nationsList);
            }

            // Nation from a table row: the summary endpoint depends on paramRange, and
            // FetchResultsCallback handles the reply.
            if (nationTabular!=null)
            {
                fetchNationTrend(nationTabular.getNationCode());
                if (context != null && isAdded()) {
                    loadingDialog.show(context);
                }
                Call<ResponseBody> call;
                if(paramRange.equals("GCC"))
                    call = apiService.getGccNationSummary();
                else
                    call = apiService.getNationSummary();
                call.enqueue(new FetchResultsCallback(this));
            }

        } else {
            // A View can have only one parent, so the cached root is removed from its previous
            // container before it is returned for reattachment.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Pending calls are not cancelled here. The isAdded() checks in the callbacks keep late
     * replies away from the UI.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws four cumulative series (infected, currently sick, recovered, death) from a nation
     * trend, one point per element with x equal to its index, and retitles the screen from element
     * 0. The list must be non-empty and the fragment's views must already exist. The first call
     * builds the LineData; later calls replace the values of datasets 0 to 3 in place, which
     * depends on that set order.
     */
    public static void updateCumulativeLineChart(CaseFragment fragment, ArrayList<OnsetStatsResponse.OnsetStat> cumulativeStats)
    {
        fragment.lineChart.removeAllViews();
        // Only Arabic uses the local name, and only when it does not contain "??". Every other
        // language shows the plain nation name, unlike onCreateView, which prefers the local name
        // for any non-English language.
        if(fragment.getLanguage().equals("ar") && !cumulativeStats.get(0).getNationNameNls().contains("??")) {
            fragment.titleText.setText(cumulativeStats.get(0).getNationNameNls());
        } else {
            fragment.titleText.setText(cumulativeStats.get(0).getNationName());
        }

        var infectedEntries = new ArrayList<Entry>();
        var sickEntries = new ArrayList<Entry>();
        var recoveredEntries = new ArrayList<Entry>();
        var deathEntries = new ArrayList<Entry>();
        ArrayList<String> dates = new ArrayList<>();

        for (int i = 0; i < cumulativeStats.size(); i++)
        {

            int infected = cumulativeStats.get(i).getInfected();
            // The onset date is attached as each entry's data object, next to its index as x.
            infectedEntries.add(new Entry(i, infected, cumulativeStats.get(i).getOnsetDate()));

            int sick = cumulativeStats.get(i).getCurrentlySick();
            sickEntries.add(new Entry(i, sick, cumulativeStats.get(i).getOnsetDate()));

            int recovered = cumulativeStats.get(i).getRecovered();
            recoveredEntries.add(new Entry(i, recovered, cumulativeStats.get(i).getOnsetDate()));

            int death = cumulativeStats.get(i).getDeath();
            deathEntries.add(new Entry(i, death, cumulativeStats.get(i).getOnsetDate()));

            // getOnsetDateNew is taken as epoch milliseconds. It is formatted as a two-digit day
            // and month in the English locale, so label digits stay Western whatever the app
            // language. IndexAxisValueFormatter then maps label i to the entry at x = i.
            long date = cumulativeStats.get(i).getOnsetDateNew();
            Date obj = new Date(date);
            dates.add(new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH).format(obj));
        }

        fragment.lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));

        // Existing data means a refresh, for example after a list tap. The four sets are reused,
        // so their colours and labels stay as first built.
        if (fragment.lineChart.getData() != null && fragment.lineChart.getData().getDataSetCount() > 0) {

            LineDataSet set1 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(2);
            LineDataSet set4 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(3);

            set1.setValues(infectedEntries);
            set2.setValues(sickEntries);
            set3.setValues(recoveredEntries);
            set4.setValues(deathEntries);

            // notifyDataChanged recomputes the data's min and max, and notifyDataSetChanged then
            // updates the chart's axes from them; both are needed before the next draw.
            fragment.lineChart.getData().notifyDataChanged();
            fragment.lineChart.notifyDataSetChanged();

        } else {

            // First-time build: each series gets a colour, a 2-pixel line and 3-pixel circles;
            // only infected and the others differ by colour.
            LineDataSet infectedSet = new LineDataSet(infectedEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));

            infectedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            infectedSet.setColor(Color.RED);
            infectedSet.setCircleColor(Color.RED);
            infectedSet.setLineWidth(2f);
            infectedSet.setCircleRadius(3f);
            infectedSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infectedSet.setHighLightColor(Color.rgb(244, 117, 117));
            infectedSet.setDrawCircleHole(true);

            LineDataSet sickSet = new LineDataSet(sickEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.quarantine_color));
            sickSet.setCircleColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            sickSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recoveredSet = new LineDataSet(recoveredEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
            recoveredSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoveredSet.setColor(Color.GREEN);
            recoveredSet.setCircleColor(Color.GREEN);
            recoveredSet.setLineWidth(2f);
            recoveredSet.setCircleRadius(3f);
            recoveredSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recoveredSet.setDrawCircleHole(true);
            recoveredSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            deathSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineData lineData = new LineData(infectedSet, sickSet, recoveredSet, deathSet);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setValueTextSize(9f);

            fragment.lineChart.setData(lineData);
            // Forcing exactly 10 labels spreads them evenly over the range rather than on whole
            // indexes.
            fragment.lineChart.getXAxis().setLabelCount(10, true);
            lineData.setValueFormatter(new IntegerValueFormatter());
        }
    }

    /**
     * Turns the cumulative infected series into daily increases, with bar i equal to infected[i]
     * minus infected[i-1], so there is no bar at index 0. Example: infected 10, 15, 15, 12 gives
     * bars of 5 at x=1, 0 at x=2 and -3 at x=3. Unlike the region and walayat versions, zero and
     * negative differences are kept.
     */
    public static void updateNewCasesBarChart(CaseFragment fragment, ArrayList<OnsetStatsResponse.OnsetStat> cumulativeStats)
    {
        fragment.barChart.removeAllViews();

        var infectedEntries = new ArrayList<BarEntry>();
        ArrayList<String> dates = new ArrayList<>();

        for (int i = 0; i < cumulativeStats.size(); i++)
        {
            int infected = 0;
            if(i>0)
            {
                infected = cumulativeStats.get(i).getInfected() -
                        cumulativeStats.get(i-1).getInfected();
                infectedEntries.add(new BarEntry(i, infected, cumulativeStats.get(i).getOnsetDate()));
            }

            // A date label is still added for index 0, so label positions keep matching the bars'
            // x indexes.
            long date = cumulativeStats.get(i).getOnsetDateNew();
            Date obj = new Date(date);
            dates.add(new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH).format(obj));
        }

        fragment.barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));

        // A refresh replaces only dataset 0's values, keeping its colour and label.
        if (fragment.barChart.getData() != null && fragment.barChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) fragment.barChart.getData().getDataSetByIndex(0);

            set1.setValues(infectedEntries);

            fragment.barChart.getData().notifyDataChanged();
            fragment.barChart.notifyDataSetChanged();

        } else {

            BarDataSet infectedSet = new BarDataSet(infectedEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
            infectedSet.setDrawIcons(false);
            infectedSet.setColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);

            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            // A bar width of 0.5 of one x unit leaves an equal gap between neighbouring days.
            barData.setBarWidth(0.5f);

            // Value text above the bars is turned off.
            barData.setDrawValues(false);

            fragment.barChart.setData(barData);
            fragment.barChart.getXAxis().setLabelCount(10, false);

            barData.setValueFormatter(new SignedIntegerValueFormatter());
        }
    }

    /**
     * Draws the same four-series line chart as updateCumulativeLineChart, fed by the region trend.
     * It differs in three ways: it leaves the title alone, lets the library place the x labels
     * (force is false), and sets IntegerLabelFormatter for values.
     */
    public static void updateRegionLineChart(CaseFragment fragment, ArrayList<RegionStatsResponse.RegionStat> dailyRegionStats)
    {
        fragment.lineChart.removeAllViews();

        var infectedEntries = new ArrayList<Entry>();
        var sickEntries = new ArrayList<Entry>();
        var recoveredEntries = new ArrayList<Entry>();
        var deathEntries = new ArrayList<Entry>();
        ArrayList<String> dates = new ArrayList<>();

        for (int i = 0; i < dailyRegionStats.size(); i++)
        {
            int infected = dailyRegionStats.get(i).getInfected();
            infectedEntries.add(new Entry(i, infected, dailyRegionStats.get(i).getOnsetDate()));

            int sick = dailyRegionStats.get(i).getCurrentlySick();
            sickEntries.add(new Entry(i, sick, dailyRegionStats.get(i).getOnsetDate()));

            int recovered = dailyRegionStats.get(i).getRecovered();
            recoveredEntries.add(new Entry(i, recovered, dailyRegionStats.get(i).getOnsetDate()));

            int death = dailyRegionStats.get(i).getDeath();
            deathEntries.add(new Entry(i, death, dailyRegionStats.get(i).getOnsetDate()));

            // Dates are built the same way as in the nation chart, so both chart types label the
            // same day identically.
            long date = dailyRegionStats.get(i).getOnsetDateNew();
            Date obj = new Date(date);
            dates.add(new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH).format(obj));
        }

        fragment.lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));

        // The refresh path reuses whichever four sets were built first, including sets built from
        // a nation or walayat series.
        if (fragment.lineChart.getData() != null && fragment.lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(2);
            LineDataSet set4 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(3);

            set1.setValues(infectedEntries);
            set2.setValues(sickEntries);
            set3.setValues(recoveredEntries);
            set4.setValues(deathEntries);

            fragment.lineChart.getData().notifyDataChanged();
            fragment.lineChart.notifyDataSetChanged();

        } else {

            LineDataSet infectedSet = new LineDataSet(infectedEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));

            infectedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            infectedSet.setColor(Color.RED);
            infectedSet.setCircleColor(Color.RED);
            infectedSet.setLineWidth(2f);
            infectedSet.setCircleRadius(3f);
            infectedSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infectedSet.setHighLightColor(Color.rgb(244, 117, 117));
            infectedSet.setDrawCircleHole(true);

            LineDataSet sickSet = new LineDataSet(sickEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.quarantine_color));
            sickSet.setCircleColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            sickSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recoveredSet = new LineDataSet(recoveredEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
            recoveredSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoveredSet.setColor(Color.GREEN);
            recoveredSet.setCircleColor(Color.GREEN);
            recoveredSet.setLineWidth(2f);
            recoveredSet.setCircleRadius(3f);
            recoveredSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recoveredSet.setDrawCircleHole(true);
            recoveredSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            deathSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineData lineData = new LineData(infectedSet, sickSet, recoveredSet, deathSet);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setValueTextSize(9f);

            fragment.lineChart.setData(lineData);
            fragment.lineChart.getXAxis().setLabelCount(10, false);
            lineData.setValueFormatter(new IntegerLabelFormatter());
        }

    }

    /**
     * Computes daily increases as updateNewCasesBarChart does, but only positive differences
     * become bars. Example: infected 10, 15, 15, 12 gives a single bar of 5 at x=1; x=2 and x=3
     * show no bar, though their date labels remain.
     */
    public static void updateRegionBarChart(CaseFragment fragment, ArrayList<RegionStatsResponse.RegionStat> dailyRegionStats)
    {
        fragment.barChart.removeAllViews();

        var infectedEntries = new ArrayList<BarEntry>();
        ArrayList<String> dates = new ArrayList<>();

        for (int i = 0; i < dailyRegionStats.size(); i++)
        {
            int infected = 0;
            if(i>0)
            {
                infected = dailyRegionStats.get(i).getInfected() -
                        dailyRegionStats.get(i-1).getInfected();
                if (infected > 0) {
                    infectedEntries.add(new BarEntry(i, infected, dailyRegionStats.get(i).getOnsetDate()));
                }
            }

            // Every index gets a label whether or not it has a bar, keeping labels aligned with x.
            long date = dailyRegionStats.get(i).getOnsetDateNew();
            Date obj = new Date(date);
            dates.add(new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH).format(obj));
        }
        fragment.barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));

        // When a refresh filters out every difference, an empty entry list replaces the old bars.
        if (fragment.barChart.getData() != null && fragment.barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) fragment.barChart.getData().getDataSetByIndex(0);

            set1.setValues(infectedEntries);

            fragment.barChart.getData().notifyDataChanged();
            fragment.barChart.notifyDataSetChanged();

        } else {
            BarDataSet infectedSet = new BarDataSet(infectedEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
            infectedSet.setDrawIcons(false);
            infectedSet.setColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);

            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            barData.setBarWidth(0.5f);

            barData.setDrawValues(false);

            fragment.barChart.setData(barData);
            fragment.barChart.getXAxis().setLabelCount(10, false);

            barData.setValueFormatter(new SignedValueFormatter());
        }
    }

    /**
     * Draws the four-series line chart for a walayat series loaded by fetchNationData. It retitles
     * with the walayat name from element 0 under the same Arabic-only rule as
     * updateCumulativeLineChart and forces 10 x labels.
     */
    public static void updateNationLineChart(CaseFragment fragment, ArrayList<WalayatReport.WalayatCase> dailyWalayatStats)
    {
        fragment.lineChart.removeAllViews();
        // The list must be non-empty; fetchNationData checks its size before calling.
        if(fragment.getLanguage().equals("ar") && !dailyWalayatStats.get(0).getWalayatNameNls().contains("??")) {
            fragment.titleText.setText(dailyWalayatStats.get(0).getWalayatNameNls());
        } else {
            fragment.titleText.setText(dailyWalayatStats.get(0).getWalayatName());
        }

        var infectedEntries = new ArrayList<Entry>();
        var sickEntries = new ArrayList<Entry>();
        var recoveredEntries = new ArrayList<Entry>();
        var deathEntries = new ArrayList<Entry>();
        ArrayList<String> dates = new ArrayList<>();

        for (int i = 0; i < dailyWalayatStats.size(); i++)
        {

            int infected = dailyWalayatStats.get(i).getInfected();
            infectedEntries.add(new Entry(i, infected, dailyWalayatStats.get(i).getOnsetDate()));

            int sick = dailyWalayatStats.get(i).getCurrentlySick();
            sickEntries.add(new Entry(i, sick, dailyWalayatStats.get(i).getOnsetDate()));

            int recovered = dailyWalayatStats.get(i).getRecovered();
            recoveredEntries.add(new Entry(i, recovered, dailyWalayatStats.get(i).getOnsetDate()));

            int death = dailyWalayatStats.get(i).getDeath();
            deathEntries.add(new Entry(i, death, dailyWalayatStats.get(i).getOnsetDate()));

            long date = dailyWalayatStats.get(i).getOnsetDateNew();
            Date obj = new Date(date);
            dates.add(new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH).format(obj));
        }

        fragment.lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));

        if (fragment.lineChart.getData() != null && fragment.lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(1);
            LineDataSet set3 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(2);
            LineDataSet set4 = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(3);

            set1.setValues(infectedEntries);
            set2.setValues(sickEntries);
            set3.setValues(recoveredEntries);
            set4.setValues(deathEntries);

            fragment.lineChart.getData().notifyDataChanged();
            fragment.lineChart.notifyDataSetChanged();

        } else {

            LineDataSet infectedSet = new LineDataSet(infectedEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));

            infectedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            infectedSet.setColor(Color.RED);
            infectedSet.setCircleColor(Color.RED);
            infectedSet.setLineWidth(2f);
            infectedSet.setCircleRadius(3f);
            infectedSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            infectedSet.setHighLightColor(Color.rgb(244, 117, 117));
            infectedSet.setDrawCircleHole(true);

            LineDataSet sickSet = new LineDataSet(sickEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.quarantine_color));
            sickSet.setCircleColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            sickSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recoveredSet = new LineDataSet(recoveredEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
            recoveredSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoveredSet.setColor(Color.GREEN);
            recoveredSet.setCircleColor(Color.GREEN);
            recoveredSet.setLineWidth(2f);
            recoveredSet.setCircleRadius(3f);
            recoveredSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            recoveredSet.setDrawCircleHole(true);
            recoveredSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            deathSet.setFillColor(ColorTemplate.colorWithAlpha(Color.BLACK, 200));
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineData lineData = new LineData(infectedSet, sickSet, recoveredSet, deathSet);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setValueTextSize(9f);

            fragment.lineChart.setData(lineData);
            fragment.lineChart.getXAxis().setLabelCount(10, true);
            lineData.setValueFormatter(new IntegerValueFormatter());
        }
    }

    /**
     * Computes the same positive-only daily increases as updateRegionBarChart, over the walayat
     * series. Refreshes reuse dataset 0, so moving from a region's series to a walayat's replaces
     * the bars in place and keeps the first styling.
     */
    public static void updateNationBarChart(CaseFragment fragment, ArrayList<WalayatReport.WalayatCase> dailyWalayatStats)
    {
        fragment.barChart.removeAllViews();

        var infectedEntries = new ArrayList<BarEntry>();
        ArrayList<String> dates = new ArrayList<>();

        for (int i = 0; i < dailyWalayatStats.size(); i++)
        {
            int infected = 0;
            if(i>0)
            {
                // A drop or an unchanged total between consecutive entries gives a difference of
                // zero or less and is left out below.
                infected = dailyWalayatStats.get(i).getInfected() -
                        dailyWalayatStats.get(i-1).getInfected();
                if (infected > 0) {
                    infectedEntries.add(new BarEntry(i, infected, dailyWalayatStats.get(i).getOnsetDate()));
                }
            }

            long date = dailyWalayatStats.get(i).getOnsetDateNew();
            Date obj = new Date(date);
            dates.add(new java.text.SimpleDateFormat("dd/MM", Locale.ENGLISH).format(obj));
        }
        fragment.barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));

        if (fragment.barChart.getData() != null && fragment.barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) fragment.barChart.getData().getDataSetByIndex(0);

            set1.setValues(infectedEntries);

            fragment.barChart.getData().notifyDataChanged();
            fragment.barChart.notifyDataSetChanged();

        } else {
            BarDataSet infectedSet = new BarDataSet(infectedEntries, fragment.context.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
            infectedSet.setDrawIcons(false);
            infectedSet.setColor(fragment.context.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(infectedSet);

            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            barData.setBarWidth(0.5f);

            barData.setDrawValues(false);

            fragment.barChart.setData(barData);
            fragment.barChart.getXAxis().setLabelCount(10, false);

            barData.setValueFormatter(new SignedIntegerValueFormatter());
        }
    }
}

/*
 * Shows a statistics dashboard. On its first view creation it inflates and caches one layout,
 * looks up the count views and two charts, styles both charts, and enqueues several API requests
 * whose callbacks are handed this fragment. Data reaches the screen in two steps. Static load
 * methods parse JSON cached in the PREFS_STATISTICS preferences into the fields totalsItems,
 * admissionsData and nationItems, and update methods copy such data into the text views, the
 * admission list and the charts. The static helpers take the fragment as an argument and read its
 * public fields, so onAttach and onCreateView must already have set context, apiService and the
 * views.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import json.JsonParser;
import handlers.UnregisteredUserClickListener;
import om.gov.moh.tarassudapplication.R;
import app.covid.model.DashboardReport;
import app.covid.model.OnsetStatsResponse;
import app.covid.model.SummaryResponse;
import app.covid.model.VaccinationReport;
import app.ui.adapter.AdmissionAdapter;
import app.listener.FragmentNavigator;
import api.ApiClient;
import api.ApiService;
import app.util.ChartMarkerView;
import api.LoadingDialog;

/**
 * Needs a host that implements FragmentNavigator. The layout and every view reference live in
 * public fields, and rootView is reused, so these references outlive a single onCreateView call.
 */
public class StatisticsDashboardFragment extends Fragment {
    /**
     * Set in onAttach. The resource, preference, color and dialog lookups in this class go through
     * it, so none of them can run before the fragment is attached.
     */
    public Context context;
    public FragmentNavigator navigator;
    /**
     * Filled by loadNationsSummary from cached JSON. Left as it was when the cache yields no
     * response or no items.
     */
    public ArrayList<OnsetStatsResponse.OnsetStat> nationItems;
    public RecyclerView admissionRecyclerView;
    public VaccinationReport.VaccinationData currentAdmission;
    /**
     * Filled by loadTotals. It keeps its previous value, which may be null, when the cached report
     * has no entries.
     */
    public ArrayList<DashboardReport.DashboardEntry> totalsItems;
    public DashboardReport totalsResponse;
    /**
     * Filled by loadAdmissions. A null here makes setupAdmissionList show three -1 counts and
     * makes updateAdmissionCards show the no-data text.
     */
    public SummaryResponse.Summary admissionsData;
    /**
     * setupAdmissionList only appends to this final list, three values per call, and the same list
     * object is handed to the adapter.
     */
    public final ArrayList<Integer> admissionCounts = new ArrayList<>();

    public LineChart lineChart;
    public BarChart barChart;

    /**
     * Inflated once and kept for the fragment's lifetime. A non-null value makes onCreateView skip
     * all setup, so the requests and chart styling in that branch run only once per fragment
     * instance.
     */
    public View rootView;
    /**
     * Created with the context on first view creation. refreshData shows it before requesting
     * settings.
     */
    public LoadingDialog loadingDialog;
    /**
     * Taken from the ApiClient singleton on first view creation. refreshData and loadRegionData
     * call it without a null check, so they must run after onCreateView.
     */
    public ApiService apiService;
    /**
     * Filled by updateSummaryViews, updateAdmissionCards and setChangeText. Each field stays null
     * until onCreateView finds its view.
     */
    public TextView femaleCountView, maleCountView, omaniCountView, nonOmaniCountView, totalConfirmedView, totalRecoveredView,
            totalDeathView, totalSickView, totalTestedView, lastUpdateView,
            recoveredPercentView, deathPercentView, sickPercentView, confirmedIncreaseView, recoveredIncreaseView,
            deathIncreaseView, testedIncreaseView;

    /**
     * The host activity must implement FragmentNavigator; otherwise this cast throws
     * ClassCastException when the fragment is attached.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.navigator = (FragmentNavigator) context;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation only. Everything inside this branch (lookups, click handlers, requests,
        // chart styling) is done once. Later calls return the same view tree with whatever data it
        // already shows.
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            TextView title = rootView.findViewById(R.id.tv_toolbar_title);
            title.setText(R.string.figure);
            title.setOnClickListener(new UnregisteredUserClickListener(2, this));
            loadingDialog = new LoadingDialog(context);
            // Must be assigned before the enqueue calls below, which use it.
            apiService = ApiClient.getInstance().getService();
            ImageButton backButton = rootView.findViewById(R.id.ib_toolbar_back_button);
            backButton.setOnClickListener(new ActionClickListener(1, this));


            admissionRecyclerView = rootView.findViewById(R.id.recyclerView_admission);
            maleCountView = rootView.findViewById(R.id.home_male_number);
            femaleCountView = rootView.findViewById(R.id.home_female_number);
            totalConfirmedView = rootView.findViewById(R.id.home_total_confirmed);
            confirmedIncreaseView = rootView.findViewById(R.id.home_confirmed_increased);
            omaniCountView = rootView.findViewById(R.id.home_omani_number);
            nonOmaniCountView = rootView.findViewById(R.id.home_nonomani_number);
            totalRecoveredView = rootView.findViewById(R.id.tv_total_recovered_dash);
            recoveredPercentView = rootView.findViewById(R.id.tv_recovered_perc);
            recoveredIncreaseView = rootView.findViewById(R.id.tv_recovered_inc);
            totalDeathView = rootView.findViewById(R.id.tv_total_death_dash);
            deathPercentView = rootView.findViewById(R.id.tv_death_perc);
            deathIncreaseView = rootView.findViewById(R.id.tv_death_inc);
            totalSickView = rootView.findViewById(R.id.tv_total_sick_dash);
            sickPercentView = rootView.findViewById(R.id.tv_sick_perc);
            totalTestedView = rootView.findViewById(R.id.tv_total_tested_dash);
            testedIncreaseView = rootView.findViewById(R.id.tv_tested_inc);
            lastUpdateView = rootView.findViewById(R.id.tv_lastUpdate_dash_value2);
            lineChart = rootView.findViewById(R.id.lineChart);
            barChart = rootView.findViewById(R.id.barChart);


            CardView statusCard = rootView.findViewById(R.id.status_card);
            // The status card is hidden whenever the layout is built, and nothing in this class
            // shows it again.
            statusCard.setVisibility(View.GONE);


            CardView moreStatisticsCard = rootView.findViewById(R.id.more_statistics_card);
            moreStatisticsCard.setOnClickListener(new OpenCaseClickListener(this));
            // Each enqueue returns at once. Results arrive later through the callback object,
            // which holds this fragment, so the chart setup that follows usually runs before any
            // response.
            apiService.getGccStats().enqueue(new GccStatsCallback(this));


            apiService.checkVersion().enqueue(new VersionCheckCallback(this));


            // The request body is a map with a single key, code, whose value is passed through
            // unchanged to getNationsSummary.
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", 268);
            apiService.getNationsSummary(map).enqueue(new NationsSummaryCallback(this));
            lineChart.getDescription().setEnabled(false);
            // The loading message is what the chart draws while it has no data, that is, until
            // updateLineAndBarCharts calls setData.
            lineChart.setNoDataText(context.getResources().getString(R.string.loading_msg));
            lineChart.setNoDataTextColor(context.getResources().getColor(R.color.infected_color));
            lineChart.setTouchEnabled(true);
            // MPAndroidChart takes this coefficient in the 0 to 1 range. Values near 1 let a fling
            // keep scrolling longer before it stops.
            lineChart.setDragDecelerationFrictionCoef(0.9f);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(false);
            lineChart.setHighlightPerDragEnabled(true);
            lineChart.setPinchZoom(true);
            lineChart.setBackgroundColor(Color.TRANSPARENT);
            // Animates the x direction over 1500 milliseconds when the chart is first drawn.
            lineChart.animateX(1500);

            Legend legend = lineChart.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextSize(11f);
            //Manage legend text color depending on app theme
            if ( isDarkMode()) {
                legend.setTextColor(Color.WHITE);
            } else {
                legend.setTextColor(Color.BLACK);
            }

            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);

            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            // X values are whole item indexes (0, 1, 2, and so on), so a granularity of 1 stops
            // the axis from producing labels between two days.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            // The x axis itself is disabled, yet its value formatter is still replaced with date
            // labels in updateLineAndBarCharts.
            xAxis.setEnabled(false);
            YAxis leftAxis = lineChart.getAxisLeft();

            //Manage chart axis text color depending on app theme
            if ( isDarkMode()) {
                legend.setTextColor(Color.WHITE);
                leftAxis.setTextColor(Color.WHITE);
            } else {
                legend.setTextColor(Color.BLACK);
                leftAxis.setTextColor(Color.BLACK);
            }


            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            leftAxis.setEnabled(true);
            // The language comes from the language_prefs store and falls back to the device
            // language. LargeValueFormatter, which shortens large values with suffixes such as k,
            // is applied to the left axis only for English. Other languages keep the chart's
            // default number labels.
            SharedPreferences prefs =context.getSharedPreferences(
                    "language_prefs", Context.MODE_PRIVATE);
            String language = prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());

            if (language.equals("en"))
                leftAxis.setValueFormatter(new LargeValueFormatter());

            // The right axis is switched off entirely, so only the left axis draws value labels.
            YAxis rightAxis = lineChart.getAxisRight();
            rightAxis.setGranularityEnabled(false);
            rightAxis.setEnabled(false);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(true);
            // The marker is given a chart-type string, LineChart here and BarChart for the bar
            // chart, along with the context.
            ChartMarkerView chartMarkerView = new ChartMarkerView(context, "LineChart");
            lineChart.setMarker(chartMarkerView);

            //PLOT BAR REPORT
            barChart.getDescription().setEnabled(false);
            // The bar chart repeats the line chart's styling so that both charts look the same,
            // apart from the colors and the marker tag.
            barChart.setNoDataText(context.getResources().getString(R.string.loading_msg));
            barChart.setNoDataTextColor(context.getResources().getColor(R.color.infected_color));
            barChart.setTouchEnabled(true);
            barChart.setDragDecelerationFrictionCoef(0.9f);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);
            barChart.setDrawGridBackground(false);
            barChart.setHighlightPerDragEnabled(true);
            barChart.setPinchZoom(true);
            barChart.setBackgroundColor(Color.TRANSPARENT);
            barChart.animateX(1500);

            Legend barlegend = barChart.getLegend();
            barlegend.setForm(Legend.LegendForm.SQUARE);
            barlegend.setTextSize(11f);
            barlegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);

            barlegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            barlegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            barlegend.setDrawInside(false);

            // Bars are placed at whole indexes too, so the same granularity of 1 keeps the labels
            // one per day.
            XAxis barXAxis = barChart.getXAxis();
            barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            barXAxis.setDrawGridLines(true);
            barXAxis.setGranularity(1f);
            barXAxis.setGranularityEnabled(true);
            barXAxis.setEnabled(false);
            YAxis barLeftAxis = barChart.getAxisLeft();

            //Manage chart axis text color depending on app theme
            if (isDarkMode()) {
                barlegend.setTextColor(Color.WHITE);
                barLeftAxis.setTextColor(Color.WHITE);
            } else {
                barlegend.setTextColor(Color.BLACK);
                barLeftAxis.setTextColor(Color.BLACK);
            }

            barLeftAxis.setDrawGridLines(true);
            barLeftAxis.setEnabled(true);
            // The same language lookup is repeated for the bar chart's left axis. Only English
            // gets the shortened large-value labels.
            SharedPreferences barPrefs = context.getSharedPreferences(
                    "language_prefs", Context.MODE_PRIVATE);
            String barLanguage = barPrefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());

            if (barLanguage.equals("en"))
                barLeftAxis.setValueFormatter(new LargeValueFormatter());
            YAxis barRightAxis = barChart.getAxisRight();
            barRightAxis.setGranularityEnabled(false);
            barRightAxis.setEnabled(false);

            barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            barXAxis.setDrawGridLines(true);
            ChartMarkerView barMarkerView = new ChartMarkerView(context,"BarChart");
            barChart.setMarker(barMarkerView);


        } else {
            // On later calls the cached view may still be attached to an earlier container. A view
            // can have only one parent, so it is detached here. Returning it while still attached
            // would make the framework's addView throw IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the host's action bar is set to visible
        // each time this fragment returns to the foreground.
        navigator.setActionBarVisible(View.VISIBLE);
    }

    public final boolean isDarkMode() {
        // Masks the night-mode bits out of the current configuration's uiMode and compares them
        // with UI_MODE_NIGHT_YES. Any other value, including an undefined night mode, counts as
        // light.
        if (( context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the PARAM_TOTALS JSON string from PREFS_STATISTICS, with an empty string as the
     * default, and parses it into a DashboardReport. It only assigns fields and does not touch any
     * view.
     */
    public static void loadTotals(StatisticsDashboardFragment fragment) {
        SharedPreferences prefs = fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
        String json = prefs.getString("PARAM_TOTALS", "");
        DashboardReport response = new JsonParser().fromJson(DashboardReport.class, json);

        // totalsItems is replaced only when the response, its data and its entries are all
        // non-null. Otherwise the previous list stays.
        if (response != null && response.getData() != null) {
            if (response.getData().getEntries() != null)
                fragment.totalsItems = response.getData().getEntries();
        }
    }

    /**
     * Expects at least five entries: entries 0 to 3 each supply one confirmed count, and entry 4
     * supplies the totals, changes, last-update text and percentages. A null or shorter list
     * returns without touching any view, and entries beyond index 4 match no case and are ignored.
     */
    public final void updateSummaryViews(ArrayList<DashboardReport.DashboardEntry> data) {
        if (data == null || data.size() < 5)
            return;

        for (int i = 0; i < data.size(); i++) {
            // Cases fall through: index i fills its own view and every view after it
            switch (i) {
                case 0:
                    // Entry 0 fills femaleCountView and entry 1 fills maleCountView. formatNumber
                    // groups thousands, for example 12345 becomes "12,345".
                    String femaleCount = formatNumber(data.get(0).getConfirmed());
                    femaleCountView.setText(femaleCount);
                case 1:
                    String maleCount = formatNumber(data.get(1).getConfirmed());
                    maleCountView.setText(maleCount);
                case 2:
                    // Entry 2 fills nonOmaniCountView and entry 3 fills omaniCountView, as the
                    // code is written.
                    String omaniCount = formatNumber(data.get(2).getConfirmed());
                    nonOmaniCountView.setText(omaniCount);
                case 3:
                    String omNonCount = formatNumber(data.get(3).getConfirmed());
                    omaniCountView.setText(omNonCount);
                case 4:
                    // All of the totals come from entry 4 alone. The counts are grouped with
                    // formatNumber, and the three changes go through setChangeText, which may hide
                    // a view.
                    String totalConfirmedCount = formatNumber(data.get(4).getConfirmed());
                    String recoverdCount = formatNumber(data.get(4).getRecovered());
                    String deathCount = formatNumber(data.get(4).getDeaths());
                    String sickCount = formatNumber(data.get(4).getSick());

                    setChangeText(confirmedIncreaseView, data.get(4).getConfirmedIncrease());
                    setChangeText(recoveredIncreaseView, data.get(4).getRecoveredIncrease());
                    setChangeText(deathIncreaseView, data.get(4).getDeathIncrease());

                    totalConfirmedView.setText(totalConfirmedCount);
                    totalRecoveredView.setText(recoverdCount);
                    totalDeathView.setText(deathCount);
                    totalSickView.setText(sickCount);

                    // The last-update value is shown exactly as it arrives, with no date
                    // formatting.
                    lastUpdateView.setText(data.get(4).getLastUpdate());
                    // Each percent divides by entry 4's confirmed count. For example, 900
                    // recovered of 1200 confirmed gives 75.0, which is shown as "75.0%".
                    recoveredPercentView.setText(formatPercent(data.get(4).getRecovered(), data.get(4).getConfirmed()) + "%");
                    deathPercentView.setText(formatPercent(data.get(4).getDeaths(), data.get(4).getConfirmed()) + "%");
                    sickPercentView.setText(formatPercent(data.get(4).getSick(), data.get(4).getConfirmed()) + "%");
            }
        }
    }

    /**
     * Sets up a vertical list with dividers and fills it from admissionsData through
     * AdmissionAdapter. admissionsData should be loaded first, for example with loadAdmissions, or
     * every count shows as -1.
     */
    public static void setupAdmissionList(StatisticsDashboardFragment fragment) {
        Context context = fragment.context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        fragment.admissionRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                fragment.admissionRecyclerView.getContext(), layoutManager.getOrientation()
        );
        // Each call adds another divider decoration to the same RecyclerView.
        fragment.admissionRecyclerView.addItemDecoration(dividerItemDecoration);


        // The order of the titles matches the order in which the three counts are appended below:
        // new, current total, then ICU.
        ArrayList<String> admissionTitles = new ArrayList<>(
                Arrays.asList(
                        fragment.context.getResources().getString(R.string.new_admission),
                        fragment.context.getResources().getString(R.string.currently_total_admission),
                        fragment.context.getResources().getString(R.string.currently_total_icu_admissions)
                )
        );

        // Three counts are always appended, one for each title, with -1 standing in when a value
        // is absent, so the adapter gets as many counts as titles. The values come from
        // admissionsData, which is null when no admissions were received.
        if (fragment.admissionsData != null) {
            if (fragment.admissionsData.getNewAdmissions() != null)
                fragment.admissionCounts.add(fragment.admissionsData.getNewAdmissions());
            else
                fragment.admissionCounts.add(-1);

            if (fragment.admissionsData.getTotalAdmissions() != null)
                fragment.admissionCounts.add(fragment.admissionsData.getTotalAdmissions());
            else
                fragment.admissionCounts.add(-1);

            if (fragment.admissionsData.getIcuAdmissions() != null)
                fragment.admissionCounts.add(fragment.admissionsData.getIcuAdmissions());
            else
                fragment.admissionCounts.add(-1);
        } else {
            fragment.admissionCounts.add(-1);
            fragment.admissionCounts.add(-1);
            fragment.admissionCounts.add(-1);
        }

        // The adapter receives the shared admissionCounts list, including any values appended by
        // earlier calls.
        AdmissionAdapter admissionAdapter = new AdmissionAdapter(admissionTitles, fragment.admissionCounts);
        fragment.admissionRecyclerView.setAdapter(admissionAdapter);
    }

    /**
     * Parses the PARAM_ADMISSIONS JSON from PREFS_STATISTICS. admissionsData changes only when a
     * non-null summary comes back, so a missing or unusable cache keeps the previous value.
     */
    public static void loadAdmissions(StatisticsDashboardFragment fragment) {
        SharedPreferences prefs = fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
        String json = prefs.getString("PARAM_ADMISSIONS", "");
        SummaryResponse response = new JsonParser().fromJson(SummaryResponse.class, json);

        if (response != null && response.getSummary() != null) {
            fragment.admissionsData = response.getSummary();
        }
    }

    /**
     * Fills the tested total and the tested increase from a summary. A null field or a null
     * summary switches the total to the no-data string in small size-8 text.
     */
    public final void updateAdmissionCards(SummaryResponse.Summary admissionsData) {
        if (admissionsData != null) {
            if (admissionsData.getTotalTested() != null)
            {
                String number = formatNumber(admissionsData.getTotalTested());
                totalTestedView.setText(number);
            }
            else {
                // Here the gray is Color.LTGRAY, while the null-summary branch below uses the
                // colorViewGray resource. Neither branch restores the normal color or size when
                // data arrives later.
                totalTestedView.setText(R.string.no_data);
                totalTestedView.setTextColor(Color.LTGRAY);
                totalTestedView.setTextSize(8);
            }
            if (admissionsData.getTestedIncrease() != null)
            {
                String number = formatNumber(admissionsData.getTestedIncrease());
                // The increase is always shown with a leading "+". For example, 2500 becomes
                // "+2,500". A null increase clears the text instead of hiding the view.
                testedIncreaseView.setText("+" + number);
            }
            else {
                testedIncreaseView.setText("");
            }
        } else {
            totalTestedView.setText(R.string.no_data);
            testedIncreaseView.setText("");
            totalTestedView.setTextColor(context.getColor(R.color.colorViewGray));
            totalTestedView.setTextSize(8);
        }
    }

    public static void refreshData(StatisticsDashboardFragment fragment) {
        // The loading dialog is shown only while the fragment is attached and has a context. The
        // settings request is sent in every case.
        if (fragment.context != null && fragment.isAdded())
            fragment.loadingDialog.show(fragment.context);

        // Needs apiService, which onCreateView sets. The dialog is left to the SettingsCallback,
        // which receives the fragment.
        fragment.apiService.getSettings().enqueue(new SettingsCallback(fragment));
    }

    /**
     * Rebuilds both charts from one list of daily items. The line chart gets four series
     * (infected, sick, recovered, deaths), and the bar chart gets the change in infected count
     * from the day before. Both use the item index as x and the item date as label.
     */
    public static void updateLineAndBarCharts(StatisticsDashboardFragment fragment, ArrayList<OnsetStatsResponse.OnsetStat> items) {
        fragment.lineChart.removeAllViews();
        final ArrayList<Entry> confirmedEntries = new ArrayList<>();
        final ArrayList<Entry> sickEntries = new ArrayList<>();
        final ArrayList<Entry> recoverdEntries = new ArrayList<>();
        final ArrayList<Entry> deathEntries = new ArrayList<>();
        ArrayList<String> dateStrings = new ArrayList<>();

        // Every item adds one point to each of the four series at x = i, carrying the item's entry
        // data. An empty list gives empty series and no labels.
        for (int i = 0; i < items.size(); i++) {
            confirmedEntries.add(new Entry((float) i, (float) items.get(i).getInfected(), items.get(i).getEntryData()));
            sickEntries.add(new Entry((float) i, (float) items.get(i).getSick(), items.get(i).getEntryData()));
            recoverdEntries.add(new Entry((float) i, (float) items.get(i).getRecovered(), items.get(i).getEntryData()));
            deathEntries.add(new Entry((float) i, (float) items.get(i).getDeaths(), items.get(i).getEntryData()));
            long dateLong = items.get(i).getDate();
            Date receiveDate = new Date(dateLong);
            // Dates are epoch milliseconds formatted as day/month with the English locale. For
            // example, a timestamp on 5 March becomes "05/03".
            SimpleDateFormat formattedDate = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
            dateStrings.add(formattedDate.format(receiveDate));
        }
        // IndexAxisValueFormatter maps x index i to dateStrings[i], so the labels stay aligned
        // with the points only because both use the same index.
        fragment.lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateStrings));
        // When the chart already has data, the existing sets are reused in place. This relies on
        // indexes 0 to 3 being LineDataSets in the order the else branch creates them. The data
        // and the chart are then told to recompute their bounds before the next draw.
        if (fragment.lineChart.getData() != null &&
                fragment.lineChart.getData().getDataSetCount() > 0) {
            LineDataSet confirmedSet = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(0);
            LineDataSet sickSet = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(1);
            LineDataSet recoverdSet = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(2);
            LineDataSet deathSet = (LineDataSet) fragment.lineChart.getData().getDataSetByIndex(3);
            confirmedSet.setValues(confirmedEntries);
            sickSet.setValues(sickEntries);
            recoverdSet.setValues(recoverdEntries);
            deathSet.setValues(deathEntries);
            fragment.lineChart.getData().notifyDataChanged();
            fragment.lineChart.notifyDataSetChanged();
        } else {
            // First run: each series gets its localized label, a fixed color, a 2-pixel line,
            // 3-pixel circles with holes, and the same highlight color.
            LineDataSet confirmedSet = new LineDataSet(
                    confirmedEntries,
                    fragment.context.getResources().getString(R.string.infected)
            );
            confirmedSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            confirmedSet.setColor(Color.RED);
            confirmedSet.setCircleColor(Color.RED);
            confirmedSet.setLineWidth(2f);
            confirmedSet.setCircleRadius(3f);
            ColorTemplate.colorWithAlpha(Color.BLACK, 200);
            confirmedSet.setHighLightColor(Color.rgb(244, 117, 117));
            confirmedSet.setDrawCircleHole(true);

            LineDataSet sickSet = new LineDataSet(
                    sickEntries,
                    fragment.context.getResources().getString(R.string.currently_sick)
            );
            sickSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            sickSet.setColor(fragment.context.getResources().getColor(R.color.quarantine_color));
            sickSet.setCircleColor(fragment.context.getResources().getColor(R.color.quarantine_color));
            sickSet.setLineWidth(2f);
            sickSet.setCircleRadius(3f);
            ColorTemplate.colorWithAlpha(Color.BLACK, 200);
            sickSet.setDrawCircleHole(true);
            sickSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet recoverdSet = new LineDataSet(
                    recoverdEntries,
                    fragment.context.getResources().getString(R.string.recovered)
            );
            recoverdSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            recoverdSet.setColor(Color.GREEN);
            recoverdSet.setCircleColor(Color.GREEN);
            recoverdSet.setLineWidth(2f);
            recoverdSet.setCircleRadius(3f);
            ColorTemplate.colorWithAlpha(Color.BLACK, 200);
            recoverdSet.setDrawCircleHole(true);
            recoverdSet.setHighLightColor(Color.rgb(244, 117, 117));

            LineDataSet deathSet = new LineDataSet(deathEntries, fragment.context.getResources().getString(R.string.death));
            deathSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            deathSet.setColor(Color.BLACK);
            deathSet.setCircleColor(Color.BLACK);
            deathSet.setLineWidth(2f);
            deathSet.setCircleRadius(3f);
            ColorTemplate.colorWithAlpha(Color.BLACK, 200);
            deathSet.setDrawCircleHole(true);
            deathSet.setHighLightColor(Color.rgb(244, 117, 117));

            // The constructor order fixes the set indexes 0 to 3 that the reuse branch above reads
            // back.
            LineData data = new LineData(confirmedSet, sickSet, recoverdSet, deathSet);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);
            fragment.lineChart.setData(data);
            // Forcing exactly 10 labels spreads them evenly over the axis range even when that
            // range has fewer or more days.
            fragment.lineChart.getXAxis().setLabelCount(10, true);
            data.setValueFormatter(new WholeNumberFormatter());
        }


        //NOW ADD TO THE BAR GRAPH
        fragment.barChart.removeAllViews();
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<String> dateBarStrings = new ArrayList<>();
        // One label is added for every item, including the first. Bars start at x = 1 because item
        // 0 has no previous day. For n items there are n - 1 bars and n labels, and label i still
        // matches bar i.
        for (int i = 0; i < items.size(); i++) {
                // Each bar is the change in infected count from the previous day
                if (i > 0) {
                    // For example, infected counts of 100, 130 and 125 give a bar of 30 at x = 1
                    // and a bar of -5 at x = 2.
                    int nowVal = items.get(i).getInfected() - items.get(i - 1).getInfected();
                    barEntries.add(new BarEntry(i, nowVal, items.get(i).getEntryData()));
                }
                long dateLong = items.get(i).getDate();
                Date receiveDate = new Date(dateLong);
                SimpleDateFormat formattedDate = new SimpleDateFormat("dd/MM", Locale.ENGLISH);
                dateBarStrings.add(formattedDate.format(receiveDate));

        }
        // Uses the same day/month labels as the line chart, so both charts share the index-to-date
        // mapping.
        fragment.barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateBarStrings));
        if (fragment.barChart.getData() != null &&
                fragment.barChart.getData().getDataSetCount() > 0) {
            // Reuse expects the single data set at index 0 to be the BarDataSet made in the else
            // branch.
            BarDataSet barSet = (BarDataSet) fragment.barChart.getData().getDataSetByIndex(0);
            barSet.setValues(barEntries);
            fragment.barChart.getData().notifyDataChanged();
            fragment.barChart.notifyDataSetChanged();
        } else {
            BarDataSet barSetDataSet = new BarDataSet(barEntries, fragment.context.getResources().getString(R.string.infected));
            barSetDataSet.setDrawValues(false);
            barSetDataSet.setColor(fragment.context.getResources().getColor(R.color.infected_color));
            ArrayList<IBarDataSet> dataSetsBar = new ArrayList<IBarDataSet>();
            dataSetsBar.add(barSetDataSet);
            BarData dataBar = new BarData(dataSetsBar);
            dataBar.setValueTextSize(10f);
            // A bar width of 0.5 fills half of each one-unit x slot, which leaves a gap between
            // neighboring days.
            dataBar.setBarWidth(0.5f);
            dataBar.setDrawValues(false);
            fragment.barChart.setData(dataBar);
            // Unlike the line chart, the label count of 10 is not forced here, so the axis may
            // draw fewer labels.
            fragment.barChart.getXAxis().setLabelCount(10, false);
            dataBar.setValueFormatter(new PlusPrefixFormatter());
        }
    }

    /**
     * Parses PARAM_NATIONS_SUMMARY from PREFS_STATISTICS. nationItems is replaced only when the
     * response and its item list are both non-null.
     */
    public static void loadNationsSummary(StatisticsDashboardFragment fragment) {
        SharedPreferences prefs = fragment.context.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
        String json = prefs.getString("PARAM_NATIONS_SUMMARY", "");
        OnsetStatsResponse response = new JsonParser().fromJson(OnsetStatsResponse.class, json);

        if (response != null && response.getItems() != null) {
            fragment.nationItems = response.getItems();
        }
    }
    /**
     * param must be non-null, because equals is called on it. Exactly "GCC" selects getGccData,
     * and any other value selects getNonGccData. Both requests report to a StatsParamCallback that
     * also receives param.
     */
    public static void loadRegionData(StatisticsDashboardFragment fragment, String param) {
        (param.equals("GCC") ? fragment.apiService.getGccData() : fragment.apiService.getNonGccData())
                .enqueue(new StatsParamCallback(fragment, param));
    }

    /**
     * Locale.US fixes the comma as the grouping separator and Latin digits whatever the device
     * locale is. For example, 1234567 becomes "1,234,567" and -4200 becomes "-4,200".
     */
    public static String formatNumber(int number) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        DecimalFormat decimalFormat = (DecimalFormat) formatter;
        decimalFormat.applyPattern("#,###,###");
        return decimalFormat.format(number);
    }

    /**
     * Gives fraction as a percent of value, cut (floored) to two decimals. For example, 1 of 3
     * becomes 33.333…, then 3333.33…, floored to 3333, divided back to 33.33, and returned as
     * "33.33". A whole result keeps a trailing ".0", as in "15.0". A zero value gives "Infinity"
     * for a positive fraction and "NaN" for a zero fraction, because of double division.
     */
    public static String formatPercent(double fraction, double value) {
        return String.valueOf(Math.floor((100 * (fraction / value)) * 100) / 100);
    }

    /**
     * A null change hides the view by making it fully transparent instead of clearing its text;
     * a later value shows it again. A zero is shown as "0" with no sign; a positive value gets a
     * "+" in front and a negative one keeps its minus sign.
     */
    public static void setChangeText(TextView tv, Integer change) {

        // Resetting alpha to 1 here makes a view visible again after an earlier null change had
        // hidden it. Non-zero values go through formatNumber, so 1500 shows as "+1,500" and -20
        // shows as "-20".
        if (change != null) {
            tv.setAlpha(1);
            if (change == 0)
                tv.setText("0");
            else
                tv.setText(((change > 0 ? "+" : "") + formatNumber(change)));

        } else
            tv.setAlpha(0);
    }

}

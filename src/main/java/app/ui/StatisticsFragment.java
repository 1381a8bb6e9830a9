/*
 * Shows case statistics for one area given as a fragment argument. For "OMAN" it shows summed
 * totals and four pie charts, by region, age, nationality and gender; for any other area it shows
 * totals and a searchable country list. onCreate parses cached JSON from shared preferences into
 * record lists, which onCreateView sums and displays. The region chart is built from the cached
 * Oman records, while the age, gender and nationality charts are fetched from the network on every
 * load. Tapping a status label re-highlights it through highlightStatus and rebuilds that card's
 * chart; list selections and region-card taps go to the host's FragmentNavigator, cast in
 * onAttach.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.covid.model.AgeStatsResponse;
import app.covid.model.CountryStatsResponse;
import app.covid.model.GenderStatsResponse;
import app.covid.model.NationalityStatsResponse;
import app.covid.model.WilayaStatsResponse;
import app.listener.CasesHomeListener;
import app.listener.FragmentNavigator;
import api.ApiClient;
import api.ApiService;
import api.LoadingDialog;
import json.JsonParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.adapter.NationAdapter;
import okhttp3.ResponseBody;

public class StatisticsFragment extends androidx.fragment.app.Fragment implements CasesHomeListener, SearchView.OnQueryTextListener {

    /**
     * Bundle key under which newInstance stores the area and onCreate reads it back; both sides
     * must use this same constant.
     */
    private static final String ARG_PARAM1 = "ARG_PARAM1";
    /**
     * Status keys passed to highlightStatus and the load methods. Their switches compare by String
     * equality, so any other string, a misspelling included, takes the default branch: death
     * styling in highlightStatus and recovered counts in the chart loaders. A null status throws
     * NullPointerException when switched on.
     */
    private static final String INFECTED = "INFECTED";
    private static final String SICK = "SICK";
    private static final String RECOVERED = "RECOVERED";
    private static final String DEATH = "DEATH";

    /**
     * Host activity, cast in onAttach; every navigation out of this screen goes through it.
     */
    private FragmentNavigator navigator;
    /**
     * Area selector from the arguments; onCreateView branches on it with exact, case-sensitive
     * equals.
     */
    private String area;

    /**
     * Kept across view recreations, so the full inflate-and-wire work in onCreateView happens
     * once, and later calls hand back this same tree.
     */
    private View rootView;

    private RecyclerView regionsList;
    /**
     * Created only by setupRegionList in the GCC and world branches; it stays null in Oman mode,
     * which is why onQueryTextChange checks it before filtering.
     */
    private NationAdapter regionAdapter;

    /**
     * Country rows parsed from preferences in onCreate; the rows for the current area are summed
     * in onCreateView and then given to the list adapter.
     */
    private ArrayList<CountryStatsResponse.CountryStat> gccRecords;
    private ArrayList<CountryStatsResponse.CountryStat> worldRecords;

    /**
     * Each chart card has a chart, a last-update label and four status labels. A card's four
     * labels are always passed together to highlightStatus, so a click leaves one styled as
     * selected and the other three plain.
     */
    private PieChart nationalityChart;
    private TextView nationalityLastUpdateTv;
    private TextView infectedTv;
    private TextView sickTv;
    private TextView recoveredTv;
    private TextView deathTv;

    private PieChart genderChart;
    private TextView genderLastUpdateTv;
    private TextView genderInfectedTv;
    private TextView genderSickTv;
    private TextView genderRecoveredTv;
    private TextView genderDeathTv;

    private PieChart ageChart;
    private TextView ageLastUpdateTv;
    private TextView ageInfectedTv;
    private TextView ageSickTv;
    private TextView ageRecoveredTv;
    private TextView ageDeathTv;

    private PieChart regionChart;
    private TextView regionLastUpdateTv;
    private TextView regionInfectedTv;
    private TextView regionSickTv;
    private TextView regionRecoveredTv;
    private TextView regionDeathTv;

    /**
     * Set in onAttach and not cleared in this class; the network callbacks pair it with isAdded()
     * before touching any view.
     */
    Context hostContext;
    /**
     * One dialog shared by the three network loaders; each load call shows it and each of their
     * callbacks dismisses it.
     */
    private LoadingDialog progressDialog;
    ApiService apiService;

    /**
     * Entry lists kept as fields and reused. Each load method clears its list before refilling it;
     * without that, repeated status taps would append a second set of slices after the first.
     */
    ArrayList<PieEntry> regionEntries, nationalityEntries, ageEntries, genderEntries;
    /**
     * Per-region rows from the cached Oman statistics; loadRegionChart reads them directly, with
     * no network call.
     */
    ArrayList<WilayaStatsResponse.RegionWithWilayatStat> omanRecords;
    /**
     * Loaded only on API 26 and above, otherwise it stays null; every place that applies it checks
     * the same version first.
     */
    Typeface chartTypeface;

    /**
     * The area string given here is compared in onCreateView against "OMAN" and "GCC"; any other value, or a
     * differing case, falls through to the world layout.
     */
    public static StatisticsFragment newInstance(String area) {
        // The area travels in the arguments Bundle, which the framework restores when it recreates
        // the fragment, unlike fields set through a constructor.
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, area);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the outgoing bundle instead of adding to it, so nothing is saved here for this
        // fragment. On recreation, onCreate rebuilds its data from the arguments and shared
        // preferences.
        outState.clear();
    }

    /**
     * Styles highlightedStatus as the selected label and resets the other three to a transparent
     * background with the normal text color. RECOVERED, SICK and INFECTED each get their own
     * rounded drawable; every other status, DEATH included, gets the death drawable plus a black
     * tint. All selected variants use white text. Callers pass the card's remaining three labels
     * in any order, since all three are reset the same way.
     */
    private void highlightStatus(String status, TextView highlightedStatus, TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
        switch (status) {
            case RECOVERED:
                highlightedStatus.setBackground(hostContext.getResources().getDrawable(om.gov.moh.tarassudapplication.R.drawable.recoverd_round));
                highlightedStatus.setTextColor(ContextCompat.getColor(hostContext, android.R.color.white));
                break;
            case SICK:
                highlightedStatus.setBackground(hostContext.getResources().getDrawable(om.gov.moh.tarassudapplication.R.drawable.sick_round));
                highlightedStatus.setTextColor(ContextCompat.getColor(hostContext, android.R.color.white));
                break;
            case INFECTED:
                highlightedStatus.setBackground(hostContext.getResources().getDrawable(om.gov.moh.tarassudapplication.R.drawable.infected_round));
                highlightedStatus.setTextColor(ContextCompat.getColor(hostContext, android.R.color.white));
                break;
            default:
                highlightedStatus.setBackground(hostContext.getResources().getDrawable(om.gov.moh.tarassudapplication.R.drawable.death_round));
                // Only the default branch sets a background tint list on the selected view.
                highlightedStatus.setBackgroundTintList(hostContext.getResources().getColorStateList(om.gov.moh.tarassudapplication.R.color.black_color));
                highlightedStatus.setTextColor(ContextCompat.getColor(hostContext, android.R.color.white));
                break;
        }
        // Resetting with setBackgroundColor replaces whatever rounded drawable an earlier
        // selection put on each unselected label.
        firstTextView.setBackgroundColor(hostContext.getResources().getColor(android.R.color.transparent));
        firstTextView.setTextColor(ContextCompat.getColor(hostContext, om.gov.moh.tarassudapplication.R.color.text_color));
        secondTextView.setBackgroundColor(hostContext.getResources().getColor(android.R.color.transparent));
        secondTextView.setTextColor(ContextCompat.getColor(hostContext, om.gov.moh.tarassudapplication.R.color.text_color));
        thirdTextView.setBackgroundColor(hostContext.getResources().getColor(android.R.color.transparent));
        thirdTextView.setTextColor(ContextCompat.getColor(hostContext, om.gov.moh.tarassudapplication.R.color.text_color));
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; the area
     * arrives through newInstance's arguments instead.
     */
    public StatisticsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as the context for resources and preferences. The cast requires the host
        // to implement FragmentNavigator and throws ClassCastException otherwise. onCreate depends
        // on hostContext being set here first.
        hostContext = context;
        navigator = (FragmentNavigator) hostContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no Bundle was set, and the next line would then throw, so
        // this fragment has to be created through newInstance.
        Bundle args = getArguments();
        // The area is only assigned when the argument is present. If it is absent, area stays null
        // and onCreateView throws on area.equals.
        if (args.getString(ARG_PARAM1) != null) {
            area = args.getString(ARG_PARAM1);
        }

        // Three cached responses are read from the "PREFS_STATISTICS" file under PARAM_OMAN,
        // PARAM_GCC and PARAM_WORLD. Each falls back to an empty string when the key is missing,
        // and each list below stays null when parsing gives no object or no data.
        SharedPreferences prefs = hostContext.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
        String oman_statistics = prefs.getString("PARAM_OMAN", "");
        JsonParser gson = new JsonParser();
        WilayaStatsResponse wilaya_statistics = gson.fromJson(WilayaStatsResponse.class, oman_statistics);
        // omanRecords is only set when both the parsed response and its data are non-null. The
        // Oman branch in onCreateView and loadRegionChart then rely on it being non-null and holding at least
        // one entry.
        if (wilaya_statistics != null && wilaya_statistics.getData() != null) {
            omanRecords = wilaya_statistics.getData();
        }

        prefs = hostContext.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
        String gcc_statistics = prefs.getString("PARAM_GCC", "");
        gson = new JsonParser();
        // gccRecords feeds the GCC branch of onCreateView, which loops over it and takes
        // Collections.max of its update strings. That branch therefore needs a non-null list with
        // at least one row.
        CountryStatsResponse Country_statistics = gson.fromJson(CountryStatsResponse.class, gcc_statistics);
        if (Country_statistics != null && Country_statistics.getData() != null) {
            gccRecords = Country_statistics.getData();
        }


        prefs = hostContext.getSharedPreferences("PREFS_STATISTICS", Context.MODE_PRIVATE);
        String world_statistics = prefs.getString("PARAM_WORLD", "");
        gson = new JsonParser();
        // The same local is reused for the world response. worldRecords likewise needs at least
        // one row, since the fallback branch of onCreateView also takes a maximum over the update
        // strings.
        Country_statistics = gson.fromJson(CountryStatsResponse.class, world_statistics);
        if (Country_statistics != null && Country_statistics.getData() != null) {
            worldRecords = Country_statistics.getData();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only on the first call is the layout inflated, its views looked up and its listeners
        // attached; later calls skip to the detach step and return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_figure, container, false);
            TextView sourceTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_source);

            final SearchView searchView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sv_searchView);
            searchView.setOnQueryTextListener(this);
            // Leaving the search box clears the query text and resets the adapter's filter to the
            // full list. regionAdapter is set only in the GCC and world branches, and in Oman mode
            // the search view is set GONE below.
            searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    searchView.setQuery("", false);
                    regionAdapter.filterByQuery("");
                }
            });
            // Resources.getFont exists only from API 26, hence the version guard; on older devices
            // chartTypeface stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                chartTypeface = hostContext.getResources().getFont(om.gov.moh.tarassudapplication.R.font.sky);
            }

            TextView statusTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_lastUpdate);
            // Oman data shows a string resource as its source; every other area shows a fixed host
            // name.
            if (area.equals("OMAN")) {
                sourceTv.setText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.moh));
            } else {
                sourceTv.setText("coronavirus.jhu.edu");
            }

            regionsList = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.rv_regions);
            TextView headerTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.textview);
            nationalityLastUpdateTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_lastUpdate_nationalityWise);
            genderLastUpdateTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_lastUpdate_genderWise);
            ageLastUpdateTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_lastUpdate_ageWise);
            regionLastUpdateTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.tv_lastUpdate_reigonWise);

            // The service and dialog are created before the area branch below, because the load
            // methods it calls use both.
            apiService = ApiClient.getInstance().getService();
            progressDialog = new LoadingDialog(hostContext);
            nationalityChart = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.pieChart);
            ageChart = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.pieAgeChart);
            genderChart = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.pieGenderChart);
            regionChart = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.pieRegionChart);

            // New lists are made each time the view is built; the load methods then clear and
            // refill these same instances.
            regionEntries = new ArrayList<>();
            nationalityEntries = new ArrayList<>();
            ageEntries = new ArrayList<>();
            genderEntries = new ArrayList<>();

            infectedTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.infected_tv);
            sickTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sick_tv);
            recoveredTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.recovered_tv);
            deathTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.death_tv);

            genderInfectedTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.infected_tv_genderWise);
            genderSickTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sick_tv_genderWise);
            genderRecoveredTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.recovered_tv_genderWise);
            genderDeathTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.death_tv_genderWise);

            ageInfectedTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.infected_tv_ageWise);
            ageSickTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sick_tv_ageWise);
            ageRecoveredTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.recovered_tv_ageWise);
            ageDeathTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.death_tv_ageWise);

            regionInfectedTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.infected_tv_reigonWise);
            regionSickTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sick_tv_reigonWise);
            regionRecoveredTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.recovered_tv_reigonWise);
            regionDeathTv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.death_tv_reigonWise);

            CardView regionWiseCardView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.cv_regionWise);
            CardView nationalityWiseCardView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.cv_nationalityWise);
            CardView ageWiseCardView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.cv_ageWise);
            CardView genderWiseCardView = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.cv_genderWise);
            ImageView backarrow_iv = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.back_arrow);
            // getSavedLanguage falls back to the device language when nothing is saved, so both an
            // explicit "ar" and an Arabic device default swap in the other arrow drawable.
            if (getSavedLanguage().equals("ar"))
                backarrow_iv.setImageResource(om.gov.moh.tarassudapplication.R.drawable.ic_arrow_ar);

            TextView totalInfected = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sum_infected);
            TextView totalSickNumber = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sum_quarantine);
            TextView totalDeath = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sum_death);
            TextView totalRecovered = rootView.findViewById(om.gov.moh.tarassudapplication.R.id.sum_recovered);

            // The totals are int sums over the area's records. For example, two rows with 10 and
            // 25 infected show "35". A sum beyond Integer.MAX_VALUE would wrap to a negative
            // number.
            int sumOfInfected = 0;
            int sumofSick = 0;
            int sumOfDeath = 0;
            int sumOfRecovered = 0;
            ArrayList<String> listOfLastUpdate = new ArrayList<>();

            // Oman mode shows no search box, only totals and the four chart cards. The shared
            // last-update line and the header are hidden, and each card sets its own update date.
            if (area.equals("OMAN")) {
                searchView.setVisibility(View.GONE);
                for (int i = 0; i < omanRecords.size(); i++) {
                    sumOfInfected += omanRecords.get(i).getInfected();
                    sumofSick += omanRecords.get(i).getSick();
                    sumOfDeath += omanRecords.get(i).getDeaths();
                    sumOfRecovered += omanRecords.get(i).getRecovered();
                }

                omanRecords.get(0).getClass();
                totalInfected.setText(String.valueOf(sumOfInfected));
                totalSickNumber.setText(String.valueOf(sumofSick));
                totalDeath.setText(String.valueOf(sumOfDeath));
                totalRecovered.setText(String.valueOf(sumOfRecovered));
                statusTv.setVisibility(View.GONE);
                headerTv.setVisibility(View.GONE);

                // Each card starts on INFECTED. The region chart is drawn at once from
                // omanRecords, while the other three start asynchronous requests that fill their
                // charts when replies arrive, in whatever order they come back.
                loadRegionChart(INFECTED);
                loadAgeChart(INFECTED);
                loadNationalityChart(INFECTED);
                loadGenderChart(INFECTED);

                // Each label tap selects that label within its card through highlightStatus and
                // rebuilds only that card's chart for the new status. For the age, nationality and
                // gender cards this sends a new network request on every tap, because nothing from
                // an earlier response is kept.
                regionSickTv.setOnClickListener(v -> {
                    highlightStatus(SICK, regionSickTv, regionInfectedTv, regionDeathTv, regionRecoveredTv);
                    loadRegionChart(SICK);
                });

                regionInfectedTv.setOnClickListener(v -> {
                    highlightStatus(INFECTED, regionInfectedTv, regionSickTv, regionDeathTv, regionRecoveredTv);
                    loadRegionChart(INFECTED);
                });

                regionDeathTv.setOnClickListener(v -> {
                    highlightStatus(DEATH, regionDeathTv, regionSickTv, regionInfectedTv, regionRecoveredTv);
                    loadRegionChart(DEATH);
                });

                regionRecoveredTv.setOnClickListener(v -> {
                    highlightStatus(RECOVERED, regionRecoveredTv, regionSickTv, regionInfectedTv, regionDeathTv);
                    loadRegionChart(RECOVERED);
                });

                sickTv.setOnClickListener(v -> {
                    highlightStatus(SICK, sickTv, infectedTv, deathTv, recoveredTv);
                    loadNationalityChart(SICK);
                });

                infectedTv.setOnClickListener(v -> {
                    highlightStatus(INFECTED, infectedTv, sickTv, deathTv, recoveredTv);
                    loadNationalityChart(INFECTED);
                });

                deathTv.setOnClickListener(v -> {
                    highlightStatus(DEATH, deathTv, sickTv, infectedTv, recoveredTv);
                    loadNationalityChart(DEATH);
                });

                recoveredTv.setOnClickListener(v -> {
                    highlightStatus(RECOVERED, recoveredTv, sickTv, infectedTv, deathTv);
                    loadNationalityChart(RECOVERED);
                });

                // Gender chart starts

                genderSickTv.setOnClickListener(v -> {
                    highlightStatus(SICK, genderSickTv, genderInfectedTv, genderDeathTv, genderRecoveredTv);
                    loadGenderChart(SICK);
                });

                genderInfectedTv.setOnClickListener(v -> {
                    highlightStatus(INFECTED, genderInfectedTv, genderSickTv, genderDeathTv, genderRecoveredTv);
                    loadGenderChart(INFECTED);
                });

                genderDeathTv.setOnClickListener(v -> {
                    highlightStatus(DEATH, genderDeathTv, genderSickTv, genderInfectedTv, genderRecoveredTv);
                    loadGenderChart(DEATH);
                });

                genderRecoveredTv.setOnClickListener(v -> {
                    highlightStatus(RECOVERED, genderRecoveredTv, genderSickTv, genderInfectedTv, genderDeathTv);
                    loadGenderChart(RECOVERED);
                });

                // Age chart starts

                ageSickTv.setOnClickListener(v -> {
                    highlightStatus(SICK, ageSickTv, ageInfectedTv, ageDeathTv, ageRecoveredTv);
                    loadAgeChart(SICK);
                });

                ageInfectedTv.setOnClickListener(v -> {
                    highlightStatus(INFECTED, ageInfectedTv, ageSickTv, ageDeathTv, ageRecoveredTv);
                    loadAgeChart(INFECTED);
                });

                ageDeathTv.setOnClickListener(v -> {
                    highlightStatus(DEATH, ageDeathTv, ageSickTv, ageInfectedTv, ageRecoveredTv);
                    loadAgeChart(DEATH);
                });

                ageRecoveredTv.setOnClickListener(v -> {
                    highlightStatus(RECOVERED, ageRecoveredTv, ageSickTv, ageInfectedTv, ageDeathTv);
                    loadAgeChart(RECOVERED);
                });

                // Both the region card and its chart open RegionWiseFragment, tagged with that
                // class's simple name.
                regionWiseCardView.setOnClickListener(v -> {
                    navigator.navigateTo(new RegionWiseFragment(), RegionWiseFragment.class.getSimpleName());
                });

                regionChart.setOnClickListener(v -> {
                    navigator.navigateTo(new RegionWiseFragment(), RegionWiseFragment.class.getSimpleName());
                });

            } else if (area.equals("GCC")) {
                // GCC mode sums the same four counts as Oman and also collects each row's update
                // string, then hides the chart cards and shows the country list.
                for (int i = 0; i < gccRecords.size(); i++) {
                    sumOfInfected = sumOfInfected + gccRecords.get(i).getInfected();
                    sumOfDeath = sumOfDeath + gccRecords.get(i).getDeaths();
                    sumofSick += gccRecords.get(i).getSick();
                    sumOfRecovered = sumOfRecovered + gccRecords.get(i).getRecovered();
                    listOfLastUpdate.add(gccRecords.get(i).getLastUpdate());
                }

                totalInfected.setText(String.valueOf(sumOfInfected));
                totalSickNumber.setText(String.valueOf(sumofSick));
                totalDeath.setText(String.valueOf(sumOfDeath));
                totalRecovered.setText(String.valueOf(sumOfRecovered));
                // Collections.max compares the strings in natural String order, character by
                // character, not as parsed times: "10" beats "09", but "9" beats "10". It throws
                // NoSuchElementException on an empty list.
                statusTv.setText(Collections.max(listOfLastUpdate));

                // Hiding all four chart cards leaves the totals and the country list as the only
                // content for this area.
                regionWiseCardView.setVisibility(View.GONE);
                nationalityWiseCardView.setVisibility(View.GONE);
                ageWiseCardView.setVisibility(View.GONE);
                genderWiseCardView.setVisibility(View.GONE);
                regionsList.setVisibility(View.VISIBLE);
                // setupRegionList creates regionAdapter, which the search listeners then filter.
                setupRegionList(gccRecords);

            } else {
                // Every area other than "OMAN" and "GCC" lands here and uses worldRecords, with
                // the same layout steps as GCC.
                for (int i = 0; i < worldRecords.size(); i++) {
                    sumOfInfected = sumOfInfected + worldRecords.get(i).getInfected();
                    sumOfDeath = sumOfDeath + worldRecords.get(i).getDeaths();
                    sumOfRecovered = sumOfRecovered + worldRecords.get(i).getRecovered();
                    sumofSick += worldRecords.get(i).getSick();
                    listOfLastUpdate.add(worldRecords.get(i).getLastUpdate());
                }

                totalInfected.setText(String.valueOf(sumOfInfected));
                totalSickNumber.setText(String.valueOf(sumofSick));
                totalDeath.setText(String.valueOf(sumOfDeath));
                totalRecovered.setText(String.valueOf(sumOfRecovered));
                statusTv.setText(Collections.max(listOfLastUpdate));

                regionWiseCardView.setVisibility(View.GONE);
                nationalityWiseCardView.setVisibility(View.GONE);
                ageWiseCardView.setVisibility(View.GONE);
                genderWiseCardView.setVisibility(View.GONE);
                regionsList.setVisibility(View.VISIBLE);
                setupRegionList(worldRecords);
            }
        } else {
            // A View can have only one parent, so the cached tree is detached from its previous
            // container before being returned; adding it to a second parent would throw
            // IllegalStateException.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches age statistics and rebuilds ageChart for one status, with one slice per returned age
     * group, valued by the matching count and labelled with the group name. The dialog is shown
     * only while the fragment is attached, and the callback checks attachment again because the
     * response can arrive after the fragment has gone.
     */
    void loadAgeChart(String status) {
        if (hostContext != null && isAdded()) {
            progressDialog.show(hostContext);
        }
        // enqueue runs the request asynchronously and reports back once, through either onFailure
        // or onResponse.
        apiService.getAgeStatistics().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (hostContext != null && isAdded()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // If the fragment detached meanwhile, nothing is touched. Otherwise the dialog is
                // dismissed at the end of this block, after non-200 replies and after caught JSON
                // or IO errors too.
                if (hostContext != null && isAdded()) {
                    if (response.isSuccessful()) {
                        // isSuccessful accepts any 2xx code, but only exactly 200 goes on to build
                        // the chart; other 2xx replies just close the dialog.
                        if (response.code() == 200) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    // The body can be read only once, so its text is kept and
                                    // parsed twice: first as a plain JSONObject to get the numeric
                                    // "code", then into the typed response. A missing or
                                    // non-numeric "code" throws JSONException, caught below. Any
                                    // code other than 0 leaves the chart unchanged.
                                    String responseData = responseBody.string();
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(responseData);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            JsonParser gson = new JsonParser();
                                            AgeStatsResponse ageStats = gson.fromJson(AgeStatsResponse.class, responseData);
                                            ageChart.getDescription().setEnabled(false);
                                            ageChart.setNoDataText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.loading_msg));
                                            ageChart.setNoDataTextColor(hostContext.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));
                                            // The extra offsets (left, top, right, bottom) pad the
                                            // pie inside its view; the no-data text shows until
                                            // the first setData.
                                            ageChart.setExtraOffsets(5, 10, 5, 5);

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    ageChart.setCenterTextTypeface(chartTypeface);
                                                }
                                                // Slices from the previous status are cleared before
                                                // refilling. The update date comes from the first
                                                // row only: its epoch-millisecond value is formatted
                                                // as day/month/year with US-locale digits in the
                                                // device's default time zone. An empty data list
                                                // makes get(0) throw IndexOutOfBoundsException,
                                                // which neither catch below handles.
                                                ageEntries.clear();
                                                long v = ageStats.getData().get(0).getLastUpdate();
                                                Date date = new Date(v);
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                                String formated_date = simpleDateFormat.format(date);
                                                ageLastUpdateTv.setText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.last_update) + " " + formated_date);
                                                for (int i = 0; i < ageStats.getData().size(); i++) {
                                                    // The status switch sits inside the loop, so every
                                                    // row adds one entry from the same count field, and
                                                    // the center text is set to the same string on each
                                                    // pass. Any status other than INFECTED, SICK or
                                                    // DEATH uses recovered counts.
                                                    switch (status) {
                                                        case INFECTED:
                                                            ageEntries.add(new PieEntry(ageStats.getData().get(i).getInfected(), ageStats.getData().get(i).getAgeGroup()));
                                                            ageChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
                                                            break;
                                                        case SICK:
                                                            ageEntries.add(new PieEntry(ageStats.getData().get(i).getSick(), ageStats.getData().get(i).getAgeGroup()));
                                                            ageChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
                                                            break;
                                                        case DEATH:
                                                            ageEntries.add(new PieEntry(ageStats.getData().get(i).getDeaths(), ageStats.getData().get(i).getAgeGroup()));
                                                            ageChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
                                                            break;
                                                        default:
                                                            ageEntries.add(new PieEntry(ageStats.getData().get(i).getRecovered(), ageStats.getData().get(i).getAgeGroup()));
                                                            ageChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
                                                            break;
                                                    }
                                                }

                                                PieDataSet ageDataSet = new PieDataSet(ageEntries, "");
                                                ageDataSet.setSliceSpace(2f);
                                                PieData ageData = new PieData(ageDataSet);
                                                // Four slice colors; with more than four age groups
                                                // the chart library reuses them from the start of
                                                // the list.
                                                int[] ageColor = new int[]{Color.rgb(66, 193, 247), Color.rgb(119, 195, 68),
                                                        Color.rgb(217, 83, 79), Color.rgb(129, 86, 17)};

                                                ArrayList<Integer> ageColors = new ArrayList<>();
                                                for (int c : ageColor)
                                                    ageColors.add(c);
                                                ageDataSet.setColors(ageColors);
                                                ageChart.setEntryLabelColor(Color.WHITE);
                                                ageDataSet.setValueTextSize(12f);
                                                ageDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                                                ageDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                                                // Values are drawn outside the slices as floored
                                                // integers. Slice names are not drawn on the slices
                                                // and appear only in the legend, at the bottom left,
                                                // wrapping across lines.
                                                ageData.setValueFormatter(new FloorLabelFormatterAge());
                                                ageChart.setDrawEntryLabels(false);
                                                Legend ageLegend = ageChart.getLegend();
                                                ageLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                                                ageLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                                                ageLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                                                ageLegend.setWordWrapEnabled(true);
                                                ageLegend.setDrawInside(false);
                                                ageLegend.setEnabled(true);
                                                // setData attaches the new data, and the notify
                                                // calls make the chart recompute from it before the
                                                // one-second Y animation. invalidate() then requests
                                                // a redraw that includes the hole and circle
                                                // settings applied after it.
                                                ageChart.setData(ageData);
                                                ageData.notifyDataChanged();
                                                ageDataSet.notifyDataSetChanged();
                                                ageChart.notifyDataSetChanged();
                                                ageChart.animateY(1000);
                                                ageChart.setDrawHoleEnabled(true);
                                                ageChart.setHoleColor(Color.TRANSPARENT);
                                                ageChart.setTransparentCircleColor(Color.TRANSPARENT);
                                                ageChart.setTransparentCircleAlpha(110);
                                                // Hole and transparent-circle radii are percentages
                                                // of the pie radius, so 58 and 61 leave a thin
                                                // three-point ring around the center text.
                                                ageChart.setHoleRadius(58f);

                                                ageChart.setTransparentCircleRadius(61f);
                                                ageChart.setDrawCenterText(true);
                                                ageChart.setRotationEnabled(true);
                                                ageChart.setHighlightPerTapEnabled(true);
                                                ageChart.invalidate();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached on every path inside the attached check, so the dialog closes even
                    // when the reply is unusable.
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as loadAgeChart, against the gender endpoint. Labels are translated to the app's
     * male or female strings, and two slice colors are used. The chart's styling is applied only
     * once a valid reply with code 0 arrives.
     */
    void loadGenderChart(String status) {
        if (hostContext != null && isAdded()) {
            progressDialog.show(hostContext);
        }
        apiService.getGenderStatistics().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (hostContext != null && isAdded()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (hostContext != null && isAdded()) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String responseData = responseBody.string();
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(responseData);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            JsonParser gson = new JsonParser();
                                            GenderStatsResponse genderStats = gson.fromJson(GenderStatsResponse.class, responseData);
                                            genderChart.setUsePercentValues(false);
                                            genderChart.getDescription().setEnabled(false);
                                            genderChart.setExtraOffsets(5, 10, 5, 5);
                                            // Fragment.getString needs the fragment to be
                                            // attached, which the isAdded check above has already
                                            // confirmed.
                                            genderChart.setNoDataText(getString(om.gov.moh.tarassudapplication.R.string.loading_msg));
                                            genderChart.setNoDataTextColor(hostContext.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));
                                            genderChart.setDragDecelerationFrictionCoef(0.95f);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                genderChart.setCenterTextTypeface(chartTypeface);
                                            }
                                                genderEntries.clear();
                                                long v = genderStats.getData().get(0).getLastUpdate();
                                                Date date = new Date(v);
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                                String formated_date = simpleDateFormat.format(date);
                                                genderLastUpdateTv.setText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.last_update) + " " + formated_date);
                                                for (int i = 0; i < genderStats.getData().size(); i++) {
                                                    String gender;
                                                    // Exact, case-sensitive match: only "Male" gets the
                                                    // male label, and any other value, such as "male" or
                                                    // "Unknown", is shown as female. A null gender
                                                    // throws NullPointerException.
                                                    if (genderStats.getData().get(i).getGender().equals("Male")) {
                                                        gender = hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.male);
                                                    } else {
                                                        gender = hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.female);
                                                    }
                                                    switch (status) {
                                                        case INFECTED:
                                                            genderEntries.add(new PieEntry(genderStats.getData().get(i).getInfected(), gender));
                                                            genderChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
                                                            break;
                                                        case SICK:
                                                            genderEntries.add(new PieEntry(genderStats.getData().get(i).getSick(), gender));
                                                            genderChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
                                                            break;
                                                        case DEATH:
                                                            genderEntries.add(new PieEntry(genderStats.getData().get(i).getDeaths(), gender));
                                                            genderChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
                                                            break;
                                                        default:
                                                            genderEntries.add(new PieEntry(genderStats.getData().get(i).getRecovered(), gender));
                                                            genderChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
                                                            break;
                                                    }
                                                }

                                                PieDataSet genderDataSet = new PieDataSet(genderEntries, "");
                                                genderDataSet.setSliceSpace(2f);
                                                PieData genderData = new PieData(genderDataSet);
                                                // The colors go in order: the first row takes the
                                                // first color, the second row the second, and any
                                                // further rows repeat them.
                                                int[] genderColor = new int[]{Color.rgb(121, 214, 249), Color.rgb(232, 122, 164)};
                                                ArrayList<Integer> genderColors = new ArrayList<>();
                                                for (int c : genderColor)
                                                    genderColors.add(c);
                                                genderDataSet.setColors(genderColors);
                                                genderChart.setEntryLabelColor(Color.WHITE);
                                                genderDataSet.setValueTextSize(12f);
                                                genderDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                                                genderDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                                                genderData.setValueFormatter(new FloorLabelFormatterGender());
                                                genderChart.setDrawEntryLabels(false);
                                                Legend genderLegend = genderChart.getLegend();
                                                genderLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                                                genderLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                                                genderLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                                                genderLegend.setWordWrapEnabled(true);
                                                genderLegend.setDrawInside(false);
                                                genderLegend.setEnabled(true);

                                                genderChart.setData(genderData);
                                                genderData.notifyDataChanged();
                                                genderChart.notifyDataSetChanged();
                                                genderChart.animateY(1000);
                                                genderChart.setDrawHoleEnabled(true);
                                                genderChart.setHoleColor(Color.TRANSPARENT);
                                                genderChart.setTransparentCircleColor(Color.TRANSPARENT);
                                                genderChart.setTransparentCircleAlpha(110);
                                                genderChart.setHoleRadius(58f);

                                                genderChart.setTransparentCircleRadius(61f);
                                                genderChart.setDrawCenterText(true);
                                                genderChart.setRotationEnabled(true);
                                                genderChart.setHighlightPerTapEnabled(true);
                                                genderChart.invalidate();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as loadAgeChart, for nationality counts. Each row is labelled with the Omani or
     * non-Omani string, and two slice colors are used.
     */
    void loadNationalityChart(String status) {
        if (hostContext != null && isAdded()) {
            progressDialog.show(hostContext);
        }
        apiService.getNationalityStatistics().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (hostContext != null && isAdded()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (hostContext != null && isAdded()) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String responseData = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            JsonParser gson = new JsonParser();
                                            NationalityStatsResponse nationalityStats = gson.fromJson(NationalityStatsResponse.class, responseData);
                                            nationalityChart.setUsePercentValues(false);
                                            nationalityChart.getDescription().setEnabled(false);
                                            nationalityChart.setExtraOffsets(5, 10, 5, 5);
                                            nationalityChart.setNoDataText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.loading_msg));
                                            nationalityChart.setNoDataTextColor(hostContext.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));
                                            nationalityChart.setDragDecelerationFrictionCoef(0.95f);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                nationalityChart.setCenterTextTypeface(chartTypeface);
                                            }
                                                nationalityEntries.clear();
                                                long v = nationalityStats.getData().get(0).getLastUpdate();
                                                Date date = new Date(v);
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                                String formated_date = simpleDateFormat.format(date);
                                                nationalityLastUpdateTv.setText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.last_update) + " " + formated_date);
                                                for (int i = 0; i < nationalityStats.getData().size(); i++) {
                                                    String nationality;
                                                    // Only the exact value "Omani" maps to the Omani
                                                    // label. Every other value, in any letter case, maps
                                                    // to non-Omani, so several rows can share that
                                                    // label.
                                                    if (nationalityStats.getData().get(i).getNationality().equals("Omani")) {
                                                        nationality = hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.omani);
                                                    } else {
                                                        nationality = hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.non_omani);
                                                    }

                                                    switch (status) {
                                                        case INFECTED:
                                                            nationalityEntries.add(new PieEntry(nationalityStats.getData().get(i).getInfected(), nationality));
                                                            nationalityChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
                                                            break;
                                                        case SICK:
                                                            nationalityEntries.add(new PieEntry(nationalityStats.getData().get(i).getSick(), nationality));
                                                            nationalityChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
                                                            break;
                                                        case DEATH:
                                                            nationalityEntries.add(new PieEntry(nationalityStats.getData().get(i).getDeaths(), nationality));
                                                            nationalityChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
                                                            break;
                                                        default:
                                                            nationalityEntries.add(new PieEntry(nationalityStats.getData().get(i).getRecovered(), nationality));
                                                            nationalityChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
                                                            break;
                                                    }
                                                }
                                                PieDataSet nationalityDataSet = new PieDataSet(nationalityEntries, "");
                                                nationalityDataSet.setSliceSpace(2f);
                                                PieData nationalityData = new PieData(nationalityDataSet);
                                                nationalityChart.setDrawEntryLabels(false);
                                                Legend nationalLegend = nationalityChart.getLegend();
                                                nationalLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                                                nationalLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                                                nationalLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                                                nationalLegend.setWordWrapEnabled(true);
                                                nationalLegend.setDrawInside(false);
                                                nationalLegend.setEnabled(true);
                                                int[] nationalityColor = new int[]{Color.rgb(255, 0, 0), Color.rgb(121, 214, 249)};
                                                ArrayList<Integer> nationalityColors = new ArrayList<>();
                                                for (int c : nationalityColor)
                                                    nationalityColors.add(c);
                                                nationalityDataSet.setColors(nationalityColors);
                                                nationalityDataSet.setValueTextSize(12f);
                                                nationalityData.setValueFormatter(new FloorLabelFormatterNationality());
                                                nationalityChart.setData(nationalityData);
                                                nationalityData.notifyDataChanged();
                                                nationalityDataSet.notifyDataSetChanged();
                                                nationalityChart.notifyDataSetChanged();
                                                nationalityChart.animateY(1000);
                                                nationalityChart.setDrawHoleEnabled(true);
                                                nationalityChart.setHoleColor(Color.TRANSPARENT);
                                                nationalityChart.setTransparentCircleColor(Color.TRANSPARENT);
                                                nationalityChart.setTransparentCircleAlpha(110);
                                                nationalityChart.setHoleRadius(58f);
                                                nationalityChart.setTransparentCircleRadius(61f);
                                                nationalityChart.setDrawCenterText(true);
                                                nationalityChart.setRotationEnabled(true);
                                                nationalityChart.setHighlightPerTapEnabled(true);
                                                nationalityChart.invalidate();
                                                // These positions are set after invalidate(), so
                                                // they take effect at the chart's next draw.
                                                nationalityDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                                                nationalityDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds regionChart synchronously from omanRecords, with one slice per region valued by the
     * count for the given status. It shows no dialog and sends no request. It needs omanRecords to
     * be non-null with at least one row, and needs the chart views already found in onCreateView.
     */
    void loadRegionChart(String status) {
        regionChart.setNoDataText(getString(om.gov.moh.tarassudapplication.R.string.loading_msg));
        regionChart.setNoDataTextColor(hostContext.getResources().getColor(om.gov.moh.tarassudapplication.R.color.infected_color));
        regionChart.setUsePercentValues(false);
        regionChart.getDescription().setEnabled(false);
        regionChart.setExtraOffsets(5, 10, 5, 5);
        regionChart.setDragDecelerationFrictionCoef(0.95f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            regionChart.setCenterTextTypeface(chartTypeface);
        }
        regionEntries.clear();
        // As in the network loaders, the date label uses the first row's epoch-millisecond
        // timestamp, formatted as dd/MM/yyyy with US digits.
        long v = omanRecords.get(0).getLastUpdate();
        Date date = new Date(v);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String formated_date = simpleDateFormat.format(date);
        regionLastUpdateTv.setText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.last_update) + " " + formated_date);
        for (int i = 0; i < omanRecords.size(); i++) {
            switch (status) {
                case INFECTED:
                        // The saved language is read from preferences on every row. Only "en"
                        // selects English names; anything else selects the Arabic names, including
                        // a device default such as "fr" when nothing is saved.
                        if (getSavedLanguage().equals("en"))
                            regionEntries.add(new PieEntry(omanRecords.get(i).getInfected(), omanRecords.get(i).getNameEn()));
                        else
                            regionEntries.add(new PieEntry(omanRecords.get(i).getInfected(), omanRecords.get(i).getNameAr()));
                    regionChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.infected));
                    break;
                case SICK:
                        if (getSavedLanguage().equals("en"))
                            regionEntries.add(new PieEntry(omanRecords.get(i).getSick(), omanRecords.get(i).getNameEn()));
                        else
                            regionEntries.add(new PieEntry(omanRecords.get(i).getSick(), omanRecords.get(i).getNameAr()));
                    regionChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.currently_sick));
                    break;
                case DEATH:
                        if (getSavedLanguage().equals("en"))
                            regionEntries.add(new PieEntry(omanRecords.get(i).getDeaths(), omanRecords.get(i).getNameEn()));
                        else
                            regionEntries.add(new PieEntry(omanRecords.get(i).getDeaths(), omanRecords.get(i).getNameAr()));
                    regionChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.death));
                    break;
                default:
                        if (getSavedLanguage().equals("en"))
                            regionEntries.add(new PieEntry(omanRecords.get(i).getRecovered(), omanRecords.get(i).getNameEn()));
                        else
                            regionEntries.add(new PieEntry(omanRecords.get(i).getRecovered(), omanRecords.get(i).getNameAr()));
                    regionChart.setCenterText(hostContext.getResources().getString(om.gov.moh.tarassudapplication.R.string.recovered));
                    break;
            }
        }
        PieDataSet regionDataSet = new PieDataSet(regionEntries, "");
        regionDataSet.setSliceSpace(2f);
        // tf stays null below API 26. The loop below applies that same value to every data set in
        // regionData, which here holds only regionDataSet.
        Typeface tf = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tf = chartTypeface;
            regionDataSet.setValueTypeface(tf);
        }
        PieData regionData = new PieData(regionDataSet);

        Iterator iterator = regionData.getDataSets().iterator();
        IDataSet set = null;
        while (iterator.hasNext()) {
            set = (IDataSet) iterator.next();
            set.setValueTypeface(tf);
        }

        // Eleven colors for the regions; any rows beyond eleven reuse colors from the start of the
        // list, so two regions would then share a color.
        int[] nationalityColor = new int[]{Color.rgb(255, 38, 0), Color.rgb(255, 149, 0),
                Color.rgb(255, 204, 0), Color.rgb(162, 132, 94), Color.rgb(255, 45, 85), Color.rgb(175, 82, 222), Color.rgb(88, 86, 214), Color.rgb(112, 3, 49), Color.rgb(119, 195, 68), Color.rgb(90, 200, 250), Color.rgb(33, 55, 17)};


        ArrayList<Integer> nationalityColors = new ArrayList<>();
        for (int c : nationalityColor)
            nationalityColors.add(c);
        regionDataSet.setColors(nationalityColors);
        regionChart.setEntryLabelColor(Color.WHITE);
        regionDataSet.setValueTextSize(12f);
        regionDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        regionDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        regionData.setValueFormatter(new FloorLabelFormatterRegion());
        regionChart.setDrawEntryLabels(false);
        // Value numbers are switched off for this chart, so the slices show only color and the
        // legend gives the region names.
        regionDataSet.setDrawValues(false);
        Legend legend = regionChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setWordWrapEnabled(true);
        legend.setDrawInside(false);
        legend.setEnabled(true);

        regionChart.setData(regionData);
        regionData.notifyDataChanged();
        regionChart.notifyDataSetChanged();
        regionChart.animateY(1000);
        regionChart.setDrawHoleEnabled(true);
        regionChart.setHoleColor(Color.TRANSPARENT);
        regionChart.setTransparentCircleColor(Color.TRANSPARENT);
        regionChart.setTransparentCircleAlpha(110);
        regionChart.setHoleRadius(58f);
        regionChart.setTransparentCircleRadius(61f);
        regionChart.setDrawCenterText(true);
        regionChart.setRotationEnabled(true);
        regionChart.setHighlightPerTapEnabled(true);
        regionChart.invalidate();

    }

    /**
     * Reads the chosen language code from the "language_prefs" file and falls back to the device's
     * current default language when none is stored. It uses hostContext, so it works only after
     * onAttach.
     */
    public String getSavedLanguage() {
        SharedPreferences preferences =
                hostContext.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        return preferences.getString(
                "LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    /**
     * Builds a new adapter over the given rows, with this fragment as its selection listener, and
     * shows it in a vertical list. The new regionAdapter is the one the search listeners then
     * filter.
     */
    private void setupRegionList(ArrayList<CountryStatsResponse.CountryStat> countries) {
        regionAdapter = new NationAdapter(this, countries, hostContext);
        regionsList.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false));
        regionsList.setAdapter(regionAdapter);
    }

    /**
     * Handles a row tap from the adapter. The position indexes the Serializable list it passes,
     * which must be an ArrayList of CountryStat rows, or the casts throw ClassCastException. The
     * chosen row and the whole list go to a new CaseFragment under "nationInfo" and
     * "mNationsArrayList", which is opened with a null tag.
     */
    @Override
    public void onItemSelected(int position, Serializable mNationsArrayList) {
        ArrayList nations = (ArrayList) mNationsArrayList;
        CountryStatsResponse.CountryStat nationInfo = (CountryStatsResponse.CountryStat) nations.get(position);
        androidx.fragment.app.Fragment detailsFragment = new CaseFragment();
        Bundle args = new Bundle();
        args.putSerializable("nationInfo", nationInfo);
        args.putSerializable("mNationsArrayList", nations);
        detailsFragment.setArguments(args);
        navigator.navigateTo(detailsFragment, null);
    }

    /**
     * Returning false leaves submit handling to SearchView's default behavior; filtering already
     * happens as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters on every keystroke; the null check covers Oman mode, where no adapter exists.
     * Returning false lets SearchView apply its default suggestion handling.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (regionAdapter != null)
            regionAdapter.filterByQuery(query);
        return false;
    }
}

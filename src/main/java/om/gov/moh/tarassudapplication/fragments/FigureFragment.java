/*
 * Shows case statistics for one of three region scopes picked by regionType: "OMAN", "GCC", or any
 * other value for the remaining countries. For OMAN it sums per-region counts into four totals and
 * builds the region pie from the passed-in list. It also fetches age, gender and nationality
 * breakdowns over Volley, and each response redraws its own pie. Tapping one of a card's four stat
 * labels restyles the labels through selectStatCard and reloads that card's chart for the chosen
 * category. For the other scopes it shows totals, the greatest published time and a searchable
 * country list whose item taps open a details fragment. onAttach must run before onCreateView,
 * because context and navigator feed the request queue, dialogs and navigation.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;

import app.ui.adapter.NationAdapter;
import api.LoadingDialog;
import app.listener.CasesHomeListener;
import app.listener.FragmentNavigator;
import app.covid.model.AgeStatsResponse;
import app.covid.model.GenderStatsResponse;
import app.covid.model.NationalityStatsResponse;
import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import app.ui.FloorLabelFormatterAge;
import com.tracker.app.core.ui.DialogCancelListener;
import app.ui.FloorLabelFormatterGender;
import app.ui.FloorLabelFormatterNationality;
import app.ui.RegionWiseFragment;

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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class FigureFragment extends Fragment implements CasesHomeListener, SearchView.OnQueryTextListener {

    /**
     * Scope selector read from the arguments in onCreate. onCreateView calls equals on it, so it
     * must be non-null by then.
     */
    public String regionType;
    /**
     * Host activity cast in onAttach; supplies the SSL socket factory for the request queue and
     * performs all fragment navigation.
     */
    public FragmentNavigator navigator;
    /**
     * Attaching context kept for dialogs, toasts, preferences and the adapter; it is only valid
     * after onAttach.
     */
    public Context context;
    /**
     * Volley queue created once per inflated view. It uses a HurlStack built on the host's SSL
     * socket factory, so every chart request goes through that factory.
     */
    public RequestQueue requestQueue;
    /**
     * Held so onDestroy can dismiss the no-connection dialog. It is replaced each time
     * showNoConnectionDialog runs.
     */
    public Dialog connectionDialog;
    /**
     * One loading dialog shared by the age, gender and nationality loaders: each loader shows it
     * before queueing and dismisses it on any response or error.
     */
    public LoadingDialog loadingDialog;
    public RecyclerView regionsRecyclerView;
    /**
     * Created only by setupRegionsList, so it stays null in the OMAN scope; onQueryTextChange
     * checks for null before filtering.
     */
    public NationAdapter regionAdapter;
    /**
     * Loaded only on API 26 and above, because Resources.getFont needs that level; on older
     * devices it stays null.
     */
    public Typeface skyTypeface;
    /**
     * Inflated once and reused across view recreations, so the charts, listeners and queue built
     * in onCreateView survive a back-stack return.
     */
    public View rootView;
    public TextView infectedText, sickText, recoveredText, deathText, regionInfectedText,
            regionRecoveredText, regionDeathText, regionSickText, nationalityLastUpdateText, genderLastUpdateText,
            ageLastUpdateText, regionLastUpdateText, ageInfectedText, genderInfectedText, genderDeathText, genderRecoveredText,
            genderSickText, ageSickText, ageDeathText, ageRecoveredText;
    public PieChart nationalityChart, genderChart, ageChart, regionChart;
    /**
     * Backing lists for the four pie data sets. Each loader clears its own list before refilling
     * it, so repeated taps replace the slices instead of adding to them.
     */
    public ArrayList<PieEntry> nationalityEntries, genderEntries, ageEntries, regionEntries;

    /**
     * Per-region rows for the OMAN scope; they drive the totals, the region pie and the
     * region-wise detail screen.
     */
    public ArrayList<WilayaStatsResponse.RegionWithWilayatStat> omanRegions;
    /**
     * Country rows for the GCC scope, summed into totals and listed in the recycler.
     */
    public ArrayList<CountryStatsResponse.CountryStat> gccRegions;
    /**
     * Country rows for every scope other than OMAN and GCC.
     */
    public ArrayList<CountryStatsResponse.CountryStat> nonGccRegions;

    // Native library that supplies the encoded API paths
    static {
        System.loadLibrary("keys");
    }

    /**
     * Builds the fragment with its scope and all three lists in a Bundle, so the system can
     * recreate it with the same arguments. Callers may pass null for lists the chosen scope does
     * not use, because onCreate only assigns non-null values.
     */
    public static FigureFragment newInstance(String regionType,ArrayList<WilayaStatsResponse.RegionWithWilayatStat> omanRegions,
                                             ArrayList<CountryStatsResponse.CountryStat> gccRegions,ArrayList<CountryStatsResponse.CountryStat> nonGccRegions) {
        FigureFragment fragment = new FigureFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAM1", regionType);
        // The key order here must match onCreate: PARAM2 holds the Omani regions, PARAM3 the
        // non-GCC countries and PARAM4 the GCC countries, which is not the order of the
        // parameters.
        args.putSerializable("ARG_PARAM2", omanRegions);
        args.putSerializable("ARG_PARAM3", nonGccRegions);
        args.putSerializable("ARG_PARAM4", gccRegions);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreate and onCreateView, so both fields it sets are ready by the time the view
     * is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the fragment's whole attachment. Static helpers such as
        // showNoConnectionDialog read it through the fragment reference.
        this.context = context;
        // The host activity must implement FragmentNavigator, or this cast throws
        // ClassCastException at attach time.
        navigator = (FragmentNavigator) context;
    }

    /**
     * Reads back the values stored by newInstance. getArguments() is dereferenced directly, so the
     * fragment must be created with an arguments Bundle or this throws NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each field is assigned only when its key is present, so absent lists stay null. A scope
        // that then iterates a null list fails in onCreateView.
        if (getArguments().getString("ARG_PARAM1") != null)
            regionType = getArguments().getString("ARG_PARAM1");

        if (getArguments().getSerializable("ARG_PARAM2") != null)
            omanRegions = (ArrayList<WilayaStatsResponse.RegionWithWilayatStat>)
                    getArguments().getSerializable("ARG_PARAM2");

        if (getArguments().getSerializable("ARG_PARAM3") != null)
            nonGccRegions = (ArrayList<CountryStatsResponse.CountryStat>)
                    getArguments().getSerializable("ARG_PARAM3");

        if (getArguments().getSerializable("ARG_PARAM4") != null)
            gccRegions = (ArrayList<CountryStatsResponse.CountryStat>)
                    getArguments().getSerializable("ARG_PARAM4");
    }

    /**
     * Inflates and wires the view only on the first call. Later calls return the cached rootView
     * after detaching it from its old parent. The branch on regionType picks between the chart
     * cards (OMAN) and the country list (other scopes), computing the summary totals either way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null rootView means this is the first creation; everything below, including the
        // request queue and click listeners, is set up exactly once.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_figure, container, false);
            TextView sourceTv = rootView.findViewById(R.id.tv_source);
            SearchView searchView = rootView.findViewById(R.id.sv_searchView);
            // Query changes are routed to onQueryTextChange, which filters the region adapter on
            // every keystroke.
            searchView.setOnQueryTextListener(this);
            // When the search box loses focus, its text is cleared without submitting, and the
            // adapter is reset to the unfiltered list by filtering with an empty query.
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        searchView.setQuery("", false);
                        regionAdapter.filterByQuery("");
                    }
                }
            });
            // Resources.getFont exists only from API 26. Below that, skyTypeface remains null and
            // chart text keeps the default face.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                skyTypeface = getResources().getFont(R.font.sky);

            TextView lastUpTextView = rootView.findViewById(R.id.tv_lastUpdate);
            // The OMAN scope credits a string resource as the data source; all other scopes show a
            // fixed external source host.
            sourceTv.setText(regionType.equals("OMAN") ? getResources().getString(R.string.moh)
                    : "coronavirus.jhu.edu");
            regionsRecyclerView = rootView.findViewById(R.id.rv_regions);
            TextView txtView = rootView.findViewById(R.id.textview);
            nationalityLastUpdateText = rootView.findViewById(R.id.tv_lastUpdate_nationalityWise);
            genderLastUpdateText = rootView.findViewById(R.id.tv_lastUpdate_genderWise);
            ageLastUpdateText = rootView.findViewById(R.id.tv_lastUpdate_ageWise);
            regionLastUpdateText = rootView.findViewById(R.id.tv_lastUpdate_reigonWise);
            // The queue is tied to the host's SSL socket factory, passed as the second HurlStack
            // argument; null means no URL rewriting is applied.
            requestQueue = Volley.newRequestQueue(context, new HurlStack(null, navigator.getSslSocketFactory()));
            loadingDialog = new LoadingDialog(context);
            nationalityChart = rootView.findViewById(R.id.pieChart);
            ageChart = rootView.findViewById(R.id.pieAgeChart);
            genderChart = rootView.findViewById(R.id.pieGenderChart);
            regionChart = rootView.findViewById(R.id.pieRegionChart);
            regionEntries = new ArrayList<>();
            nationalityEntries = new ArrayList<>();
            ageEntries = new ArrayList<>();
            genderEntries = new ArrayList<>();
            infectedText = rootView.findViewById(R.id.infected_tv);
            sickText = rootView.findViewById(R.id.sick_tv);
            recoveredText = rootView.findViewById(R.id.recovered_tv);
            deathText = rootView.findViewById(R.id.death_tv);
            genderInfectedText = rootView.findViewById(R.id.infected_tv_genderWise);
            genderSickText = rootView.findViewById(R.id.sick_tv_genderWise);
            genderRecoveredText = rootView.findViewById(R.id.recovered_tv_genderWise);
            genderDeathText = rootView.findViewById(R.id.death_tv_genderWise);
            ageInfectedText = rootView.findViewById(R.id.infected_tv_ageWise);
            ageSickText = rootView.findViewById(R.id.sick_tv_ageWise);
            ageRecoveredText = rootView.findViewById(R.id.recovered_tv_ageWise);
            ageDeathText = rootView.findViewById(R.id.death_tv_ageWise);
            regionInfectedText = rootView.findViewById(R.id.infected_tv_reigonWise);
            regionSickText = rootView.findViewById(R.id.sick_tv_reigonWise);
            regionRecoveredText = rootView.findViewById(R.id.recovered_tv_reigonWise);
            regionDeathText = rootView.findViewById(R.id.death_tv_reigonWise);

            CardView cvRegion = rootView.findViewById(R.id.cv_regionWise);
            CardView cvNationality = rootView.findViewById(R.id.cv_nationalityWise);
            CardView cvAge = rootView.findViewById(R.id.cv_ageWise);
            CardView cvGender = rootView.findViewById(R.id.cv_genderWise);
            ImageView backIv = rootView.findViewById(R.id.back_arrow);
            // The back arrow is mirrored only when the stored or default language code is exactly
            // "ar"; every other code keeps the default drawable from the layout.
            if(getLanguageCode().equals("ar"))
                backIv.setImageResource(R.drawable.ic_arrow_ar);

            TextView infectedTv = rootView.findViewById(R.id.sum_infected);
            TextView quarantineTv = rootView.findViewById(R.id.sum_quarantine);
            TextView deathTv = rootView.findViewById(R.id.sum_death);
            TextView recoveredTv = rootView.findViewById(R.id.sum_recovered);
            // Collects each country's published time in the non-OMAN branches, so the header can
            // show the greatest one.
            ArrayList<String> dates = new ArrayList<>();
            // OMAN scope: the search box is hidden because no list is shown, and the four chart
            // cards stay visible.
            if (regionType.equals("OMAN")) {
                searchView.setVisibility(View.GONE);
                int totalInfected = 0;
                int totalDeath = 0;
                int totalRecover = 0;
                int quarantine = 0;

                // Sums the four counters across all regions. For example, two regions with 10 and
                // 5 infected give totalInfected 15, and quarantine here accumulates getSick
                // values. The values are int, so totals above Integer.MAX_VALUE would wrap.
                for (int i = 0; i < omanRegions.size(); i++) {
                    totalInfected += omanRegions.get(i).getInfected();
                    quarantine += omanRegions.get(i).getSick();
                    totalDeath += omanRegions.get(i).getDeath();
                    totalRecover += omanRegions.get(i).getRecovered();
                }
                // Dereferences the first region, so the OMAN scope requires a non-empty
                // omanRegions list or it throws IndexOutOfBoundsException.
                String lastUpdateDate = omanRegions.get(0).getPublishedTime();

                infectedTv.setText(String.valueOf(totalInfected));
                quarantineTv.setText(String.valueOf(quarantine));
                deathTv.setText(String.valueOf(totalDeath));
                recoveredTv.setText(String.valueOf(totalRecover));

                // The shared last-update header is hidden for OMAN, because each chart card shows
                // its own last-update line instead.
                lastUpTextView.setVisibility(View.GONE);
                txtView.setVisibility(View.GONE);

                // Region
                populateRegionChart("INFECTED");
                // Ages
                loadAgeChart("INFECTED");
                // Nationalities
                loadNationalityChart("INFECTED");
                // Gender
                loadGenderChart("INFECTED");

                // Each region stat label restyles the four region labels with itself as the
                // selected one, then rebuilds the region pie from local data, so no network
                // request is made. The three other labels are passed in a fixed order that
                // selectStatCard treats only as "not selected".
                regionSickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "SICK", regionSickText, regionInfectedText, regionDeathText, regionRecoveredText);
                        populateRegionChart("SICK");
                    }
                });
                regionInfectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "INFECTED", regionInfectedText, regionSickText, regionDeathText, regionRecoveredText);
                        populateRegionChart("INFECTED");
                    }
                });
                regionDeathText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "DEATH", regionDeathText, regionSickText, regionInfectedText, regionRecoveredText);
                        populateRegionChart("DEATH");
                    }
                });
                regionRecoveredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "RECOVERED", regionRecoveredText, regionSickText, regionInfectedText, regionDeathText);
                        populateRegionChart("RECOVERED");
                    }
                });

                // Nationality card labels: each tap restyles the four labels, then issues a fresh
                // nationality request for the chosen category, so every tap shows the loading
                // dialog and goes to the network.
                sickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "SICK", sickText, infectedText, deathText, recoveredText);
                        loadNationalityChart("SICK");
                    }
                });
                infectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "INFECTED", infectedText, sickText, deathText, recoveredText);
                        loadNationalityChart("INFECTED");
                    }
                });
                deathText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "DEATH", deathText, sickText, infectedText, recoveredText);
                        loadNationalityChart("DEATH");
                    }
                });
                recoveredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "RECOVERED", recoveredText, sickText, infectedText, deathText);
                        loadNationalityChart("RECOVERED");
                    }
                });

                // Gender card labels work the same way as the nationality ones. Each tap
                // re-requests the gender breakdown and rebuilds genderEntries for the chosen
                // category.
                genderSickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "SICK", genderSickText, genderInfectedText, genderDeathText, genderRecoveredText);
                        loadGenderChart("SICK");
                    }
                });
                genderInfectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "INFECTED", genderInfectedText, genderSickText, genderDeathText, genderRecoveredText);
                        loadGenderChart("INFECTED");
                    }
                });
                genderDeathText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "DEATH", genderDeathText, genderSickText, genderInfectedText, genderRecoveredText);
                        loadGenderChart("DEATH");
                    }
                });
                genderRecoveredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "RECOVERED", genderRecoveredText, genderSickText, genderInfectedText, genderDeathText);
                        loadGenderChart("RECOVERED");
                    }
                });
                // Age card labels; each tap restyles the row and refetches the age breakdown for
                // the chosen category.
                ageInfectedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "INFECTED", ageInfectedText, ageSickText, ageDeathText, ageRecoveredText);
                        loadAgeChart("INFECTED");
                    }
                });
                ageSickText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "SICK", ageSickText, ageInfectedText, ageDeathText, ageRecoveredText);
                        loadAgeChart("SICK");
                    }
                });
                ageDeathText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "DEATH", ageDeathText, ageSickText, ageInfectedText, ageRecoveredText);
                        loadAgeChart("DEATH");
                    }
                });
                ageRecoveredText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectStatCard(FigureFragment.this, "RECOVERED", ageRecoveredText, ageSickText, ageInfectedText, ageDeathText);
                        loadAgeChart("RECOVERED");
                    }
                });

                // Tapping the region card opens the region-wise fragment, passing the same
                // omanRegions list under the key "OMANREGIONS"; the navigator's tag is that
                // fragment's simple class name.
                cvRegion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment regionsFragment = new RegionWiseFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OMANREGIONS", omanRegions);
                        regionsFragment.setArguments(bundle);
                        navigator.navigateTo(regionsFragment, RegionWiseFragment.class.getSimpleName());
                    }
                });

                // A tap on the pie itself navigates the same way as a tap on the card. The pie is
                // built with highlight-per-tap enabled, so taps reach both the chart and this
                // listener.
                regionChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment regionsFragment = new RegionWiseFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OMANREGIONS", omanRegions);
                        regionsFragment.setArguments(bundle);
                        navigator.navigateTo(regionsFragment, RegionWiseFragment.class.getSimpleName());
                    }
                });

            } else if (regionType.equals("GCC")) {
                // GCC scope: the totals use getCurrentlySick for the quarantine figure, because
                // country rows carry no getSick value the way region rows do.
                int totalInfected = 0;
                int totalDeath = 0;
                int totalRecover = 0;
                int quarantine = 0;

                for (int i = 0; i < gccRegions.size(); i++) {
                    totalInfected += gccRegions.get(i).getInfected();
                    totalDeath += gccRegions.get(i).getDeath();
                    quarantine += gccRegions.get(i).getCurrentlySick();
                    totalRecover += gccRegions.get(i).getRecovered();
                    dates.add(gccRegions.get(i).getPublishedTime());
                }

                infectedTv.setText(String.valueOf(totalInfected));
                quarantineTv.setText(String.valueOf(quarantine));
                deathTv.setText(String.valueOf(totalDeath));
                recoveredTv.setText(String.valueOf(totalRecover));

                // Collections.max compares the published-time strings lexicographically and needs
                // a non-empty list; with no countries it throws NoSuchElementException.
                lastUpTextView.setText(Collections.max(dates));
                // All four chart cards are hidden for country scopes, so the list is the only
                // content below the totals.
                cvRegion.setVisibility(View.GONE);
                cvNationality.setVisibility(View.GONE);
                cvAge.setVisibility(View.GONE);
                cvGender.setVisibility(View.GONE);
                regionsRecyclerView.setVisibility(View.VISIBLE);

                // Binds the GCC countries to the recycler, which also creates the adapter that the
                // search box filters.
                setupRegionsList(gccRegions);

            } else {
                // Any regionType other than "OMAN" or "GCC" lands here and is treated as the
                // non-GCC country scope.
                int totalInfected = 0;
                int totalDeath = 0;
                int totalRecover = 0;
                int quarantine = 0;

                // The same summation as the GCC branch, applied over the non-GCC list, collecting
                // every published time for the header.
                for (int i = 0; i < nonGccRegions.size(); i++) {
                    totalInfected += nonGccRegions.get(i).getInfected();
                    totalDeath += nonGccRegions.get(i).getDeath();
                    totalRecover += nonGccRegions.get(i).getRecovered();
                    quarantine += nonGccRegions.get(i).getCurrentlySick();
                    dates.add(nonGccRegions.get(i).getPublishedTime());
                }

                infectedTv.setText(String.valueOf(totalInfected));
                quarantineTv.setText(String.valueOf(quarantine));
                deathTv.setText(String.valueOf(totalDeath));
                recoveredTv.setText(String.valueOf(totalRecover));

                // Shows the lexicographically greatest published string among the non-GCC
                // countries.
                lastUpTextView.setText(Collections.max(dates));
                cvRegion.setVisibility(View.GONE);
                cvNationality.setVisibility(View.GONE);
                cvAge.setVisibility(View.GONE);
                cvGender.setVisibility(View.GONE);
                regionsRecyclerView.setVisibility(View.VISIBLE);

                setupRegionsList(nonGccRegions);
            }

        } else {
            // A View can have only one parent, so the cached rootView must be detached from its
            // previous container before it is returned. Otherwise the fragment manager's addView
            // throws IllegalStateException.
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Returns the language saved under LANGUAGE_SELECTED in the private "language_prefs" file. It
     * falls back to the device locale's language when nothing is stored, so it never returns null
     * while the context is set.
     */
    public final String getLanguageCode() {
        SharedPreferences prefs = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        return prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    /**
     * Implemented in the native library loaded in the static block. Its result is Base64 text that
     * loadAgeChart decodes into a path appended to Constants.URL.
     */
    public native String getAgeWiseApi();

    public native String getNationalityWiseApi();

    public native String getGenderWiseApi();

    /**
     * Fetches the age breakdown and redraws ageChart with one slice per returned age group for the
     * chosen category. "INFECTED", "SICK" and "DEATH" select their own counts, and any other value
     * selects recovered counts. The request is asynchronous, so the chart changes only when the
     * response listener runs on the main thread.
     */
    public final void loadAgeChart(String dataType) {

        loadingDialog.show(context);

        // Base64.DEFAULT decoding turns the native string into the request path. The resulting
        // bytes become a String using the platform default charset.
        String path = new String(Base64.decode(getAgeWiseApi(), Base64.DEFAULT));
        String url = Constants.URL + path;
        Request request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Responses can arrive after the fragment has been detached. At that point
                        // getString and getResources would throw IllegalStateException, so the
                        // listener stops here.
                        if (!isAdded()) return;

                        try {
                            // A code of 0 marks success. Any other code shows the server's
                            // "message" field as a toast, and a missing "code" or "message" raises
                            // JSONException, which the catch block logs.
                            if (response.getInt("code") == 0) {
                                // The whole JSON object is re-serialised and parsed by Gson into
                                // the typed response, so field names must match the model's
                                // properties.
                                AgeStatsResponse ageWise = new Gson().fromJson(response.toString(), AgeStatsResponse.class);

                                ageChart.getDescription().setEnabled(false);
                                ageChart.setNoDataText(getString(R.string.loading_msg));//Message when Chart has loading data
                                ageChart.setNoDataTextColor(getResources().getColor(R.color.infected_color));

                                ageChart.setExtraOffsets(5, 10, 5, 5);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    ageChart.setCenterTextTypeface(skyTypeface);
                                // Clears the previous category's slices; without this, switching
                                // labels would append a second set of age groups to the same pie.
                                ageEntries.clear();

                                // The card's date comes from the first data row only, so an empty
                                // data array throws IndexOutOfBoundsException before any slice is
                                // built.
                                Date dateLastUpdate = new Date(ageWise.getData().get(0).getLastUpdate());
                                // Locale.US fixes the day/month/year pattern and its digits
                                // regardless of the device locale, for example Arabic.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                String strDate = formatter.format(dateLastUpdate);
                                ageLastUpdateText.setText(getResources().getString(R.string.last_update) + " " + strDate);

                                for (int i = 0; i < ageWise.getData().size(); i++) {

                                    // The default branch sits before "DEATH", but Java switch
                                    // matching does not depend on order: "DEATH" still reaches its
                                    // own case, and only unmatched values such as "RECOVERED" fall
                                    // to default. The center text is set once per row to the same
                                    // label.
                                    switch (dataType) {
                                        case "INFECTED":
                                            ageEntries.add(new PieEntry(ageWise.getData().get(i).getInfected(), ageWise.getData().get(i).getAgeGroup()));
                                            ageChart.setCenterText(getResources().getString(R.string.infected));
                                            break;
                                        case "SICK":
                                            ageEntries.add(new PieEntry(ageWise.getData().get(i).getSick(), ageWise.getData().get(i).getAgeGroup()));
                                            ageChart.setCenterText(getResources().getString(R.string.currently_sick));
                                            break;
                                        default:
                                            ageEntries.add(new PieEntry(ageWise.getData().get(i).getRecovered(), ageWise.getData().get(i).getAgeGroup()));
                                            ageChart.setCenterText(getResources().getString(R.string.recovered));
                                            break;
                                        case "DEATH":
                                            ageEntries.add(new PieEntry(ageWise.getData().get(i).getDeath(), ageWise.getData().get(i).getAgeGroup()));
                                            ageChart.setCenterText(getResources().getString(R.string.death));
                                            break;
                                    }

                                }
                                PieDataSet dataSet = new PieDataSet(ageEntries, "");
                                dataSet.setSliceSpace(2f);

                                PieData data = new PieData(dataSet);

                                // Four fixed slice colours. MPAndroidChart cycles colours by entry
                                // index, so a fifth age group would reuse the first colour.
                                final int[] MY_COLORS = {
                                        Color.rgb(66, 193, 247), Color.rgb(119, 195, 68),
                                        Color.rgb(217, 83, 79), Color.rgb(129, 86, 17)
                                };
                                ArrayList<Integer> colors = new ArrayList<>();
                                for (int c : MY_COLORS) colors.add(c);

                                dataSet.setColors(colors);
                                ageChart.setEntryLabelColor(Color.WHITE);
                                dataSet.setValueTextSize(12f);

                                // Group names would sit inside the slices and values outside.
                                // Entry labels are turned off below, so in practice the names
                                // appear only in the legend.
                                dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


                                // The project's age formatter decides how slice values are printed
                                // outside each slice.
                                data.setValueFormatter(new FloorLabelFormatterAge());

                                ageChart.setDrawEntryLabels(false);

                                Legend l = ageChart.getLegend();
                                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                                l.setWordWrapEnabled(true);
                                l.setDrawInside(false);
                                l.setEnabled(true);

                                // The new data object replaces the previous one, so no slices from
                                // an earlier category remain. The notify calls then recompute
                                // totals and bounds before drawing.
                                ageChart.setData(data);

                                data.notifyDataChanged();
                                dataSet.notifyDataSetChanged();

                                ageChart.notifyDataSetChanged();

                                // Slices grow in over one second. The hole covers 58% of the
                                // radius and the translucent ring reaches 61%, leaving a thin band
                                // around the center text.
                                ageChart.animateY(1000);
                                ageChart.setDrawHoleEnabled(true);
                                ageChart.setHoleColor(Color.WHITE);

                                ageChart.setTransparentCircleColor(Color.WHITE);
                                ageChart.setTransparentCircleAlpha(110);

                                ageChart.setHoleRadius(58f);
                                ageChart.setTransparentCircleRadius(61f);

                                ageChart.setDrawCenterText(true);

                                ageChart.setRotationEnabled(true);
                                ageChart.setHighlightPerTapEnabled(true);

                                // Requests a redraw with the new data and styling; the dialog is
                                // dismissed afterwards whether or not parsing succeeded.
                                ageChart.invalidate();
                            } else {
                                Toast.makeText(context, response.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        loadingDialog.dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Error listeners also stop once the fragment is detached, because
                        // showNoConnectionDialog needs a live context.
                        if (!isAdded()) return;
                        error.printStackTrace();
                        loadingDialog.dialog.dismiss();

                        // Only timeouts raise the no-connection dialog; other Volley errors just
                        // log and close the loading dialog.
                        if (error instanceof TimeoutError) {
                            showNoConnectionDialog(FigureFragment.this);
                        }
                    }
                });
        // A 30000 ms initial timeout with one retry and backoff multiplier 1. Volley adds timeout
        // × multiplier on retry, so the retry waits 60000 ms, and a dead link takes about 90
        // seconds to reach the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        requestQueue.add(request);
    }

    /**
     * Same flow as loadAgeChart, applied to the gender endpoint and genderChart. Each row becomes
     * one slice labelled with a localized gender name.
     */
    public final void loadGenderChart(String dataType) {
        loadingDialog.show(context);
        String path = new String(Base64.decode(getGenderWiseApi(), Base64.DEFAULT));
        String url = Constants.URL + path;
        Request request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops if the fragment is no longer attached, because every step below
                        // reads resources.
                        if (!isAdded()) return;
                        try {
                            if (response.getInt("code") == 0) {
                                GenderStatsResponse genderWise = new Gson().fromJson(response.toString(), GenderStatsResponse.class);

                                // Slices show raw counts rather than percentages; the gender
                                // formatter set below controls how they are printed.
                                genderChart.setUsePercentValues(false);
                                genderChart.getDescription().setEnabled(false);

                                genderChart.setExtraOffsets(5, 10, 5, 5);

                                genderChart.setNoDataText(getString(R.string.loading_msg));//Message when Chart has loading data
                                genderChart.setNoDataTextColor(getResources().getColor(R.color.infected_color));

                                genderChart.setDragDecelerationFrictionCoef(0.95f);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    genderChart.setCenterTextTypeface(skyTypeface);

                                genderEntries.clear();
                                // Uses the first row's last-update value for the card date, so the
                                // response needs at least one row.
                                Date dateLastUpdate = new Date(genderWise.getData().get(0).getLastUpdate());
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                String strDate = formatter.format(dateLastUpdate);
                                genderLastUpdateText.setText(getResources().getString(R.string.last_update) + " " + strDate);

                                String gender;
                                for (int i = 0; i < genderWise.getData().size(); i++) {

                                    // Only the exact string "Male" maps to the male label; any
                                    // other value, including other casing or null-safe mismatches,
                                    // is labelled female. A null gender throws
                                    // NullPointerException.
                                    if (genderWise.getData().get(i).getGender().equals("Male"))
                                        gender = getResources().getString(R.string.male);
                                    else
                                        gender = getResources().getString(R.string.female);

                                    // As in the age loader, any dataType other than INFECTED, SICK
                                    // or DEATH charts recovered counts.
                                    switch (dataType) {
                                        case "INFECTED":
                                            genderEntries.add(new PieEntry(genderWise.getData().get(i).getInfected(), gender));
                                            genderChart.setCenterText(getResources().getString(R.string.infected));
                                            break;
                                        case "SICK":
                                            genderEntries.add(new PieEntry(genderWise.getData().get(i).getSick(), gender));
                                            genderChart.setCenterText(getResources().getString(R.string.currently_sick));
                                            break;
                                        default:
                                            genderEntries.add(new PieEntry(genderWise.getData().get(i).getRecovered(), gender));
                                            genderChart.setCenterText(getResources().getString(R.string.recovered));
                                            break;
                                        case "DEATH":
                                            genderEntries.add(new PieEntry(genderWise.getData().get(i).getDeath(), gender));
                                            genderChart.setCenterText(getResources().getString(R.string.death));
                                            break;
                                    }

                                }

                                PieDataSet dataSet = new PieDataSet(genderEntries, "");

                                dataSet.setSliceSpace(2f);
                                PieData data = new PieData(dataSet);

                                // Two colours for two expected slices; a third row would cycle
                                // back to the first colour.
                                final int[] MY_COLORS = {
                                        Color.rgb(121, 214, 249), Color.rgb(232, 122, 164)
                                };

                                ArrayList<Integer> colors = new ArrayList<>();
                                for (int c : MY_COLORS) colors.add(c);

                                dataSet.setColors(colors);
                                genderChart.setEntryLabelColor(Color.WHITE);

                                dataSet.setValueTextSize(12f);
                                dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                                data.setValueFormatter(new FloorLabelFormatterGender());

                                genderChart.setDrawEntryLabels(false);

                                Legend l = genderChart.getLegend();
                                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                                l.setWordWrapEnabled(true);
                                l.setDrawInside(false);
                                l.setEnabled(true);
                                genderChart.setData(data);

                                data.notifyDataChanged();

                                genderChart.notifyDataSetChanged();

                                genderChart.animateY(1000);
                                genderChart.setDrawHoleEnabled(true);

                                genderChart.setHoleColor(Color.WHITE);

                                genderChart.setTransparentCircleColor(Color.WHITE);
                                genderChart.setTransparentCircleAlpha(110);

                                genderChart.setHoleRadius(58f);
                                genderChart.setTransparentCircleRadius(61f);

                                genderChart.setDrawCenterText(true);

                                genderChart.setRotationEnabled(true);
                                genderChart.setHighlightPerTapEnabled(true);

                                genderChart.invalidate();
                            } else {
                                Toast.makeText(context, response.getString("message"),
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingDialog.dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        error.printStackTrace();
                        loadingDialog.dialog.dismiss();

                        if (error instanceof TimeoutError) {
                            showNoConnectionDialog(FigureFragment.this);
                        }
                    }
                });
        // The same 30-second, one-retry policy as the other chart requests.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        requestQueue.add(request);
    }

    /**
     * Same flow as the other loaders, applied to the nationality endpoint and nationalityChart,
     * with rows collapsed into two localized labels.
     */
    public final void loadNationalityChart(String dataType) {
        loadingDialog.show(context);
        String path = new String(Base64.decode(getNationalityWiseApi(), Base64.DEFAULT));
        String url = Constants.URL + path;
        Request request = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Returns early after detachment to avoid resource access on a detached
                        // fragment.
                        if (!isAdded()) return;
                        try {
                            if (response.getInt("code") == 0) {
                                NationalityStatsResponse nationalityWiseResponse = new Gson().fromJson(response.toString(), NationalityStatsResponse.class);
                                nationalityChart.setUsePercentValues(false);
                                nationalityChart.getDescription().setEnabled(false);

                                nationalityChart.setExtraOffsets(5, 10, 5, 5);

                                nationalityChart.setNoDataText(getString(R.string.loading_msg));//Message when Chart has loading data
                                nationalityChart.setNoDataTextColor(getResources().getColor(R.color.infected_color));

                                nationalityChart.setDragDecelerationFrictionCoef(0.95f);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    nationalityChart.setCenterTextTypeface(skyTypeface);

                                nationalityEntries.clear();
                                Date dateLastUpdate = new Date(nationalityWiseResponse.getData().get(0).getLastUpdate());
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                String strDate = formatter.format(dateLastUpdate);
                                nationalityLastUpdateText.setText(getResources().getString(R.string.last_update) + " " + strDate);
                                String nationality;
                                for (int i = 0; i < nationalityWiseResponse.getData().size(); i++) {

                                    // An exact match on "Omani" picks the Omani label, and every
                                    // other value becomes non-Omani. Several non-Omani rows would
                                    // therefore produce separate slices sharing one label, and a
                                    // null nationality throws NullPointerException.
                                    if (nationalityWiseResponse.getData().get(i).getNationality().equals("Omani"))
                                        nationality = getResources().getString(R.string.omani);
                                    else nationality = getResources().getString(R.string.non_omani);


                                    switch (dataType) {
                                        case "INFECTED":
                                            nationalityEntries.add(new PieEntry(nationalityWiseResponse.getData().get(i).getInfected(), nationality));
                                            nationalityChart.setCenterText(getResources().getString(R.string.infected));
                                            break;
                                        case "SICK":
                                            nationalityEntries.add(new PieEntry(nationalityWiseResponse.getData().get(i).getSick(), nationality));
                                            nationalityChart.setCenterText(getResources().getString(R.string.currently_sick));
                                            break;
                                        default:
                                            nationalityEntries.add(new PieEntry(nationalityWiseResponse.getData().get(i).getRecovered(), nationality));
                                            nationalityChart.setCenterText(getResources().getString(R.string.recovered));
                                            break;
                                        case "DEATH":
                                            nationalityEntries.add(new PieEntry(nationalityWiseResponse.getData().get(i).getDeath(), nationality));
                                            nationalityChart.setCenterText(getResources().getString(R.string.death));
                                            break;
                                    }
                                }
                                PieDataSet dataSet = new PieDataSet(nationalityEntries, "");
                                dataSet.setSliceSpace(2f);
                                PieData data = new PieData(dataSet);

                                // Entry labels are hidden, so each nationality name appears only
                                // in the bottom legend.
                                nationalityChart.setDrawEntryLabels(false);

                                Legend l = nationalityChart.getLegend();
                                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
                                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                                l.setWordWrapEnabled(true);
                                l.setDrawInside(false);
                                l.setEnabled(true);

                                // Two slice colours, cycled by index if more rows arrive.
                                final int[] MY_COLORS = {
                                        Color.rgb(255, 0, 0), Color.rgb(121, 214, 249)
                                };

                                ArrayList<Integer> colors = new ArrayList<>();
                                for (int c : MY_COLORS) colors.add(c);

                                dataSet.setColors(colors);
                                dataSet.setValueTextSize(12f);
                                // The project's nationality formatter renders the values drawn for
                                // each slice.
                                data.setValueFormatter(new FloorLabelFormatterNationality());
                                nationalityChart.setData(data);

                                data.notifyDataChanged();
                                dataSet.notifyDataSetChanged();
                                nationalityChart.notifyDataSetChanged();

                                nationalityChart.animateY(1000);
                                nationalityChart.setDrawHoleEnabled(true);
                                nationalityChart.setHoleColor(Color.WHITE);

                                nationalityChart.setTransparentCircleColor(Color.WHITE);
                                nationalityChart.setTransparentCircleAlpha(110);

                                nationalityChart.setHoleRadius(58f);
                                nationalityChart.setTransparentCircleRadius(61f);

                                nationalityChart.setDrawCenterText(true);

                                nationalityChart.setRotationEnabled(true);
                                nationalityChart.setHighlightPerTapEnabled(true);

                                nationalityChart.invalidate();
                                dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                            } else {
                                Toast.makeText(context, response.getString("message"),
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingDialog.dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        error.printStackTrace();
                        loadingDialog.dialog.dismiss();

                        if (error instanceof TimeoutError) {
                            showNoConnectionDialog(FigureFragment.this);
                        }
                    }
                });
        // Uses the same 30-second timeout with one retry as the sibling loaders.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        requestQueue.add(request);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the bundle, so no state is written for this fragment. Its arguments Bundle is
        // kept separately by the fragment system and still restores the lists.
        outState.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open no-connection dialog so its window does not outlive the fragment,
        // then drops the reference.
        if (connectionDialog != null) {
            connectionDialog.dismiss();
            connectionDialog = null;
        }
    }

    /**
     * Adapter callback for a tapped country. The payload must be the adapter's ArrayList of
     * CountryStat, otherwise the unchecked cast fails with ClassCastException. The details
     * fragment receives both the chosen row and the full list, and regionType is used as the
     * navigation tag.
     */
    @Override
    public void onItemSelected(int position, Serializable object) {
        ArrayList<CountryStatsResponse.CountryStat> nations = (ArrayList<CountryStatsResponse.CountryStat>) object;
        Fragment detailsFragment = new FigureDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nationInfo", nations.get(position));
        bundle.putSerializable("mNationsArrayList", nations);
        detailsFragment.setArguments(bundle);
        navigator.navigateTo(detailsFragment, regionType);
    }

    public <T> void onItemDeselected(T object, String region) {

    }

    /**
     * Builds the region pie synchronously from omanRegions with no network call, so the chart
     * updates immediately on each label tap. It reads the first region's last update for the card
     * date, so it requires a non-empty list.
     */
    public final void populateRegionChart(String dataType) {
        regionChart.setNoDataText(getString(R.string.loading_msg));//Message when Chart has loading data
        regionChart.setNoDataTextColor(getResources().getColor(R.color.infected_color));

        regionChart.setUsePercentValues(false);
        regionChart.getDescription().setEnabled(false);

        regionChart.setExtraOffsets(5, 10, 5, 5);

        regionChart.setDragDecelerationFrictionCoef(0.95f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            regionChart.setCenterTextTypeface(skyTypeface);

        regionEntries.clear();
        // The card date comes from the first region only; the other regions' update values are not
        // consulted.
        Date date = new Date(omanRegions.get(0).getLastUpdate());
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String dateStr = formatter.format(date);
        regionLastUpdateText.setText(getResources().getString(R.string.last_update) + " " + dateStr);

        for (int i = 0; i < omanRegions.size(); i++) {

            // Every branch picks the English name only when the language code is exactly "en". Any
            // other code, "ar" or otherwise, uses the Arabic name. getLanguageCode reads
            // preferences once per region.
            switch (dataType) {
                case "INFECTED":
                    if(getLanguageCode().equals("en"))
                        regionEntries.add(new PieEntry(omanRegions.get(i).getInfected(),
                                omanRegions.get(i).getNameEn()));
                    else
                        regionEntries.add(new PieEntry(omanRegions.get(i).getInfected(),
                                omanRegions.get(i).getNameAr()));

                    regionChart.setCenterText(getResources().getString(R.string.infected));
                    break;
                case "SICK":
                    if(getLanguageCode().equals("en"))
                        regionEntries.add(new PieEntry(omanRegions.get(i).getSick(),
                                omanRegions.get(i).getNameEn()));
                    else
                        regionEntries.add(new PieEntry(omanRegions.get(i).getSick(),
                                omanRegions.get(i).getNameAr()));

                    regionChart.setCenterText(getResources().getString(R.string.currently_sick));
                    break;
                // Reached for any dataType other than the three named cases, charting recovered
                // counts.
                default:
                    if(getLanguageCode().equals("en"))
                        regionEntries.add(new PieEntry(omanRegions.get(i).getRecovered(),
                                omanRegions.get(i).getNameEn()));
                    else
                        regionEntries.add(new PieEntry(omanRegions.get(i).getRecovered(),
                                omanRegions.get(i).getNameAr()));
                    regionChart.setCenterText(getResources().getString(R.string.recovered));
                    break;
                case "DEATH":
                    if(getLanguageCode().equals("en"))
                        regionEntries.add(new PieEntry(omanRegions.get(i).getDeath(),
                                omanRegions.get(i).getNameEn()));
                    else
                        regionEntries.add(new PieEntry(omanRegions.get(i).getDeath(),
                                omanRegions.get(i).getNameAr()));

                    regionChart.setCenterText(getResources().getString(R.string.death));
                    break;
            }

        }
        PieDataSet dataSet = new PieDataSet(regionEntries, "");

        dataSet.setSliceSpace(2f);
        // On API 26 and above, the custom face is applied to slice values. The loop below applies
        // skyTypeface to every data set regardless of API level, which passes null below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dataSet.setValueTypeface(skyTypeface);

        PieData data = new PieData(dataSet);
        for (IDataSet set : data.getDataSets()) {
            set.setValueTypeface(skyTypeface);
        }

        // Eleven fixed colours, cycled by index, so a twelfth region would reuse the first (red)
        // colour.
        final int[] MY_COLORS = {
                Color.rgb(255, 38, 0),   //RED #FF2600
                Color.rgb(255, 149, 0),  //ORANGE #FF9500
                Color.rgb(255, 204, 0), //YELLOW #FFCC00
                Color.rgb(162, 132, 94),//BROWN #A2845E
                Color.rgb(255, 45, 85),//red #FF2D55
                Color.rgb(175, 82, 222),//PURPLE #AF52DE
                Color.rgb(88, 86, 214), //BLUE #5856D6
                Color.rgb(112, 3, 49),//MAROON #700331
                Color.rgb(119, 195, 68), //GREEN #77C344
                Color.rgb(90, 200, 250), //CYAN #5AC8FA
                Color.rgb(33, 55, 17) //DARK GREEN #213711
        };

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : MY_COLORS) colors.add(c);
        dataSet.setColors(colors);
        regionChart.setEntryLabelColor(Color.WHITE);

        dataSet.setValueTextSize(12f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Values are truncated toward negative infinity before printing, so 12.9 renders as "12".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return String.valueOf((int)Math.floor(v));
            }
        });
        // Both entry labels and slice values are hidden, so the region names and colours appear
        // only in the legend.
        regionChart.setDrawEntryLabels(false);

        dataSet.setDrawValues(false);

        Legend l = regionChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setEnabled(true);

        // Replacing the data object and notifying the chart recalculates the slices before the
        // one-second grow animation.
        regionChart.setData(data);

        data.notifyDataChanged();

        regionChart.notifyDataSetChanged();

        regionChart.animateY(1000);
        regionChart.setDrawHoleEnabled(true);
        regionChart.setHoleColor(Color.WHITE);

        regionChart.setTransparentCircleColor(Color.WHITE);
        regionChart.setTransparentCircleAlpha(110);

        regionChart.setHoleRadius(58f);
        regionChart.setTransparentCircleRadius(61f);

        regionChart.setDrawCenterText(true);
        regionChart.setRotationEnabled(true);
        regionChart.setHighlightPerTapEnabled(true);

        regionChart.invalidate();
    }

    /**
     * Creates a fresh adapter each call, passing this fragment as the item listener that
     * onItemSelected serves. It sets a vertical linear layout, and the search box filters through
     * this adapter.
     */
    public final void setupRegionsList(ArrayList<CountryStatsResponse.CountryStat> nations) {
        regionAdapter = new NationAdapter(this,nations, context);
        regionsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        regionsRecyclerView.setAdapter(regionAdapter);
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering has already happened as
     * the text changed.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters on every text change. The null check covers the OMAN scope, where no adapter is ever
     * created. Returning false keeps the SearchView's default behaviour.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if (regionAdapter != null)
            regionAdapter.filterByQuery(s);
        return false;
    }

    /**
     * Creates and shows the no-connection dialog for the given fragment and stores it in
     * connectionDialog so onDestroy can dismiss it. The window background is made transparent so
     * only the inflated layout is drawn. requireNonNull throws if the dialog has no window.
     */
    public static void showNoConnectionDialog(FigureFragment fragment) {
        fragment.connectionDialog = new Dialog(fragment.context);
        fragment.connectionDialog.setContentView(R.layout.intenet_connection_layout);
        Objects.requireNonNull(fragment.connectionDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        fragment.connectionDialog.setCanceledOnTouchOutside(true);
        // Cancelling, including a tap outside since that is enabled above, is handled by a
        // DialogCancelListener bound to this fragment.
        fragment.connectionDialog.setOnCancelListener(new DialogCancelListener(fragment));
        fragment.connectionDialog.show();
    }

    /**
     * Restyles one row of four stat labels. The selected label gets the rounded drawable for its
     * category with white text, and the other three get a white background with black text. The
     * three others are treated identically, so their order does not matter.
     */
    public static void selectStatCard(FigureFragment fragment, String dataType,TextView selected,TextView firstOther,TextView secondOther,TextView thirdOther) {
        switch (dataType) {
            case "SICK":
                selected.setBackground(fragment.getResources().getDrawable(R.drawable.sick_round));
                break;
            case "INFECTED":
                selected.setBackground(fragment.getResources().getDrawable(R.drawable.infected_round));
                break;
            // Any dataType other than SICK, INFECTED or RECOVERED, in practice "DEATH", gets the
            // death drawable; case order does not affect matching.
            default:
                selected.setBackground(fragment.getResources().getDrawable(R.drawable.death_round));
                break;
            case "RECOVERED":
                selected.setBackground(fragment.getResources().getDrawable(R.drawable.recoverd_round));
                break;
        }
        selected.setTextColor(fragment.getResources().getColor(android.R.color.white));
        // Replacing the other labels' backgrounds with a flat colour removes any rounded drawable
        // left from an earlier selection.
        firstOther.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
        firstOther.setTextColor(fragment.getResources().getColor(android.R.color.black));
        secondOther.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
        secondOther.setTextColor(fragment.getResources().getColor(android.R.color.black));
        thirdOther.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
        thirdOther.setTextColor(fragment.getResources().getColor(android.R.color.black));
    }
}

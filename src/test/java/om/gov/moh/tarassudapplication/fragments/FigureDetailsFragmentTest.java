/*
 * Drives FigureDetailsFragment, the trend screen for a region, wilayat or nation, against the HTTP
 * server started by StandInServer. Each test builds the fragment's arguments from the same JSON
 * the server serves and opens the screen through MainActivity.navigateTo. The open helper waits
 * until the line chart has data, and exportInfectedAndDeath runs the CSV dialog. The tests cover
 * the region-to-wilayat tap, the CSV export before and after storage permission, and a 503 answer.
 * For the 503 case the server's root handler is replaced, so the server must be started again
 * afterwards for later tests in the sandbox.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import json.JsonParser;
import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class FigureDetailsFragmentTest {

    /**
     * Navigates under the tag FigureDetailsFragment and returns only once the view exists and its
     * line chart has data, so callers can read the chart and toolbar straight away.
     */
    private static FigureDetailsFragment open(MainActivity activity, Bundle args) {
        FigureDetailsFragment screen = new FigureDetailsFragment();
        screen.setArguments(args);
        activity.navigateTo(screen, "FigureDetailsFragment");
        App.waitFor(() -> screen.getView() != null && line(screen).getData() != null);
        return screen;
    }

    private static LineChart line(FigureDetailsFragment screen) {
        return screen.getView().findViewById(R.id.wv_graph);
    }

    @Test
    public void regionTrendsAndAWilayatTapShowsTheWilayatTrends() {
        MainActivity activity = App.open("95557001");
        // Index 1 is the second region of getGccStats; the same object goes into the arguments and
        // into the expected request code, so argument and expectation cannot drift apart.
        WilayaStatsResponse.RegionWithWilayatStat region = new JsonParser().fromJson(WilayaStatsResponse.class, App.json("getGccStats")).getResults().get(1);
        Bundle args = new Bundle();
        args.putSerializable("regionInfo", region);
        FigureDetailsFragment screen = open(activity, args);
        assertEquals(region.getRegionName(), screen.toolbarTitle.getText().toString());
        // The expected series is the server's reply to getRegionByCodeApi for this region's code,
        // the same data the fragment fetched.
        App.assertLine(line(screen).getData(), App.reply("getRegionByCodeApi", "{\"code\":" + region.getRegionCode() + "}"));
        // each point's value label, as the chart draws it
        IDataSet<?> infected = line(screen).getData().getDataSetByIndex(0);
        for (int i = 0; i < infected.getEntryCount(); i++) {
            Entry point = infected.getEntryForIndex(i);
            // The dataset's own formatter must label each point exactly as LargeValueFormatter
            // formats its y value.
            assertEquals(new LargeValueFormatter().getFormattedValue(point.getY()), infected.getValueFormatter().getPointLabel(point));
        }
        BarChart bars = screen.getView().findViewById(R.id.barChart);
        assertTrue(bars.getData().getDataSetByIndex(0).getEntryCount() > 0);

        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        // One row per wilayat of the region; tapping row 0 switches this same screen to that
        // wilayat, which shows when the toolbar title changes to its name.
        assertEquals(region.getWalayat().size(), list.getAdapter().getItemCount());
        App.row(list, 0).performClick();
        WilayaStatsResponse.WilayaStat wilayat = region.getWalayat().get(0);
        App.waitFor(() -> wilayat.getWalayatName().equals(screen.toolbarTitle.getText().toString()));
        App.assertLine(line(screen).getData(), App.reply("getWalayatByCodeApi", "{\"code\":" + wilayat.getWalayatCode() + "}"));
    }

    @Test
    public void csvExportAsksForStorageThenWritesTheChosenSeriesAndSharesTheFile() throws Exception {
        MainActivity activity = App.open("95557001");
        java.util.ArrayList<CountryStatsResponse.CountryStat> gcc = new JsonParser().fromJson(CountryStatsResponse.class,
                App.json("getGccData")).getResults();
        // gcc.get(1) is the nation shown, and the whole list also goes in under mNationsArrayList.
        CountryStatsResponse.CountryStat nation = gcc.get(1);
        Bundle args = new Bundle();
        args.putSerializable("nationInfo", nation);
        args.putSerializable("mNationsArrayList", gcc);
        FigureDetailsFragment screen = open(activity, args);

        // no storage permission yet: asked for, nothing written
        exportInfectedAndDeath(screen);
        // Without permission, the first export only requests READ_EXTERNAL_STORAGE. Robolectric
        // records the request as a started permissions activity, which is consumed here, and the
        // null that follows shows no share chooser was started.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Both read and write are granted so that the second export can write the file.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        exportInfectedAndDeath(screen);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; its stream URI must come from the
        // app's file provider authority and carry the read grant, so the receiving app can open
        // the file.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("om.gov.moh.tarassudapplication.provider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        JsonArray trend = App.reply("getNationByCodeApi", "{\"code\":" + nation.getNationCode() + "}");
        // The file sits in the external storage root, named after the nation with spaces removed
        // plus CsvFile.csv; for example, a nation named "Saudi Arabia" gives
        // SaudiArabiaCsvFile.csv.
        List<String> lines = Files.readAllLines(new File(android.os.Environment.getExternalStorageDirectory(),
                nation.getNationName().replace(" ", "") + "CsvFile.csv").toPath());
        assertEquals("Date,INFECTED,DEATH", lines.get(0));
        // There is one header line plus one line per day of the reply, and each day is written as
        // onsetDate,infected,death in the order of the ticked items.
        assertEquals(trend.size() + 1, lines.size());
        for (int i = 0; i < trend.size(); i++) {
            JsonObject day = trend.get(i).getAsJsonObject();
            assertEquals(day.get("onsetDate").getAsString() + "," + day.get("infected").getAsInt() + "," + day.get("death").getAsInt(),
                    lines.get(i + 1));
        }
    }

    @Test
    public void aServerErrorClosesTheProgressAndSaysSo() {
        MainActivity activity = App.open("95557002");
        WilayaStatsResponse.RegionWithWilayatStat region = new JsonParser().fromJson(WilayaStatsResponse.class, App.json("getGccStats")).getResults().get(1);
        Bundle args = new Bundle();
        args.putSerializable("regionInfo", region);
        FigureDetailsFragment screen = new FigureDetailsFragment();
        screen.setArguments(args);
        // the server answers every path with 503 until the stand-in serves again
        HttpServer http = (HttpServer) System.getProperties().get("stubs.server.http");
        // removeContext then createContext replaces the root handler, so every path answers 503; a
        // length of -1 sends no body.
        http.removeContext("/");
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        System.getProperties().remove("stubs.server.owner");
        try {
            activity.navigateTo(screen, "FigureDetailsFragment");
            App.waitFor(() -> activity.getString(R.string.server_not_reached).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting in finally restores normal answers for later tests even when the wait
            // fails.
            StandInServer.start();
        }
        // The latest dialog is taken as the progress dialog the fragment opened; it must be
        // dismissed once the error toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
    }

    /** Taps the download icon, ticks Infected and Death, presses OK. */
    private static void exportInfectedAndDeath(FigureDetailsFragment screen) {
        screen.getView().findViewById(R.id.iv_cvs_download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        // List positions 0 and 3 are ticked, and the CSV check expects them to yield the INFECTED
        // and DEATH columns in that order.
        shadowOf(items).performItemClick(0);
        shadowOf(items).performItemClick(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> true);
    }
}

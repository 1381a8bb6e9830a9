/*
 * Checks MapFragment opened from the first tile of ResourcesFragment, using the GoogleMap that the
 * inner map fragment hands back asynchronously. The seek bar picks the layer: progress 0 draws
 * wilayat circles, 1 regions and 2 nations, each with its own radius scale and camera. Tapping a
 * circle opens chartsDialog with that area's trend, fetched from the layer's endpoint. open stores
 * the fragment and the map in fields that both tests use.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import app.covid.model.WilayaStatsResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private MapFragment map;
    private GoogleMap googleMap;

    /** The map as the resources grid opens it, with the layers the server sent. */
    private void open() {
        MainActivity activity = App.open("91234567");
        ResourcesFragment resources = new ResourcesFragment();
        resources.setArguments(new Bundle());
        App.host(activity, resources);
        App.waitFor(() -> resources.resourcesAdapter.getItemCount() > 0);
        App.row(resources.recyclerView, 0).performClick();
        map = App.shown(activity, MapFragment.class);
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.img_map)).getMapAsync(m -> ready[0] = m);
        App.waitFor(() -> ready[0] != null);
        googleMap = ready[0];
    }

    @Test
    public void drawsEachLayerAsCircles() {
        open();
        ArrayList<WilayaStatsResponse.WilayaStat> welayats = new ArrayList<>();
        for (WilayaStatsResponse.RegionWithWilayatStat region : map.regionData) {
            welayats.addAll(region.getWalayat());
        }
        assertEquals(welayats.size(), googleMap.circles().size());
        Circle first = googleMap.circles().get(0);
        // A wilayat circle's radius is infected × 3 and its tag is the wilayat code; for example,
        // 100 infected give a radius of 300, with the camera at zoom 8.
        assertEquals(welayats.get(0).getInfected() * 3, first.getRadius(), 0);
        assertEquals(welayats.get(0).getWalayatCode(), first.getTag());
        assertEquals(8f, googleMap.getCameraPosition().zoom, 0);

        map.seekBar.setProgress(1);
        assertEquals(map.regionData.size(), googleMap.circles().size());
        // On the region layer the radius is infected × 2 and the camera zoom is 6.5.
        assertEquals(map.regionData.get(0).getInfected() * 2, googleMap.circles().get(0).getRadius(), 0);
        assertEquals(6.5f, googleMap.getCameraPosition().zoom, 0);

        map.seekBar.setProgress(2);
        assertEquals(map.nationData.size(), googleMap.circles().size());
        // The nation layer centres the camera on longitude 50.
        assertEquals(50, googleMap.getCameraPosition().target.longitude, 0);
    }

    /** Taps the first circle of the layer shown; the charts dialog holds that area's trend from the server. */
    private void tapFirstCircle(String endpoint) {
        Circle circle = googleMap.circles().get(0);
        googleMap.tapCircle(circle);
        LineChart line = map.chartsDialog.findViewById(R.id.lineChart);
        BarChart bar = map.chartsDialog.findViewById(R.id.barChart);
        App.waitFor(() -> line.getData() != null && bar.getData() != null);
        // The circle's tag is the code sent to the endpoint, so the expected trend is the server's
        // reply for that same area.
        App.assertLine(line.getData(), App.reply(endpoint, "{\"code\":" + circle.getTag() + "}"));
        assertNotNull(bar.getData().getDataSetByIndex(0));
    }

    @Test
    public void tappingACircleOpensItsAreasCharts() {
        open();
        tapFirstCircle("getWalayatApi");
        map.seekBar.setProgress(1);
        tapFirstCircle("getRegionMapApi");
        map.seekBar.setProgress(2);
        tapFirstCircle("getNationMapApi");
    }
}

/*
 * Handles the country-list reply for a TabularFragment. While the fragment is still attached, it
 * parses the body, writes the last-update text and installs a country adapter on the fragment's
 * list. For the GCC region it first keeps only rows with one of six fixed country ids; other
 * regions get every row. The loading dialog the fragment showed before enqueueing is dismissed on
 * failure and after any reply while the fragment is added.
 */
package app.ui;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import okhttp3.ResponseBody;
import json.JsonParser;
import app.covid.model.NationReport;

public final class RegionResponseCallback implements Callback<ResponseBody> {
    /**
     * The screen whose context, region, sortKey, views and indicator this callback reads and
     * writes; its view must already be built.
     */
    public final TabularFragment fragment;

    public RegionResponseCallback(TabularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // Nothing is touched after the fragment fails isAdded(), because its views and context may
        // already be gone.
        if (fragment.context != null && fragment.isAdded()) {
            fragment.loadingIndicator.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (fragment.context != null && fragment.isAdded()) {
            // Only HTTP 200 is parsed; any other status just reaches the dismiss below.
            if (response.isSuccessful() && response.code() == 200) {
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads and consumes the body, so the text is captured once and
                        // fed to both parsers.
                        String messageJson = responseBody.string();
                        JSONObject messageObject = new JSONObject(messageJson);
                        // getInt throws JSONException when code is absent, which is caught below;
                        // only code 0 updates the screen, and other values leave the list as it
                        // was.
                        int code = messageObject.getInt("code");
                        if (code == 0) {
                            JsonParser jsonParser = new JsonParser();
                            NationReport regionResponse = jsonParser.fromJson(NationReport.class, messageJson);
                            // The last update is read from item 0, so an empty list leaves it as it
                            // was.
                            if (!regionResponse.getItems().isEmpty())
                                fragment.lastUpdateView.setText(" " + regionResponse.getItems().get(0).getLastUpdate());


                            if(fragment.region.equals("GCC")) {
                                ArrayList<NationReport.NationEntry> gccCountries = new ArrayList<>();
                                for (int i = 0; i < regionResponse.getItems().size(); i++) {
                                    // Keeps rows whose country id matches one of the six listed
                                    // values, in the order received; for example, rows with ids
                                    // 268, 100 and 278 yield a two-row list.
                                    if (regionResponse.getItems().get(i).getCountryId() == 268
                                            || regionResponse.getItems().get(i).getCountryId() == 269
                                            || regionResponse.getItems().get(i).getCountryId() == 272
                                            || regionResponse.getItems().get(i).getCountryId() == 274
                                            || regionResponse.getItems().get(i).getCountryId() == 275
                                            || regionResponse.getItems().get(i).getCountryId() == 278)
                                        gccCountries.add(regionResponse.getItems().get(i));
                                }
                                // The fragment's own sortKey and region are passed through
                                // unchanged to the adapter.
                                TabularFragment.setupCountryAdapter(fragment, gccCountries, fragment.sortKey, fragment.region);
                            } else
                                TabularFragment.setupCountryAdapter(fragment, regionResponse.getItems(), fragment.sortKey, fragment.region);

                        }
                    }
                } catch (IOException | JSONException e) {
                    // Read and parse errors are only logged; control then reaches the dismiss
                    // below, so the indicator still closes.
                    e.printStackTrace();
                }
            }
            // This dismisses the indicator for every response outcome while the fragment still
            // passes isAdded().
            fragment.loadingIndicator.dismiss();
        }
    }
}

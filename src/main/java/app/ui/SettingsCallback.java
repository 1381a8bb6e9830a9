package app.ui;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonParser;
import app.covid.model.VaccinationReport;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the vaccination report for StatisticsDashboardFragment and hides its loading dialog when the
 * call ends while the fragment is still attached.
 */
public final class SettingsCallback implements Callback<ResponseBody> {
    public final StatisticsDashboardFragment fragment;

    public SettingsCallback(StatisticsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        // Touching the dialog after the fragment has lost its context or isAdded() is false would act on
        // a detached screen, so failure is ignored then.
        if (this.fragment.context != null && this.fragment.isAdded()) {
            this.fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (this.fragment.context != null && this.fragment.isAdded()) {
            // Both the transport success flag and an exact 200 are required; any other status
            // skips parsing but still dismisses the dialog.
            if (response.isSuccessful() && response.code() == 200) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyStr = body.string();
                        JSONObject jSONObject = new JSONObject(bodyStr);
                        // The body is parsed twice: once loosely to check code 0, then fully into
                        // VaccinationReport.
                        if (jSONObject.getInt("code") == 0 && jSONObject.getString("result") != null) {
                            this.fragment.currentAdmission = new JsonParser().fromJson(VaccinationReport.class, bodyStr).getVaccination();
                            StatisticsDashboardFragment.setupAdmissionList(this.fragment);
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after success, an API error code or a parse exception alike, so the dialog
            // never stays open while attached.
            this.fragment.loadingDialog.dismiss();
        }
    }
}

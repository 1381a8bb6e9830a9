/*
 * Handles the vaccination code request started by VaccinationWebFragment. On HTTP 200 with code 0,
 * the string "result" is handed to loadCertificatePage, which opens the portal page in the
 * WebView. For any response or failure, the loading dialog is dismissed, but only while the
 * fragment is still attached.
 */
package app.ui;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VaccinationCallback implements Callback<ResponseBody> {

        public final VaccinationWebFragment registrationFragment;

        public VaccinationCallback(VaccinationWebFragment registrationFragment) {
            this.registrationFragment = registrationFragment;
        }

        /**
         * A network failure only closes the loading dialog; the WebView gets no page.
         */
        @Override
        public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
            if (registrationFragment.context != null && registrationFragment.isAdded()) {
                registrationFragment.loadingIndicator.dismiss();
            }
        }

        @Override
        public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
            if (registrationFragment.context != null && registrationFragment.isAdded()) {
                if (response.isSuccessful() && response.code() == 200) {
                    String responseJson = null;
                    try {
                        ResponseBody rawBody = response.body();
                        if (rawBody != null) {
                            responseJson = rawBody.string();
                            JSONObject json = new JSONObject(responseJson);
                            int resultCode = json.getInt("code");
                            if (resultCode == 0) {
                                // getString throws JSONException when "result" is absent, so no
                                // page loads, yet the dialog is still dismissed below.
                                String webCode = json.getString("result");
                                VaccinationWebFragment.loadCertificatePage(registrationFragment, webCode);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Placed outside the try so the dialog closes after every attached response,
                // including errors and non-zero codes.
                registrationFragment.loadingIndicator.dismiss();
            }
        }
    }

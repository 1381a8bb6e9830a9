/*
 * Retrofit callback for sending a refreshed push token. If the activity is still alive and the
 * reply body is JSON with code 0, the token is saved as PREFS_DEVICE_ID in api_register_device.
 * Network failures, error statuses, unreadable bodies and other codes leave the stored id
 * unchanged.
 */
package callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import om.gov.moh.tarassudapplication.MainActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply to registering a refreshed push token: on success the token becomes the stored
 * device id, as after login.
 */
public final class TokenCallback implements Callback<ResponseBody> {
    public final MainActivity activity;
    public final String tokenId;

    public TokenCallback(MainActivity activity, String tokenId) {
        this.activity = activity;
        this.tokenId = tokenId;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Nothing is saved once the activity is finishing, for a non-2xx status, or when the body
        // is missing.
        if (activity.isFinishing() || !response.isSuccessful() || response.body() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            // optInt returns 0 when "code" is absent, so a JSON body without that key is also
            // treated as success.
            if (json.optInt("code") == 0) {
                SharedPreferences.Editor edit = activity.getSharedPreferences("api_register_device", Context.MODE_PRIVATE).edit();
                edit.putString("PREFS_DEVICE_ID", tokenId);
                edit.apply();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}

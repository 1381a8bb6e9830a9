/*
 * Handles the reply to the photo request that CaseStatusFragment sends when no photo is cached for
 * the case's civil ID. A code-0 reply stores the Base64 photo in the "api_photos" preferences
 * under that civil ID and loads it into the fragment's userPhoto. Code 405 clears that entry, and
 * any other code reuses whatever is stored. Each branch decodes through
 * CaseStatusFragment.loadPhotoBitmap, which supplies a sex-based default when there is no photo
 * data. The callback reads the fragment's public context, caseData and userPhoto fields directly,
 * so it can only act while that fragment is attached.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CasePhotoCallback implements retrofit2.Callback<okhttp3.ResponseBody> {

    public final CaseStatusFragment fragment;

    public CasePhotoCallback(CaseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        // The reply arrives asynchronously, possibly after the fragment was detached; without this
        // check, getSharedPreferences and Glide would be called on a null or stale context.
        if (fragment.context == null || !fragment.isAdded()) {
            return;
        }
        if (response.isSuccessful() && response.code() == 200) {
            try {
                okhttp3.ResponseBody body = response.body();
                if (body != null) {
                    String jsonStr = body.string();

                    JSONObject json = new JSONObject(jsonStr);
                    // getInt throws JSONException when "code" is absent, which lands in the catch
                    // below and leaves the photo view as it was.
                    if (json.getInt("code") == 0) {

                        JSONObject result = json.optJSONObject("result");

                        String photoBase64 = result.optString("bFileData");

                        Long civilId = fragment.caseData.getCivilId();
                        SharedPreferences sp = fragment.context.getSharedPreferences("api_photos", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Caching under the civil ID lets the next onCreateView find the key and
                        // skip the network call.
                        editor.putString(String.valueOf(civilId), photoBase64);
                        editor.apply();

                        Bitmap photoToUse = CaseStatusFragment.loadPhotoBitmap(fragment.context, photoBase64, fragment.caseData.getSex());
                        Glide.with(fragment.context).load(photoToUse).into(fragment.userPhoto);

                    } else if(json.optInt("code") == 405) {
                        Long civilId = fragment.caseData.getCivilId();
                        SharedPreferences sp = fragment.context.getSharedPreferences("api_photos", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Putting null removes the key, so the photo is requested again the next
                        // time the screen is built; getStoredPhoto then returns null and the
                        // default avatar is shown.
                        editor.putString(String.valueOf(civilId), null);
                        editor.apply();
                        Bitmap photoToUse = CaseStatusFragment.loadPhotoBitmap(fragment.context, fragment.getStoredPhoto(), fragment.caseData.getSex());
                        Glide.with(fragment.context).load(photoToUse).into(fragment.userPhoto);
                    } else {

                        Bitmap photoToUse = CaseStatusFragment.loadPhotoBitmap(fragment.context, fragment.getStoredPhoto(), fragment.caseData.getSex());
                        Glide.with(fragment.context).load(photoToUse).into(fragment.userPhoto);
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No cache entry is written on failure, so the next onCreateView sends the request again.
     */
    @Override
    public final void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable throwable) {
        // Nothing to do when the request fails.
    }
}

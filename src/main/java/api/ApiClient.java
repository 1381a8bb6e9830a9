package api;

import android.os.Handler;
import android.os.Looper;

import om.gov.moh.tarassudapplication.models.Constants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app, on Constants.BASE_URL.
 */
public final class ApiClient {
    /**
     * Created on the first getInstance call; every caller then shares the one ApiService built
     * here.
     */
    private static ApiClient instance;
    private final ApiService service;

    private ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // replies reach the callbacks on the main thread, as Retrofit does on a device
                // (it does not know the JVM it runs on here for Android)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    /** The Authorization header for a stored access token; null when there is none. */
    public static String authHeader(String token) {
        // For example, token "abc" gives "Bearer abc". Retrofit leaves out a @Header whose value
        // is null, so a missing token sends no header.
        return token == null ? null : "Bearer " + token;
    }
}

/*
 * Declares the app's REST endpoints for Retrofit, which turns each method into an HTTP request
 * against the base URL set in ApiClient. POST methods send their HashMap as the JSON body,
 * converted by the Gson converter. GET methods take no arguments and send no body. Each method
 * returns an unstarted Call, so the caller chooses between execute and enqueue and has to consume
 * or close the ResponseBody. Where a path holds {id}, the @Path argument fills it in, URL-encoded
 * by Retrofit.
 */
package api;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Every endpoint the app calls. Replies are read as raw JSON text and parsed by the callers;
 * a String first argument is the Authorization header (ApiClient.authHeader).
 */
public interface ApiService {
    /**
     * Neither this call nor validateOtp takes an Authorization header, so both are sent without a
     * token.
     */
    @POST("sendOtp")
    Call<ResponseBody> sendOtp(@Body HashMap<String, Object> body);

    @POST("validateOtp")
    Call<ResponseBody> validateOtp(@Body HashMap<String, Object> body);

    /**
     * A null auth argument, which is what ApiClient.authHeader returns when no token is stored,
     * makes Retrofit leave the header out.
     */
    @POST("addDevice")
    Call<ResponseBody> addDevice(@Header("Authorization") String auth, @Body HashMap<String, Object> body);

    @POST("registerDevice")
    Call<ResponseBody> registerDevice(@Header("Authorization") String auth, @Body HashMap<String, Object> body);

    @POST("getMenu")
    Call<ResponseBody> getMenu(@Body HashMap<String, Object> body);

    @POST("getCases")
    Call<ResponseBody> getCases(@Header("Authorization") String auth, @Body HashMap<String, Object> body);

    @POST("fetchPhoto")
    Call<ResponseBody> fetchPhoto(@Header("Authorization") String auth, @Body HashMap<String, Object> body);

    /**
     * Both linkCase overloads share one name, and Java tells them apart by the extra id argument;
     * this one posts to searchCase with no path segment.
     */
    @POST("searchCase")
    Call<ResponseBody> linkCase(@Header("Authorization") String auth, @Body HashMap<String, Object> body);

    /**
     * The id string becomes the last path segment, so id "42" posts to linkCase/42.
     */
    @POST("linkCase/{id}")
    Call<ResponseBody> linkCase(@Header("Authorization") String auth, @Path("id") String id, @Body HashMap<String, Object> body);

    @POST("updateProfile/{id}")
    Call<ResponseBody> updateProfile(@Header("Authorization") String auth, @Path("id") String id, @Body HashMap<String, Object> body);

    @POST("unlinkProfile/{id}")
    Call<ResponseBody> unlinkProfile(@Header("Authorization") String auth, @Path("id") String id, @Body HashMap<String, Object> body);

    @POST("requestUnlink/{id}")
    Call<ResponseBody> requestUnlink(@Header("Authorization") String auth, @Path("id") String id, @Body HashMap<String, Object> body);

    @POST("confirmUnlink/{id}")
    Call<ResponseBody> confirmUnlink(@Header("Authorization") String auth, @Path("id") String id, @Body HashMap<String, Object> body);

    @POST("getVaccinationCode")
    Call<ResponseBody> getVaccinationCode(@Header("Authorization") String auth, @Body HashMap<String, Object> body);

    /**
     * None of the endpoints from here on takes an Authorization header, and the GET ones send
     * neither a body nor parameters.
     */
    @GET("getGccStats")
    Call<ResponseBody> getGccStats();

    @GET("checkVersion")
    Call<ResponseBody> checkVersion();

    @POST("getNationsSummary")
    Call<ResponseBody> getNationsSummary(@Body HashMap<String, Object> body);

    @GET("getAdmissions")
    Call<ResponseBody> getAdmissions();

    @GET("getSettings")
    Call<ResponseBody> getSettings();

    @GET("getGccData")
    Call<ResponseBody> getGccData();

    @GET("getNonGccData")
    Call<ResponseBody> getNonGccData();

    @POST("getNationTrend")
    Call<ResponseBody> getNationTrend(@Body HashMap<String, Object> body);

    @POST("getRegionTrend")
    Call<ResponseBody> getRegionTrend(@Body HashMap<String, Object> body);

    @POST("getNationData")
    Call<ResponseBody> getNationData(@Body HashMap<String, Object> body);

    @GET("getRegionSummary")
    Call<ResponseBody> getRegionSummary();

    @GET("getGccNationSummary")
    Call<ResponseBody> getGccNationSummary();

    @GET("getNationSummary")
    Call<ResponseBody> getNationSummary();

    @GET("getAgeStatistics")
    Call<ResponseBody> getAgeStatistics();

    @GET("getGenderStatistics")
    Call<ResponseBody> getGenderStatistics();

    @GET("getNationalityStatistics")
    Call<ResponseBody> getNationalityStatistics();

    @GET("getSummary")
    Call<ResponseBody> getSummary();

    @GET("getRegions")
    Call<ResponseBody> getRegions();
}

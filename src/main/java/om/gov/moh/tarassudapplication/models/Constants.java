package om.gov.moh.tarassudapplication.models;

import android.util.Base64;

public class Constants {
    static {
        // Static blocks run in order, so the library must load before getYouTubeApi is first
        // called below.
        System.loadLibrary("keys");
    }

    public static String defaultValue = "n";
    // The server the app talks to: a setting, by default the stand-in server on this machine.
    public static final String BASE_URL = System.getProperty("tarassud.base.url", "http://127.0.0.1:8089/");
    public static final String URL = BASE_URL;
    public static boolean REPEAT_ALERTS = false;
    public static String showStatisticsFlag = "n";
    public static native String getYouTubeApi();

    // The native key is decoded once at class load; the result is not kept.
    static {
        new String(Base64.decode(getYouTubeApi(), Base64.DEFAULT));
    }
}

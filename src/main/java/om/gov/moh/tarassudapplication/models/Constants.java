package om.gov.moh.tarassudapplication.models;

import android.util.Base64;

public class Constants {
    static {
        // Static blocks run in order, so the library must load before getYouTubeApi is first
        // called below.
        System.loadLibrary("keys");
    }

    public static String defaultValue = "n";
    public static native String getYouTubeApi();

    // The native key is decoded once at class load; the result is not kept.
    static {
        new String(Base64.decode(getYouTubeApi(), 0));
    }
}

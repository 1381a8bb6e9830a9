package androidx.activity;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small helpers the app's screens share (the names the release build gave them): a text colour
 * from a colour resource, and joining two strings.
 */
public final class n_2 {
    private n_2() {
    }

    public static void j(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static String f(String first, String second) {
        return first + second;
    }
}

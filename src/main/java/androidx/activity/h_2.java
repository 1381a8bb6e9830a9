package androidx.activity;

/**
 * A helper the app's screens share (the name the release build gave it): a builder that starts
 * with a text.
 */
public final class h_2 {
    private h_2() {
    }

    public static StringBuilder e(String text) {
        return new StringBuilder().append(text);
    }
}

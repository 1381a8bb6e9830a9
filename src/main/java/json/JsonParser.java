package json;

import com.google.gson.Gson;

/**
 * Turns a reply's JSON text into the app's model classes (Gson inside).
 */
public final class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(Class<T> type, String json) {
        // Fields missing from the JSON keep their Java defaults.
        return gson.fromJson(json, type);
    }
}

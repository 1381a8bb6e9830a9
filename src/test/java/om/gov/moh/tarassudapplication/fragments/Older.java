package om.gov.moh.tarassudapplication.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import om.gov.moh.tarassudapplication.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StandInServer;

/** Hosts an older screen in the main activity, signed in with the stand-in server (test helper). */
final class Older {
    static final StandInServer SERVER = StandInServer.start();

    private Older() {
    }

    static MainActivity main() {
        SERVER.state.tokens.put("h7-token", "95557001");
        RuntimeEnvironment.getApplication().getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit()
                .putString("access_token", "h7-token").putString("username", "95557001").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The "result" the server gives for an endpoint (body null: GET). */
    static JsonArray reply(String endpoint, String body) {
        return reply(endpoint, body, "result");
    }

    /** The list under key in the server's reply to an endpoint (body null: GET). */
    static JsonArray reply(String endpoint, String body, String key) {
        String json = SERVER.call(body == null ? "GET" : "POST", endpoint, null, body).json;
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray(key);
    }

    static String replyJson(String endpoint) {
        return SERVER.call("GET", endpoint, null, null).json;
    }

    /** Runs the main looper until condition holds (the server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lays the list out so that its rows exist. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

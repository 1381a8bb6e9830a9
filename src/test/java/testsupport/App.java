package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.ui.CasesHomeFragment;
import om.gov.moh.tarassudapplication.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StandInServer;

/** Signs a number in with the stand-in server, opens MainActivity and hosts screens in it (test helper). */
public final class App {
    /**
     * One server for every test loaded with this class. State put in it by one test stays visible
     * to later tests.
     */
    public static final StandInServer SERVER = StandInServer.start();

    private App() {
    }

    /** Signs mobile in (token "h3-" + mobile); case ids given: copies of those registry cases become its cases. */
    public static void signIn(String mobile, String... caseIds) {
        // The token "h3-" + mobile maps back to mobile on the server. For example, 95550013 gets
        // token h3-95550013.
        SERVER.state.tokens.put("h3-" + mobile, mobile);
        // With no case ids, any case list already stored for mobile is kept, not cleared.
        if (caseIds.length > 0) {
            ArrayList<JsonObject> cases = new ArrayList<>();
            for (String id : caseIds) {
                // Every registry case whose caseId matches is copied. An unknown id adds nothing,
                // and an id given twice adds two copies. Deep copies keep the registry's own cases
                // unchanged when mobile is set.
                for (JsonElement e : SERVER.state.data.getAsJsonArray("cases")) {
                    if (e.getAsJsonObject().get("caseId").getAsString().equals(id)) {
                        JsonObject copy = e.getAsJsonObject().deepCopy();
                        copy.addProperty("mobile", mobile);
                        cases.add(copy);
                    }
                }
            }
            // This replaces any earlier case list for mobile.
            SERVER.state.cases.put(mobile, cases);
        }
        // commit writes before returning, so the activity built next sees the token and username.
        RuntimeEnvironment.getApplication().getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit()
                .putString("access_token", "h3-" + mobile).putString("username", mobile).commit();
    }

    /** Signs mobile in (as signIn) and opens the main screen. */
    public static MainActivity open(String mobile, String... caseIds) {
        signIn(mobile, caseIds);
        return open();
    }

    /** The main screen once home has its cases. */
    public static MainActivity open() {
        // setup takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is found by its simple class name as the tag. caseResponse is set only once its
        // cases have arrived.
        waitFor(() -> home(activity) != null && home(activity).caseResponse != null);
        return activity;
    }

    public static CasesHomeFragment home(MainActivity activity) {
        return (CasesHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(CasesHomeFragment.class.getSimpleName());
    }

    /** Hosts fragment through the activity's navigateTo and returns it once it is resumed. */
    public static <T extends Fragment> T host(MainActivity activity, T fragment) {
        activity.navigateTo(fragment, fragment.getClass().getSimpleName());
        // navigateTo's transaction runs on the main looper, so the fragment is not resumed on
        // return.
        waitFor(fragment::isResumed);
        return fragment;
    }

    /** The fragment of that type now resumed in the activity, or null. */
    public static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        // Idling first applies any pending fragment transactions before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper until condition holds (the server answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds of idle plus a 10 ms sleep give about 5 seconds. The condition is tested
        // after each idle, and the sleep gives server threads time to answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The class name of the activity started next, or null. */
    public static String next(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the one after it, or
        // null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Lays the list out so that its rows exist, and gives row position. */
    public static View row(RecyclerView list, int position) {
        // An exact 1080 x 1920 layout makes holders only for rows that fit. A position off screen
        // has no holder, and this throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the snackbar on screen, or null. */
    public static String snackbar(View root) {
        // Depth-first search: the first snackbar_text in child order wins.
        if (root.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = snackbar(((ViewGroup) root).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The server's whole reply to a GET of endpoint. */
    public static String json(String endpoint) {
        return SERVER.call("GET", endpoint, null, null).json;
    }

    /** The "result" list the server gives for an endpoint (body null: GET). */
    public static JsonArray reply(String endpoint, String body) {
        String json = SERVER.call(body == null ? "GET" : "POST", endpoint, null, body).json;
        // Gson gives null here if the reply has no "result" member.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("result");
    }

    /** Four running totals a day (infected, currently sick, recovered, death), each entry carrying its date. */
    public static void assertLine(LineData data, JsonArray trend) {
        // This order must match the order of the data sets in the chart: index k uses keys[k].
        String[] keys = {"infected", "currentlySick", "recovered", "death"};
        assertEquals(4, data.getDataSetCount());
        for (int k = 0; k < 4; k++) {
            IDataSet<?> set = data.getDataSetByIndex(k);
            assertEquals(trend.size(), set.getEntryCount());
            for (int i = 0; i < trend.size(); i++) {
                JsonObject day = trend.get(i).getAsJsonObject();
                // A delta of 0 means each y value must equal the day's figure exactly.
                assertEquals(day.get(keys[k]).getAsFloat(), set.getEntryForIndex(i).getY(), 0f);
                assertEquals(day.get("onsetDate").getAsString(), set.getEntryForIndex(i).getData());
            }
        }
    }
}

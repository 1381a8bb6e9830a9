package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import om.gov.moh.tarassudapplication.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StandInServer;

/** Signs a number in with the stand-in server and opens the home screen (test helper). */
final class Home {
    static final StandInServer SERVER = StandInServer.start();

    private Home() {
    }

    /** Signs mobile in, with copies of the registry cases given linked to it. */
    static void signIn(String mobile, String... caseIds) {
        String token = "h3-" + mobile;
        SERVER.state.tokens.put(token, mobile);
        ArrayList<JsonObject> cases = new ArrayList<>();
        for (String id : caseIds) {
            for (com.google.gson.JsonElement e : SERVER.state.data.getAsJsonArray("cases")) {
                if (e.getAsJsonObject().get("caseId").getAsString().equals(id)) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    copy.addProperty("mobile", mobile);
                    cases.add(copy);
                }
            }
        }
        SERVER.state.cases.put(mobile, cases);
        RuntimeEnvironment.getApplication().getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit()
                .putString("access_token", token).putString("username", mobile).commit();
    }

    /** The main screen once home has its cases. */
    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home(activity) != null && home(activity).caseResponse != null);
        return activity;
    }

    static CasesHomeFragment home(MainActivity activity) {
        return (CasesHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(CasesHomeFragment.class.getSimpleName());
    }

    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper until condition holds (the server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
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

    /** The text of the snackbar on screen, or null. */
    static String snackbar(View root) {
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
}

package om.gov.moh.tarassudapplication.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import om.gov.moh.tarassudapplication.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StandInServer;

/** Hosts the older screens in the main activity against the stand-in server (test helper). */
final class Screens {
    static final StandInServer SERVER = StandInServer.start();

    private Screens() {
    }

    /** Signs mobile in (token in the server and the prefs) and opens the main activity. */
    static MainActivity signedIn(String mobile) {
        SERVER.state.tokens.put("h6-" + mobile, mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).edit()
                .putString("access_token", "h6-" + mobile).putString("username", mobile).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Hosts fragment through the activity's navigateTo and returns it once it is resumed. */
    static <T extends Fragment> T host(MainActivity activity, T fragment) {
        activity.navigateTo(fragment, fragment.getClass().getSimpleName());
        waitFor(fragment::isResumed);
        return fragment;
    }

    /** The fragment of that type now resumed in the activity, or null. */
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

    /** Lays the list out so that its rows exist, and gives row position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

package om.gov.moh.tarassudapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import stubs.server.StandInServer;

/**
 * The start (README "Start the app"): launches the launcher activity against the stand-in server,
 * writes what each screen shows to target/start/screen.txt and, run with
 * -Drobolectric.graphicsMode=NATIVE, a picture of it as PNG; then it agrees to the disclaimer and
 * does the same for the login screen. (The mode is a run setting, not an annotation, so that this
 * class shares the Robolectric sandbox of the other tests in a full run.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * The output directory can be set with -Dtarassud.start.dir. Otherwise it is relative to the
     * working directory.
     */
    private final File dir = new File(System.getProperty("tarassud.start.dir", "target/start"));

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // The result is ignored: an existing directory is fine.
        dir.mkdirs();
        // Auto-flush is on and the encoding is UTF-8, so non-ASCII screen text is written as
        // shown.
        try (PrintStream out = new PrintStream(new FileOutputStream(new File(dir, "screen.txt")), true, "UTF-8")) {
            DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().visible().get();
            ArrayList<String> texts = show(disclaimer, "disclaimer", out);
            // The agree text must be on screen, since the click below finds the button by that
            // text.
            assertTrue(texts.contains(disclaimer.getString(R.string.agree)));
            LoginTest.button(disclaimer, disclaimer.getString(R.string.agree)).performClick();
            // The intent the disclaimer fired starts the login screen, so login opens with
            // whatever extras the disclaimer passed.
            Intent next = shadowOf(disclaimer).getNextStartedActivity();
            show(Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get(), "login", out);
        }
        // The file is echoed only after the try block has closed the stream, so every line is in
        // it.
        System.out.print(new String(java.nio.file.Files.readAllBytes(new File(dir, "screen.txt").toPath()), StandardCharsets.UTF_8));
    }

    private ArrayList<String> show(Activity activity, String name, PrintStream out) throws Exception {
        View root = activity.getWindow().getDecorView();
        ArrayList<String> texts = new ArrayList<>();
        collect(root, texts);
        out.println("== " + activity.getClass().getSimpleName() + " (" + name + ".png)");
        for (String text : texts) {
            out.println("  " + text);
        }
        // Without native graphics there is nothing real to draw, so only the texts are recorded.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return texts;
        }
        // createBitmap rejects a width or height of 0, so the root must already be laid out.
        // visible() above sees to that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return texts;
    }

    private static void collect(View view, ArrayList<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence hint = text.getHint();
            // An empty field with a hint is listed as the hint in brackets, e.g. "[Phone]". An
            // empty field without a hint is left out.
            if (text.length() > 0 || hint != null) {
                texts.add(text.length() > 0 ? text.getText().toString() : "[" + hint + "]");
            }
        }
        // The walk is depth-first, so the listed order follows the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

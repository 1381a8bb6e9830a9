package callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * The protected-apps dialog's "don't show again" box: ticked, the check is skipped from then on.
 */
public final class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences.Editor editor;

    public DontShowAgainListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking writes false again, so the check returns. apply() saves in the background
        // without blocking the UI thread.
        editor.putBoolean("skipProtectedAppCheck", isChecked);
        editor.apply();
    }
}

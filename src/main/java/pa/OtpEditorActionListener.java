package pa;

import android.view.KeyEvent;
import android.widget.TextView;

import om.gov.moh.tarassudapplication.LoginActivity;

/**
 * The keyboard's action on the OTP field logs in, as the Login button does.
 */
public final class OtpEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity activity;

    public OtpEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // This clicks for any action id or key event. The result tells the keyboard whether a
        // listener handled it.
        return activity.loginButton.performClick();
    }
}

package pa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import om.gov.moh.tarassudapplication.LoginActivity;

/**
 * The keyboard's action on the mobile number field asks for the OTP, as the Get OTP button does.
 */
public final class MobileEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity activity;

    public MobileEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // While the button is hidden the action is not consumed, so the keyboard's default
        // handling applies. performClick is true only when a listener ran.
        return activity.getOtpButton.getVisibility() == View.VISIBLE && activity.getOtpButton.performClick();
    }
}

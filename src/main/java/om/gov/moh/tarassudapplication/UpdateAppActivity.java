package om.gov.moh.tarassudapplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened instead of the app when the server reports a newer version: tells the user the app must
 * be updated before it can be used.
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
    }
}

/*
 * Shows the disclaimer screen in the language saved in preferences; agreeing closes it and opens
 * the login screen, while disagreeing only closes it.
 */
package om.gov.moh.tarassudapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class DisclaimerActivity extends AppCompatActivity {

    /**
     * finish() only marks the activity to close, so the login screen still starts after it.
     */
    public void agree(View view) {
        finish();
        startActivity(new Intent(DisclaimerActivity.this, LoginActivity.class));
    }

    public void disagree(View view) {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        // Falls back to the device language when no choice has been saved.
        String language = prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        config.setLocale(locale);
        // Must run before setContentView so the layout inflates with the chosen locale's strings.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_disclaimer);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all saved state, so nothing is restored when the activity is
        // recreated.
        outState.clear();
    }
}

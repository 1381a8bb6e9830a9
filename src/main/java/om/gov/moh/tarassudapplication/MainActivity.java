/*
 * Hosts the main screen: a navigation drawer whose fixed items (home, language switch, about,
 * logout) are joined by items fetched from the server, and a container where navigateTo swaps
 * fragments. onCreate applies the saved language and may offer a device "Protected Apps" settings
 * screen. It then wires the toolbar and drawer, and when online with Play services available calls
 * loadMenuItems, which stores the parsed menu in menuResponse so onNavigationItemSelected can map
 * server item ids to page URLs. A stored access_token in the api_auth_token preferences decides
 * whether logout is shown, builds authHeader, and makes onResume restore or open the home
 * fragment. While the activity is started, a local broadcast receiver sends each new push token to
 * the server using the same preferences and header. The language is kept in language_prefs and
 * reapplied in onCreate and onResume; choosing the other language saves it and restarts the
 * activity.
 */
package om.gov.moh.tarassudapplication;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import json.JsonParser;

import callbacks.CancelListener;
import callbacks.DontShowAgainListener;
import callbacks.LogoutListener;
import callbacks.OpenSettingsListener;
import callbacks.TokenCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import app.ui.CasesHomeFragment;
import app.ui.CertificateFragment;

import app.listener.FragmentNavigator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import app.covid.model.MenuResponse;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import javax.net.ssl.SSLSocketFactory;

import api.ApiClient;
import api.ApiService;
import utils.ApiServiceHolder;
import utils.CustomTypefaceSpan;
import utils.ProtectedAppIntents;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements FragmentNavigator, NavigationView.OnNavigationItemSelectedListener {

    /**
     * A named reference to the activity, used inside the anonymous receiver and callback, where
     * this would mean the inner object.
     */
    public final MainActivity self = this;

    /**
     * Current language code; it starts as the device language and is overwritten by setLanguage,
     * which onCreate calls with the saved choice before the layout is built.
     */
    public String language = Locale.getDefault().getLanguage();

    /**
     * Returns whichever fragment now fills fl_main_container, or null before the first
     * transaction; onBackPressed and onResume branch on its type.
     */
    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    public NavigationView navView;
    public DrawerLayout drawerLayout;
    public TextView connectionMessage;
    /**
     * Last menu parsed by loadMenuItems, null until a request succeeds with code 0;
     * onNavigationItemSelected reads it to find the URLs for server items.
     */
    public MenuResponse menuResponse;
    /**
     * Built in onCreate only when an access_token is stored, so it stays null for a signed-out
     * user.
     */
    public String authHeader;
    /**
     * Set in onCreate from ApiClient; the token receiver and loadMenuItems both call through it,
     * so neither may run before onCreate has set it.
     */
    public ApiService api;



    public static final int DEFAULT_FLAGS = 0;


    /**
     * Fires for the "MyNewToken" broadcast while the activity is started. The extras must be
     * present, or requireNonNull throws. With no stored username (not signed in) nothing is sent:
     * login registers the device itself.
     */
    public final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Objects.requireNonNull(extras);
            String tokenID = extras.getString("token");

            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            if (self.getSharedPreferences("api_auth_token", MODE_PRIVATE).getString("username", "").isEmpty()) {
                return;
            }

            // Long.parseLong requires the stored username to be all digits; "12345" becomes the
            // number 12345, while any other text throws NumberFormatException here.
            paramsMap.put("mobileNo", Long.parseLong(self.getSharedPreferences("api_auth_token", MODE_PRIVATE).getString("username", "")));
            paramsMap.put("source", "Android");
            paramsMap.put("deviceId", tokenID);
            // privPerscode falls back to 0 when it was never stored.
            paramsMap.put("privPerscode", self.getSharedPreferences("api_auth_token", MODE_PRIVATE).getLong("privPerscode", 0L));

            // The reply is handled by TokenCallback, which is given this activity and the token
            // that was sent.
            api.registerDevice(authHeader, paramsMap).enqueue(new TokenCallback(self, tokenID));
        }
    };

    public final void setLanguage(String lang, boolean restart) {
        language = lang;
        // Setting both the default locale and the resource configuration makes later getString
        // calls and newly inflated views use lang; views already on screen keep their old text.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        configuration.setLocale(locale);
        self.getResources().updateConfiguration(configuration, self.getResources().getDisplayMetrics());
        // Finishing this instance and starting a new one from the same intent makes onCreate
        // rebuild every view and drawer title in the new language.
        if (restart) {
            Intent intent = this.getIntent();
            this.finish();
            this.startActivity(intent);
        }
    }

    public final boolean isNightMode() {
        // uiMode's night bits are masked; only UI_MODE_NIGHT_YES means night mode is
        // on, so night off and undefined both count as day.
        return (self.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public final void showLogoutDialog() {
        AlertDialog.Builder alertDialog;
        // In night mode the builder takes the device's dark theme, so the dialog matches.
        if (isNightMode())
            alertDialog = new AlertDialog.Builder(self, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        else
            alertDialog = new AlertDialog.Builder(self);


        alertDialog.setMessage(self.getResources().getString(R.string.logout_confirm));
        // Not cancelable, so only Yes (LogoutListener) or No (CancelListener) closes it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(self.getResources().getString(R.string.yes), new LogoutListener(this));
        alertDialog.setNegativeButton(self.getResources().getString(R.string.no), new CancelListener());
        AlertDialog alerd = alertDialog.create();
        // Skipped when the activity is finishing, because its window may already be going away.
        if (!this.isFinishing()) {
            alerd.show();
        }
    }

    public final void showHomeFragment(boolean initiateSync) {

        // initiateSync is passed to the fragment unchanged; refresh passes true when online, while
        // the drawer, onResume and the offline path pass false.
        CasesHomeFragment homeFragment = CasesHomeFragment.newInstance(initiateSync);
        navigateTo(homeFragment, CasesHomeFragment.class.getSimpleName());
    }

    public final String getSavedLanguage() {
        // With nothing saved, the device language is returned; onCreate then saves whatever it
        // applied, so later reads find a stored value.
        return getSharedPreferences("language_prefs", MODE_PRIVATE).getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    public final void saveLanguage(String language) {
        SharedPreferences.Editor editor = getSharedPreferences("language_prefs", MODE_PRIVATE).edit();
        editor.putString("LANGUAGE_SELECTED", language);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value, so an immediate getSavedLanguage sees it.
        editor.apply();
    }

    /**
     * Without a connection it shows home without syncing and reports the failure. With one, it
     * hides the offline message, reloads the server menu only when the availability check returns
     * SUCCESS, and opens home with a sync.
     */
    public void refresh(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Connectivity is judged from the active network only; a null manager or a null network
        // counts as offline.
        NetworkInfo activeNetworkInfo =

                connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isConnected) {
            this.showHomeFragment(false);
            // The snackbar is anchored on connectionMessage, so onCreate must have found that view
            // before refresh can run.
            Snackbar snackbar = Snackbar.make(connectionMessage, self.getResources().getString(R.string.refresh_faild_msg), Snackbar.LENGTH_LONG);
            snackbar.show();
            Toast.makeText(self, self.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            this.connectionMessage.setVisibility(View.GONE);
            Menu navigationMenu = this.navView.getMenu();
            int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(self);
            if (availability == ConnectionResult.SUCCESS) {
                this.loadMenuItems(navigationMenu);
            }
            this.showHomeFragment(true);
        }

    }

    public final void loadMenuItems(Menu navigationMenu) {

        // The map is empty for a signed-out user; otherwise mobileNo holds the username parsed as
        // a number, as in the token receiver.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        String username = self.getSharedPreferences("api_auth_token", MODE_PRIVATE).getString("username", "");
        if (username != null && !username.isEmpty()) {
            paramsMap.put("mobileNo", Long.parseLong(username));
        }

        // The call is asynchronous: the callback fires after the drawer is already shown with its
        // fixed items. A network failure is ignored, and the drawer stays as it was.
        api.getMenu(paramsMap).enqueue(new Callback<ResponseBody>() {

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Results that arrive after the activity has begun finishing are dropped.
                if (self != null && !isFinishing()) {
                    if (response.isSuccessful() && response.code() == 200) {
                        String responseStr;
                        try {
                            ResponseBody body = response.body();
                            if (body == null) {
                                return;
                            }

                            // body.string() reads the whole body once; the same text feeds both
                            // the code check and the full parse into MenuResponse.
                            responseStr = body.string();
                            JSONObject json = new JSONObject(responseStr);

                            // Only code 0 counts as success; any other code leaves menuResponse
                            // and the drawer unchanged.
                            if (json.getInt("code") == 0) {
                                JsonParser parser = new JsonParser();
                                // menuResponse is replaced before the loop, so the ids added here
                                // can be resolved later by onNavigationItemSelected.
                                MainActivity.this.menuResponse = parser.fromJson(MenuResponse.class, responseStr);
                                if (menuResponse == null) {
                                    return;
                                }

                                // Entry i is added with order i + 2, so server items follow the
                                // fixed items in list order: index 0 gets order 2, and index 3
                                // gets order 5.
                                for (int i = 0; i < menuResponse.getResults().size(); i++) {
                                    // Only type "S" entries are added, and an id already in the
                                    // menu is skipped, so a second call from refresh adds no
                                    // duplicates.
                                    if (menuResponse.getResults().get(i).getMenuType().equals("S")
                                            && navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()) == null) {

                                        // Entries with id 1011 are never added. The title is the
                                        // English name when the saved language is "en" and the NLS
                                        // name otherwise, both styled with the menu font.
                                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(self) == ConnectionResult.SUCCESS
                                                && menuResponse.getResults().get(i).getMenuId() != 1011) {

                                            if (getSavedLanguage().equals("en")) {
                                                navigationMenu.add(R.id.mainMenu, menuResponse.getResults().get(i).getMenuId(), i + 2, styleMenuTitle(menuResponse.getResults().get(i).getMenuName()));
                                            } else {
                                                navigationMenu.add(R.id.mainMenu, menuResponse.getResults().get(i).getMenuId(), i + 2, styleMenuTitle(menuResponse.getResults().get(i).getMenuNameNls()));
                                            }
                                        }
                                    }
                                    // Icons are applied only to results that are in the menu;
                                    // ones skipped above are passed over. "twit2" must be tested
                                    // before "twit" because any class containing "twit2" also
                                    // contains "twit".
                                    if (navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()) == null) {
                                        continue;
                                    }
                                    if (menuResponse.getResults().get(i).getIconClass().contains("casereg")) {
                                        navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()).setIcon(R.drawable.case_register);
                                    } else if (menuResponse.getResults().get(i).getIconClass().contains("caselist")) {
                                        navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()).setIcon(R.drawable.case_listing);
                                    } else if (menuResponse.getResults().get(i).getIconClass().contains("twit2")) {
                                        navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()).setIcon(R.drawable.moh_tw);
                                    } else if (menuResponse.getResults().get(i).getIconClass().contains("twit")) {
                                        navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()).setIcon(R.drawable.omanvscorona);
                                    } else if (menuResponse.getResults().get(i).getIconClass().contains("manual")) {
                                        navigationMenu.findItem(menuResponse.getResults().get(i).getMenuId()).setIcon(R.drawable.user_manual);
                                    }
                                }

                            }

                        } catch (IOException | JSONException e) {
                            // Read and parse errors are only logged; items added before the error
                            // stay in the menu.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard when a touch ends or moves outside the focused EditText; edit
        // fields whose class is under android.webkit are left alone.
        View currnetFocusView = this.getCurrentFocus();

        if (currnetFocusView != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && currnetFocusView instanceof EditText && !currnetFocusView.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            currnetFocusView.getLocationOnScreen(scrcoords);
            // The raw screen point is converted into the parent's coordinates to compare with the
            // view's bounds. Example: a view with left 20 drawn at screen x 120, touched at raw x
            // 100, gives x = 100 + 20 - 120 = 0, which is left of 20, so the keyboard is hidden.
            float x = ev.getRawX() + currnetFocusView.getLeft() - scrcoords[0];
            float y = ev.getRawY() + currnetFocusView.getTop() - scrcoords[1];
            if (x < currnetFocusView.getLeft() || x > currnetFocusView.getRight() || y < currnetFocusView.getTop() || y > currnetFocusView.getBottom()) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * The home fragment shows the action bar (VISIBLE); every other fragment hides it
     * (GONE).
     */
    @Override
    public final void navigateTo(Fragment fragment, String tag) {
        if (fragment instanceof CasesHomeFragment) {
            this.setActionBarVisible(View.VISIBLE);
        } else {
            this.setActionBarVisible(View.GONE);
        }

        // A tag not yet known to the manager marks a new destination: the container's views are
        // cleared and the replace goes on the back stack.
        if (this.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            FrameLayout flmain = this.findViewById(R.id.fl_main_container);
            flmain.removeAllViews();
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // commitAllowingStateLoss lets this run after state has been saved without throwing;
            // such a transaction can be lost if the activity is then recreated.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_right_to_left, R.anim.exist_right_to_left, R.anim.enter_left_to_right, R.anim.exit_left_to_right)
                    .replace(R.id.fl_main_container, fragment, tag)
                    // add the transaction to the back stack under the fragment's tag
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        } else {
            // The tag is already known, as when onResume re-shows the current fragment, so the
            // fragment is replaced without a new back stack entry and Back does not pass through
            // it twice.
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_right_to_left, R.anim.exist_right_to_left, R.anim.enter_left_to_right, R.anim.exit_left_to_right)
                    .replace(R.id.fl_main_container, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void goBack() {
        // Goes through onBackPressed, so a goBack issued while home is showing sends the task to
        // the background.
        this.onBackPressed();
    }

    /** The TLS socket factory the Application built, for the screens that send through Volley. */
    @Override
    public final SSLSocketFactory getSslSocketFactory() {
        return ((BeaconNotification) getApplication()).sslSocketFactory;
    }

    /**
     * The drawer: home, the language not in use (saved, then the activity restarts in it), the
     * about page, logout, and the server's items by their menuId, each opening its page in the
     * saved language. Every choice closes the drawer.
     */
    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The item's title doubles as the fragment tag below, so choosing the same about or server
        // page again reuses its tag and adds no second back stack entry.
        String title = String.valueOf(item.getTitle());
        if (id == R.id.nav_home) {
            this.showHomeFragment(false);
        } else if (id == R.id.nav_arabic || id == R.id.nav_english) {
            String lang = id == R.id.nav_arabic ? "ar" : "en";
            this.saveLanguage(lang);
            // restart is true, so the activity is relaunched in the chosen language and the drawer
            // close below runs on the old instance.
            this.setLanguage(lang, true);
        } else if (id == R.id.nav_about) {
            String page = getSavedLanguage().equals("en") ? "about.html" : "about-ar.html";
            this.navigateTo(CertificateFragment.newInstance("file:///android_asset/" + page, title, false), title);
        } else if (id == R.id.nav_logout) {
            this.showLogoutDialog();
        } else if (menuResponse != null) {
            for (MenuResponse.MenuEntry menu : menuResponse.getResults()) {
                if (menu.getMenuId() == id) {
                    String url = getSavedLanguage().equals("en") ? menu.getTemplateUrl() : menu.getTemplateUrlNls();
                    this.navigateTo(CertificateFragment.newInstance(url, title, false), title);
                    break;
                }
            }
        }
        this.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Any value other than VISIBLE hides the bar. requireNonNull fails if the theme supplies no action
     * bar.
     */
    @Override
    public final void setActionBarVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            ActionBar actionBar = this.getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.show();
        } else {
            ActionBar actionBar = this.getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.hide();
        }
    }

    public void logoutUser(View view) {
        this.showLogoutDialog();
    }

    @Override
    public final void onBackPressed() {
        Fragment currentFragment = this.getCurrentFragment();
        // On home, Back moves the whole task to the background rather than popping home off the
        // back stack, which would leave the container empty.
        if (currentFragment instanceof CasesHomeFragment) {
            this.moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before setContentView so the layout inflates in it, then
        // written back so the preference holds a value after the first start.
        this.setLanguage(this.getSavedLanguage(), false);
        this.saveLanguage(language);

        // create the shared holder instance once
        synchronized (ApiServiceHolder.class) {
            if (ApiServiceHolder.instance == null) {
                synchronized (ApiServiceHolder.class) {
                    if (ApiServiceHolder.instance == null) {
                        ApiServiceHolder.instance = new ApiServiceHolder();
                    }
                }
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getResources().getFont(R.font.sky);
        }
        setContentView(R.layout.activity_main);


        SharedPreferences prefs = self.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        boolean skipAppCheck = prefs.getBoolean("skipProtectedAppCheck", false);

        // The protected-apps prompt runs on each launch until skipProtectedAppCheck is set.
        if (!skipAppCheck) {


            SharedPreferences.Editor preferencesEditor = prefs.edit();
            boolean shown = false;

            for (Iterator<Intent> iterator = ProtectedAppIntents.intents.iterator(); iterator.hasNext(); ) {
                Intent intent = iterator.next();

                // An intent counts only if some installed activity resolves it; the first such
                // intent gets the dialog.
                if (self.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    shown = true;
                    AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(self, null);
                    dontShowAgain.setText(this.getString(R.string.alert_dont_show_again));
                    dontShowAgain.setOnCheckedChangeListener(new DontShowAgainListener(preferencesEditor));

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(self);
                    builder.setTitle(Build.MANUFACTURER + " Protected Apps");
                    builder.setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", self.getString(R.string.app_name)));
                    builder.setView(dontShowAgain);
                    builder.setPositiveButton("Go to settings", new OpenSettingsListener(this, intent));
                    // The platform's Cancel text for the negative button, which dismisses
                    // without a listener.
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                    // only the first matching settings screen is offered
                    break;
                }
            }

            // No intent resolved on this device, so the flag is saved and the scan is not repeated
            // on later launches.
            if (!shown) {
                preferencesEditor.putBoolean("skipProtectedAppCheck", true);
                preferencesEditor.apply();
            }

        }

        // The service must exist before loadMenuItems runs further down and before onStart
        // registers the token receiver.
        api = ApiClient.getInstance().getService();

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        this.drawerLayout = drawer;
        // The toggle ties the toolbar's navigation icon to the drawer, opening and closing it and
        // animating the arrow as the drawer slides.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // tint the toggle's arrow drawable
        DrawerArrowDrawable arrowDrawable = drawerToggle.getDrawerArrowDrawable();
        int color = this.getResources().getColor(R.color.colorRed);
        Paint arrowPaint = arrowDrawable.getPaint();
        // The paint is changed and redrawn only when its colour differs from colorRed.
        if (color != arrowPaint.getColor()) {
            arrowPaint.setColor(color);
            arrowDrawable.invalidateSelf();
        }


        // The toggle must be registered as a drawer listener before syncing, or its icon would not
        // follow drawer slides.
        this.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        connectionMessage = this.findViewById(R.id.tv_connection_msg);


        NavigationView navigationView = findViewById(R.id.nav_view);
        this.navView = navigationView;

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each icon's own colours instead of tinting them all alike.
        this.navView.setItemIconTintList(null);
        Menu navigationMenu = this.navView.getMenu();

        // Each fixed item's title is set again through styleMenuTitle so it uses the same font as
        // the server items.
        String title = self.getResources().getString(R.string.home);
        MenuItem navItem = navigationMenu.findItem(R.id.nav_home);
        navItem.setTitle(styleMenuTitle(title));
        title = self.getResources().getString(R.string.arabic);
        navItem = navigationMenu.findItem(R.id.nav_arabic);
        navItem.setTitle(styleMenuTitle(title));
        title = self.getResources().getString(R.string.english);
        navItem = navigationMenu.findItem(R.id.nav_english);
        navItem.setTitle(styleMenuTitle(title));
        title = self.getResources().getString(R.string.about_the_app);
        navItem = navigationMenu.findItem(R.id.nav_about);
        navItem.setTitle(styleMenuTitle(title));
        title = self.getResources().getString(R.string.logout);
        navItem = navigationMenu.findItem(R.id.nav_logout);
        navItem.setTitle(styleMenuTitle(title));

        // In night mode the language group header gets the MyTheme text appearance across its
        // whole title.
        if (isNightMode()) {

            MenuItem menuItem = navigationMenu.findItem(R.id.language);

            SpannableString styledTitle = new SpannableString(menuItem.getTitle());
            styledTitle.setSpan(new TextAppearanceSpan(this, R.style.MyTheme), 0, styledTitle.length(), 0);
            menuItem.setTitle(styledTitle);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo =

                connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // Offline, the server menu is not requested here; refresh can load it later.
        if (isConnected) {
            int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(self);
            if (availability == ConnectionResult.SUCCESS) {
                // loadMenuItems : Funtion loads menu items with API call
                this.loadMenuItems(navigationMenu);
            }
            self.getSharedPreferences("api_auth_token", MODE_PRIVATE).contains("access_token");

        }

        // Only the other language is offered: "ar" hides the Arabic item, and any other code hides
        // the English one.
        if (language.equals("ar")) {
            navItem = navigationMenu.findItem(R.id.nav_arabic);
            navItem.setVisible(false);
        } else {
            navItem = navigationMenu.findItem(R.id.nav_english);
            navItem.setVisible(false);
        }
        // Check user is loged In or Not


        ImageView img_logout = this.findViewById(R.id.iv_logout);


        // The presence of access_token is the signed-in test used here and in onResume; it shows
        // both logout controls and builds authHeader from the token.
        if (self.getSharedPreferences("api_auth_token", MODE_PRIVATE).contains("access_token")) {
            navItem = navigationMenu.findItem(R.id.nav_logout);
            navItem.setVisible(true);
            img_logout.setVisibility(View.VISIBLE);
            authHeader = ApiClient.authHeader(self.getSharedPreferences("api_auth_token", MODE_PRIVATE).getString("access_token", null));
        } else {
            // The logout image is not changed here, so it keeps the visibility set in the layout.
            navItem = navigationMenu.findItem(R.id.nav_logout);
            navItem.setVisible(false);
        }
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Logs each extra key and value of getIntent() for debugging; nothing else is done with
        // them.
        if (this.getIntent().getExtras() != null) {
            Log.d("MainActivityintent", "NOTIFICATION: " + this.getIntent().getExtras());
            Iterator<String> keyIterator = this.getIntent().getExtras().keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object value = this.getIntent().getExtras().get(key);

                Log.d("MainActivity-intent", "Key: " + key + " Value: " + value);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated allows an options menu that has no items.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The saved locale is reapplied on every resume, so resources loaded from here on follow
        // it.
        this.setLanguage(this.getSavedLanguage(), false);
        boolean loggedIn = self.getSharedPreferences("api_auth_token", MODE_PRIVATE).contains("access_token");
        // Signed-out users get no fragment from this method.
        if (loggedIn) {

            if (this.getCurrentFragment() != null) {
                if (getCurrentFragment() instanceof CasesHomeFragment) {
                    this.setActionBarVisible(View.VISIBLE);
                } else {
                    this.setActionBarVisible(View.GONE);
                }
                // The current fragment is passed back with its own tag, which the manager already
                // knows, so navigateTo takes its branch without a back stack entry.
                this.navigateTo(this.getCurrentFragment(), this.getCurrentFragment().getTag());
            } else {
                this.setActionBarVisible(View.VISIBLE);
                // With no fragment yet, as on a first start, home is opened without a sync.
                this.showHomeFragment(false);
            }

        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("MyNewToken");
        // The receiver is registered only between onStart and onStop, so tokens broadcast while
        // the activity is stopped are not sent from here.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, filter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards what super just saved, including fragment state, so a
        // recreated activity restores no fragments from this bundle.
        outState.clear();
    }

    public final SpannableString styleMenuTitle(String title) {

        // Below API 26 the typeface stays null and is passed to CustomTypefaceSpan as is.
        Typeface typeface = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeface = getResources().getFont(R.font.sky);
        }

        SpannableString styledTitle = new SpannableString(title);

        // The span covers the whole title, and SPAN_INCLUSIVE_INCLUSIVE extends it to text later
        // inserted at either end.
        styledTitle.setSpan(new CustomTypefaceSpan(typeface), 0, styledTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return styledTitle;
    }

}

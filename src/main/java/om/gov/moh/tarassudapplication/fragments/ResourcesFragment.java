/*
 * Shows a two-column grid of resource items and sends each tapped item to a screen or an external
 * app. onCreate takes regional and country statistics from the arguments, and onItemClick later
 * passes them on to MapFragment. On its first call only, onCreateView posts the stored mobile
 * number to a natively supplied endpoint and attaches a ResourcesAdapter to the grid; the response
 * goes to ResourcesSuccessListener or ResourcesErrorListener. While the fragment is resumed, a
 * DataRefreshReceiver waits for the "TEST" broadcast and copies itemModel's items into the
 * adapter. Tapping the header opens a hotline picker dialog, which onDestroy dismisses.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.covid.model.CountryStatsResponse;
import app.covid.model.WilayaStatsResponse;
import app.core.shared.main.adapters.ResourcesAdapter;
import app.core.shared.main.fragments.CancelClickListener;
import app.core.shared.main.fragments.HotlineClickListener;
import app.core.shared.main.fragments.ItemDetailFragment;
import app.core.shared.main.fragments.ResourcesErrorListener;
import app.core.common.support.JsonRequest;
import app.core.shared.main.fragments.ResourcesSuccessListener;
import app.core.shared.main.fragments.ServicesFragment;
import app.ui.CertificateFragment;
import app.core.shared.main.interfaces.FigureCallback;
import app.listener.FragmentNavigator;
import app.core.shared.main.utils.ItemModel;
import api.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONObject;

public class ResourcesFragment extends Fragment implements FigureCallback {

    /**
     * Set in onCreate from ARG_PARAM2 and forwarded unchanged to MapFragment under the same key.
     * It stays null if the argument was absent.
     */
    public ArrayList<WilayaStatsResponse.RegionWithWilayatStat> cardItems;
    /**
     * Works like cardItems, but is read from and forwarded under ARG_PARAM3.
     */
    public ArrayList<CountryStatsResponse.CountryStat> menuItems;
    public RecyclerView recyclerView;
    public ResourcesAdapter resourcesAdapter;
    public LoadingDialog loader;
    public View rootView;
    public Context context;
    public FragmentNavigator host;
    public RequestQueue requestQueue;
    /**
     * Read by DataRefreshReceiver, so it must be non-null by the time a matching broadcast
     * arrives.
     */
    public ItemModel itemModel;

    // Native library that provides the encoded endpoint paths
    static {
        System.loadLibrary("keys");
    }

    /**
     * Returns Base64 text that onCreateView decodes into the endpoint path.
     */
    public native String getResourcesItemsApi();

    /**
     * An inner, non-static class, so it reaches this fragment's adapter and itemModel. The private
     * constructor lets only the fragment create it.
     */
    public class DataRefreshReceiver extends BroadcastReceiver {
        private DataRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume already admits only this action, so the check
            // repeats that limit.
            if (intent.getAction().equals("TEST")) {
                // Assigns the list reference itself, so the adapter and itemModel then share one
                // list object.
                resourcesAdapter.items = itemModel.items;
                // Notifies the adapter's observers that the data changed
                resourcesAdapter.notifyDataSetChanged();
            }
        }
    }
    public DataRefreshReceiver refreshReceiver;
    public Dialog hotlinesDialog;

    public ResourcesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not return null, or the next line throws NullPointerException. A
        // missing key only leaves the matching list null.
        Bundle args = getArguments();
        if (args.getSerializable("ARG_PARAM2") != null) {
            cardItems = (ArrayList<WilayaStatsResponse.RegionWithWilayatStat>) args.getSerializable("ARG_PARAM2");
        }
        if (args.getSerializable("ARG_PARAM3") != null) {
            menuItems = (ArrayList<CountryStatsResponse.CountryStat>) args.getSerializable("ARG_PARAM3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, queue, request and adapter are built once. Returning to the fragment reuses
        // them and sends no new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_resources, container, false);
            // Tapping the header area opens the hotline picker.
            rootView.findViewById(R.id.consLayout).setOnClickListener(view ->
                    this.hotline()
            );
            recyclerView = rootView.findViewById(R.id.main_recycler_view);
            // HTTPS goes through the host's SSL socket factory, so onAttach must have stored host
            // first.
            requestQueue = Volley.newRequestQueue(context, new com.android.volley.toolbox.HurlStack(null, host.getSslSocketFactory()));
            loader = new LoadingDialog(context);
            String finalUrl = Constants.BASE_URL + new String(Base64.decode(getResourcesItemsApi(), Base64.DEFAULT));
            this.loader.show(context);
            Map<String, Object> params = new HashMap<>();
            // The stored username must parse as a long. A user who has not logged in has none, and
            // 0 is sent for them.
            params.put("mobileNo",Long.parseLong(context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).getString("username", "0")) );
            JSONObject body = new JSONObject(params);
            ResourcesSuccessListener responseListener = new ResourcesSuccessListener(this);
            ResourcesErrorListener errorListener = new ResourcesErrorListener(this);
            Request request = new JsonRequest(this, Request.Method.POST,finalUrl , body, responseListener, errorListener);
            // Waits 30000 ms on the first attempt and 60000 ms on the single retry, since Volley
            // grows the timeout by timeout × 1.0 before retrying.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1.0F));
            this.requestQueue.add(request);



            // The adapter is attached after the request is queued. Volley delivers responses on
            // the main thread, so the adapter is in place before any listener can run.
            resourcesAdapter = new ResourcesAdapter(this, context);
            // Two columns, so items 0 and 1 share the first row and items 2 and 3 the second.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Tells the RecyclerView that content changes do not alter its own size, so it can
            // skip relayout for them.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(resourcesAdapter);
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void hotline() {
        // A new dialog is built on each tap and stored in hotlinesDialog so that onDestroy can
        // dismiss it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
        alert.setTitle(getResources().getString(R.string.hotlines));
        // Uses the single-choice row layout for the two fixed entries added below.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("5550100");
        arrayAdapter.add("5550199");
        alert.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener(this));
        // The click listener receives the fragment and this same adapter.
        alert.setAdapter(arrayAdapter, new HotlineClickListener(this, arrayAdapter));
        hotlinesDialog = alert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.hotlinesDialog != null) {
            this.hotlinesDialog.dismiss();
            this.hotlinesDialog = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Still null if onResume has never run.
        if (refreshReceiver != null) {
            // Unregisters the instance registered in onResume. Unregistering a receiver that is not
            // registered throws IllegalArgumentException, so this must only follow onResume.
            context.unregisterReceiver(refreshReceiver);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and reused, so the object registered in onResume is the same one
        // unregistered in onPause.
        if (refreshReceiver == null) {
            refreshReceiver = new DataRefreshReceiver();
        }

        IntentFilter filter = new IntentFilter("TEST");
        // Registered on every resume and unregistered on every pause, so updates arrive only while
        // the fragment is in the foreground.
        context.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.host = (FragmentNavigator)context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empties the bundle, so nothing is saved. The fields are rebuilt from onAttach, onCreate
        // and onCreateView.
        outState.clear();
    }

    @Override
    public <T> void onItemClick(T item, String title, int position) {
        // Items must be ItemModel.Item, or this cast throws ClassCastException. The branches are
        // tried in order, so an id match wins over title and type: an item with id 1020 and type 4
        // opens the cards screen, not the about page.
        ItemModel.Item currentItem = (ItemModel.Item)item;
        if (currentItem.id == 1003) {
            Fragment fragment = new MapFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_PARAM2", cardItems);
            bundle.putSerializable("ARG_PARAM3", menuItems);
            fragment.setArguments(bundle);
            this.host.navigateTo(fragment, title);
        } else if (currentItem.id == 1022) {
            Fragment fragment = new BleViolationFragment();
            fragment.setArguments(new Bundle());
            this.host.navigateTo(fragment, title);
        } else if (currentItem.titleEn.equalsIgnoreCase("Video Call")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vc.meeting-host.example/meeting/join/#/login?t=MEETING_TOKEN"));
            // NEW_TASK lets the intent start from any context, not only from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tries the named browser package first. If it is missing, the catch clears the
            // package and lets any app that handles the link open it, and a second failure
            // propagates.
            intent.setPackage("com.android.chrome");

            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                intent.setPackage(null);
                this.context.startActivity(intent);
            }
        } else if (currentItem.id == 1020) {
            SharedPreferences preferences = this.context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
            boolean isTokenExist = preferences.contains("access_token");
            // Only the key's presence counts as logged in. Without it, LoginActivity opens instead
            // of the cards screen.
            if (isTokenExist) {
                Fragment fragment = new RegisteredCardsFragment();
                fragment.setArguments(new Bundle());
                this.host.navigateTo(fragment, RegisteredCardsFragment.class.getSimpleName());
            } else {
                FragmentActivity activity = this.getActivity();
                Intent intent = new Intent(activity, LoginActivity.class);
                this.startActivity(intent);
            }
        } else if (currentItem.id == 1017) {
            Fragment fragment = new ServicesFragment();
            fragment.setArguments(new Bundle());
            this.host.navigateTo(fragment, ServicesFragment.class.getSimpleName());
        } else if (currentItem.type == null) {
            // Any language code other than "en" selects the Arabic URL and title.
            if (getLanguageCode().equals("en")) {
                this.host.navigateTo(CertificateFragment.newInstance(currentItem.urlEn, currentItem.titleEn, false), title);
            } else {
                this.host.navigateTo(CertificateFragment.newInstance(currentItem.urlAr, currentItem.titleAr, false), title);
            }

        } else if (currentItem.type == 4) {
            if (getLanguageCode().equals("en")) {
                // These branches open bundled asset pages, chosen by language like the branch
                // above.
                this.host.navigateTo(CertificateFragment.newInstance("file:///android_asset/about.html", currentItem.titleEn, false), title);
            } else {
                this.host.navigateTo(CertificateFragment.newInstance("file:///android_asset/about-ar.html", currentItem.titleAr, false), title);
            }

        } else {
            // All remaining items open the detail screen, with the whole item under ARG_PARAM1.
            Fragment fragment = new ItemDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_PARAM1", currentItem);
            fragment.setArguments(bundle);
            this.host.navigateTo(fragment, title);
        }
    }

    @Override
    public <T> void onItemOpen(T item, String title) {
    }


    public final String getLanguageCode() {
        // Falls back to the device locale's language. With nothing stored and the device set to
        // French, the result is "fr", and onItemClick then takes the Arabic branch.
        SharedPreferences prefs = this.context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        String languageCode = prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
        return languageCode;
    }
}

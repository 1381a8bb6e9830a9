/*
 * Fetches and displays the violation records for the mobile number held in preferences. onAttach
 * stores the host context and navigator. onCreateView then uses them to build a Volley queue over
 * the navigator's SSL socket factory and to post the stored username as mobileNo to an endpoint
 * whose path comes from native code as Base64. The outcome goes to ViolationSuccessListener or
 * ViolationErrorListener, each given this fragment, and setUpList fills violationList from a list
 * it is handed. The inflated view is cached in rootView, so the request goes out once per fragment
 * instance.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.core.shared.main.adapters.ViolationAdapter;
import app.core.shared.main.fragments.ViolationErrorListener;
import app.core.common.support.JsonRequest;
import app.core.shared.main.fragments.ViolationSuccessListener;
import app.core.shared.main.interfaces.FigureCallback;
import app.listener.FragmentNavigator;
import api.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONObject;

/**
 * Shows the violation list for the stored mobile number. The view and its request are built once,
 * and later calls to onCreateView reuse that view.
 */
public class BleViolationFragment extends Fragment implements FigureCallback {

    // Native library that provides the encoded endpoint paths
    static{
        System.loadLibrary("keys");
    }

    /**
     * Returns Base64 text that onCreateView decodes into the path appended to Constants.BASE_URL.
     * It is static, so no instance is needed to call it.
     */
    public static native String getBleViolation();
    /**
     * Kept across onCreateView calls. A non-null value means the request has already been sent and
     * the view only needs reattaching.
     */
    public View rootView;
    public Context context;
    public FragmentNavigator navigator;
    public LoadingDialog loader;
    public RequestQueue requestQueue;
    public RecyclerView violationList;
    public TextView alertText;
    public SharedPreferences preferences;
    /**
     * Dismissed and set to null in onDestroy when it holds a dialog.
     */
    public Dialog progressDialog;

    /**
     * Needs violationList set by onCreateView, and context and navigator set by onAttach,
     * before it runs. Otherwise the adapter receives nulls or the calls on violationList throw
     * NullPointerException.
     */
    public static void setUpList(BleViolationFragment fragment, ArrayList data) {
        // The navigator is passed for both of the adapter's last two parameters.
        ViolationAdapter adapter = new ViolationAdapter(
                fragment,
                data,
                fragment.context,
                fragment.navigator,
                fragment.navigator
        );
        // Vertical and not reversed, so item 0 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.context, RecyclerView.VERTICAL, false);
        fragment.violationList.setLayoutManager(layoutManager);
        fragment.violationList.setItemAnimator(new DefaultItemAnimator());
        // Each call creates a new adapter, so calling again with new data replaces the list rather
        // than appending to it.
        fragment.violationList.setAdapter(adapter);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call everything is built and the request is sent. Later calls take the else
        // branch, which keeps the previous list and does not contact the server again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_ble_violation, container, false);
            TextView title = this.rootView.findViewById(R.id.tv_toolbar_title);
            title.setText(getResources().getString(R.string.public_violations));
            ImageButton backButton = this.rootView.findViewById(R.id.ib_toolbar_back_button);
            // The back button is handled by the host navigator, not by the fragment itself.
            backButton.setOnClickListener((v) -> {
                this.navigator.goBack();
            });

            this.loader = new LoadingDialog(this.context);
            // There is no URL rewriter, and HTTPS connections use the socket factory supplied by
            // the host navigator, so onAttach must already have run.
            this.requestQueue = Volley.newRequestQueue(this.context, new com.android.volley.toolbox.HurlStack(null, this.navigator.getSslSocketFactory()));
            this.violationList = this.rootView.findViewById(R.id.rv_violation_cases);
            this.alertText = this.rootView.findViewById(R.id.tv_alert);
            // Must run after onAttach has stored the context.
            this.preferences = this.context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);

            // The native string is Base64-decoded, turned into text with the platform default
            // charset and appended to the base URL.
            String finalUrl = Constants.BASE_URL + new String(Base64.decode(getBleViolation(), Base64.DEFAULT));
            // The dialog is shown before the request is queued, so it is up before any response
            // can arrive.
            this.loader.show(this.context);
            Map<String, Object> params = new HashMap<>();
            // The stored username must be a number. A user who has not logged in has none, and 0 is
            // sent for them.
            params.put("mobileNo",Long.parseLong(this.preferences.getString("username", "0")) );
            // For a stored username of "91234567" the body becomes {"mobileNo":91234567}, a number
            // rather than a string.
            JSONObject body = new JSONObject(params);

            ViolationSuccessListener responseListener = new ViolationSuccessListener(this);
            ViolationErrorListener errorListener = new ViolationErrorListener(this);
            Request request = new JsonRequest(this, Request.Method.POST,finalUrl , body, responseListener, errorListener);
            // The first attempt waits 30000 ms. Volley adds timeout × multiplier on a retry, so
            // the single retry waits 60000 ms, about 90 s in all before the error listener runs.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1.0F));
            this.requestQueue.add(request);
        } else {
            // A View can have only one parent, and handing back one still attached to its old
            // container makes the later add throw IllegalStateException, so it is detached first.
            if (this.rootView.getParent() != null) {
                ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
            }
        }

        return this.rootView;


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The context must implement FragmentNavigator, or this cast throws
        // ClassCastException.
        this.navigator = (FragmentNavigator)context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empties the bundle, so no values are saved for this fragment. After recreation the
        // fields are built again by onAttach and onCreateView.
        outState.clear();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // The guard lets destruction proceed when no dialog is held. Clearing the field drops the
        // reference to the dismissed dialog.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

    }


    /**
     * Clicks and opens from list items are ignored in this fragment.
     */
    @Override
    public <T> void onItemClick(T item, String actionId, int position) {
    }

    @Override
    public <T> void onItemOpen(T item, String title) {
    }
}

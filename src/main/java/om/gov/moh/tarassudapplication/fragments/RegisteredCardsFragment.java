/*
 * Shows the user's registered cards and the entry points to the self and traveller registration
 * forms, or a login prompt when no access token is stored. onAttach supplies the context and
 * navigator, and onCreate reads the arguments. onCreateView inflates a fresh view on each call and
 * requests storage permissions. When a token exists and a username is stored, it also posts
 * mobileNo and isdCode to a natively supplied endpoint, and CardsSuccessListener and
 * CardsErrorListener receive the outcome. onItemClick and onItemOpen, the FigureCallback methods,
 * route to the registration forms or CertificateFragment through the navigator. onDestroyView
 * stops the queue that onCreateView created.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.covid.model.AppConfigResponse.AppConfig.CaseRecord;
import app.core.shared.main.adapters.CardsAdapter;
import app.core.shared.main.fragments.CardsErrorListener;
import app.core.common.support.JsonRequest;
import app.core.shared.main.fragments.CardsSuccessListener;
import app.ui.CertificateFragment;
import app.core.shared.main.interfaces.FigureCallback;
import app.listener.FragmentNavigator;
import api.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import om.gov.moh.tarassudapplication.LoginActivity;
import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

import org.json.JSONObject;

public class RegisteredCardsFragment extends Fragment implements FigureCallback {

    // Native library that provides the encoded endpoint paths
    static{
        System.loadLibrary("keys");
    }

    /**
     * Instance native method returning Base64 text, which onCreateView decodes into the path that
     * follows Constants.BASE_URL.
     */
    public native String getRegisteredDataApi();

    public Context context;
    public FragmentNavigator navigator;
    public LoadingDialog loader;
    public RequestQueue requestQueue;
    public RecyclerView cardsList;
    public CardsAdapter adapter;
    /**
     * Copied from preferences in onCreateView when a token exists, and null otherwise.
     */
    public String accessToken;
    public CardView publicRegisterCard,travellingCard;
    public ImageButton publicRegisterButton,travelButton ;
    public Dialog dialog;
    public TextView messageText;
    public Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not return null here, or the getString call on the next line throws
        // NullPointerException.
        this.arguments = getArguments();
        if (this.arguments.getString("ARG_PARAM") != null) {
            this.arguments.getString("ARG_PARAM");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call builds a new view, queue and request, with no caching of the view between
        // calls.
        View view = inflater.inflate(R.layout.fragment_registered_cards, container, false);
        this.cardsList = view.findViewById(R.id.rv_registeredCards);
        this.travellingCard = view.findViewById(R.id.travelling_card);
        this.publicRegisterCard = view.findViewById(R.id.publicRegister_card);
        this.travelButton = view.findViewById(R.id.travelTrue_btn);
        this.publicRegisterButton = view.findViewById(R.id.publicRegisterTrue_btn);
        this.messageText = view.findViewById(R.id.tvMessage);
        // A new queue is made for each view, and onDestroyView stops it, so each view's
        // dispatchers end with that view.
        this.requestQueue = Volley.newRequestQueue(this.context, new com.android.volley.toolbox.HurlStack(null, this.navigator.getSslSocketFactory()));
        this.loader = new LoadingDialog(this.context);
        // Asks for both storage permissions when either one is missing. The result is reported
        // under request code 100.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        }

        SharedPreferences preferences = this.context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
        // Only the key's presence is checked, not its value, so any stored token, even an empty
        // one, counts as logged in.
        boolean isTokenExist = preferences.contains("access_token");

        if (isTokenExist) {
            // Both buttons open an empty form: unlike onItemClick and onItemOpen, they pass an
            // empty bundle with no ARG_PERSON or TRAVELID.
            this.publicRegisterButton.setOnClickListener((v) -> {
                this.navigator.setActionBarVisible(View.GONE);
                Fragment fragment = new SelfRegisterFragment();
                fragment.setArguments(new Bundle());
                this.navigator.navigateTo(fragment, SelfRegisterFragment.class.getSimpleName());
            });
            this.travelButton.setOnClickListener((v) -> {
                this.navigator.setActionBarVisible(View.GONE);
                Fragment fragment = new TravellerRegisterFragment();
                fragment.setArguments(new Bundle());
                this.navigator.navigateTo(fragment, TravellerRegisterFragment.class.getSimpleName());
            });
            String username = preferences.getString("username", "");
            // 0 is used when no ISD code was stored, and that 0 is sent as it is.
            long isdCode = preferences.getLong("isdCode", 0L);
            this.accessToken = preferences.getString("access_token", null);
            this.adapter = new CardsAdapter(this, this.context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
            // Reads the list divider from the theme and validates the layout orientation
            Context context = this.cardsList.getContext();
            int orientation = layoutManager.getOrientation();
            Rect myRect = new Rect();
            // Only one attribute is requested, so it sits at index 0, which getDrawable(0) reads.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            Drawable divider = a.getDrawable(0);
            if (divider == null) {
                Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
            }

            // Returns the TypedArray to the pool, after which it must not be read.
            a.recycle();
            // Any orientation other than HORIZONTAL or VERTICAL throws IllegalArgumentException. The
            // list is configured and the request sent only when this check passes.
            if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
                throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
            } else {
                this.cardsList.setLayoutManager(layoutManager);
                this.cardsList.setItemAnimator(new DefaultItemAnimator());
                this.cardsList.setAdapter(this.adapter);
                // An empty username skips the request, and the list keeps whatever the new adapter
                // starts with while the buttons stay active.
                if (!username.equals("")) {
                    String path =  new String(Base64.decode(getRegisteredDataApi(), Base64.DEFAULT));
                    String url = Constants.BASE_URL + path;
                    this.loader.show(this.context);
                    Map<String, Object> params = new HashMap<>();
                    // A non-numeric username throws NumberFormatException here and aborts
                    // onCreateView. For username "91234567" and isdCode 44 the body is
                    // {"mobileNo":91234567,"isdCode":44}.
                    params.put("mobileNo",Long.parseLong(username));
                    params.put("isdCode",isdCode);

                    JSONObject body = new JSONObject(params);
                    CardsSuccessListener successListener = new CardsSuccessListener(this);
                    CardsErrorListener errorListener = new CardsErrorListener(this);
                    Request request = new JsonRequest(this, Request.Method.POST, url, body, successListener, errorListener);
                    // Waits 30000 ms on the first attempt, then 60000 ms on the one retry, since
                    // Volley adds timeout × 1.0 before it retries.
                    request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1.0F));
                    this.requestQueue.add(request);
                }
                return view;
            }
        } else {
            // Without a token both registration cards are hidden and the message is the only
            // control left. Tapping it opens LoginActivity.
            this.publicRegisterCard.setVisibility(View.GONE);
            this.travellingCard.setVisibility(View.GONE);
            this.messageText.setVisibility(View.VISIBLE);
            this.messageText.setText(getResources().getString(R.string.login_first_msg));
            this.messageText.setOnClickListener(v -> {
                FragmentActivity activity = this.getActivity();
                Intent intent = new Intent(activity, LoginActivity.class);
                this.startActivity(intent);
            });
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatcher threads, so requests still waiting are not processed. The
        // next onCreateView makes a new queue instead of restarting this one.
        this.requestQueue.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The guard lets destruction proceed when no dialog is held. Clearing the field drops the
        // reference.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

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
        // Empties the bundle, so nothing is saved. The fields are rebuilt from onAttach, onCreate
        // and onCreateView.
        outState.clear();
    }

    @Override
    public <T> void onItemClick(T item, String actionId, int position) {
        // The action bar is hidden before the target screen is shown, as the register buttons also
        // do.
        this.navigator.setActionBarVisible(View.GONE);
        // Items from this list must be CaseRecord objects. Any other type throws
        // ClassCastException here, after navigation visibility has already been changed.
        CaseRecord currentPersonRecord = (CaseRecord)item;
        Fragment fragment = new SelfRegisterFragment();
        Bundle bundle = new Bundle();
        // The record travels under ARG_PERSON as a Serializable, which is what lets
        // SelfRegisterFragment open filled in, unlike the empty bundle from the register button.
        bundle.putSerializable("ARG_PERSON", currentPersonRecord);
        fragment.setArguments(bundle);
        this.navigator.navigateTo(fragment, SelfRegisterFragment.class.getSimpleName());
    }

    @Override
    public <T> void onItemOpen(T item, String actionId) {
        this.navigator.setActionBarVisible(View.GONE);
        // A String item opens CertificateFragment with actionId as the second argument. A Long
        // is passed as TRAVELID to the traveller form. Any other type opens nothing, although
        // navigation visibility has already been changed.
        if (item instanceof String) {
            this.navigator.navigateTo(CertificateFragment.newInstance((String)item, actionId, false), CertificateFragment.class.getSimpleName());
        } else if (item instanceof Long) {
            Fragment fragment = new TravellerRegisterFragment();
            Bundle bundle = new Bundle();
            // For example, a Long 42 opens the traveller form with TRAVELID 42, while the travel
            // button opens the same form without that key.
            bundle.putLong("TRAVELID", (Long)item);
            fragment.setArguments(bundle);
            this.navigator.navigateTo(fragment, TravellerRegisterFragment.class.getSimpleName());
        }

    }
}

/*
 * Shows a list of videos fetched from a server, under a toolbar whose title and back button both
 * return through the host's FragmentNavigator. Each onCreateView inflates a fresh view and builds
 * a new Volley queue over the host's SSL socket factory. It then shows the loading dialog and
 * sends a GET to the path from a native method, and the response and error listeners receive this
 * fragment. onAttach must run first because it sets context and navigator, and onDestroyView stops
 * the queue made for that view.
 */
package om.gov.moh.tarassudapplication.fragments;

import android.app.Dialog;
import android.content.Context;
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

import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;

import app.base.core.common.callbacks.VideoErrorListener;
import app.core.common.support.JsonRequest;
import app.base.core.common.callbacks.VideoResponseListener;
import api.LoadingDialog;
import app.listener.FragmentNavigator;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.models.Constants;

public class YoutubeListFragment extends Fragment {
    /**
     * Implemented in the native "keys" library loaded below. Its Base64 result is decoded into the
     * path appended to Constants.BASE_URL.
     */
    public native String getVideoListApi();

    static {
        System.loadLibrary("keys");
    }

    public FragmentNavigator navigator;
    public RequestQueue requestQueue;
    public LoadingDialog loadingHelper;
    public RecyclerView recyclerView;
    public Dialog dialog;
    public Context context;


    public YoutubeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_youtube_list, container, false);


        TextView title = rootView.findViewById(R.id.tv_toolbar_title);
        title.setText(R.string.videos);
        // Tapping the title does the same as the back button.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.goBack();
            }
        });

        ImageButton home = rootView.findViewById(R.id.ib_toolbar_back_button);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.goBack();
            }
        });

        recyclerView = rootView.findViewById(R.id.rv_youtubeList);

        // The queue's HTTP stack uses the host activity's SSL socket factory. This relies on
        // onAttach having set navigator.
        requestQueue = Volley.newRequestQueue(context, new HurlStack(null, navigator.getSslSocketFactory()));
        loadingHelper = new LoadingDialog(context);
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // relayout of itself on updates.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        String api = new String(Base64.decode(getVideoListApi(), Base64.DEFAULT));
        String url = Constants.BASE_URL + api;
        loadingHelper.show(context);
        JsonRequest request = new JsonRequest(this,Request.Method.GET, url, null, new VideoResponseListener(this), new VideoErrorListener(this));
        // Same policy as the tabular screen: a 30 s first attempt, then one retry of up to 60 s
        // under the default backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike TabularFragment, the view is not cached here. Every onCreateView makes a new
        // queue and request, so the queue is stopped with each view.
        requestQueue.stop();
        if (dialog != null) {
            // A held dialog is dismissed and dropped so it does not outlive the view.
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        bundle.clear();
    }

    /**
     * The host context must implement FragmentNavigator. Otherwise the cast throws on
     * attach.
     */
    public void onAttach(Context context){
        super.onAttach(context);
        this.context=context;
        navigator =(FragmentNavigator) context;
    }
}

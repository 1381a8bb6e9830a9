/*
 * Full-screen dialog that lists the linked case records whose verification status is "n", in any
 * letter case, and offers a logout button. The records arrive as a serializable ArrayList in the
 * arguments. onCreateView filters them and hands the result to LinkedPersonsAdapter together with
 * the context, the host and this dialog. The host activity must implement FragmentNavigator.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.covid.model.AppConfigResponse;
import app.listener.FragmentNavigator;
import app.listener.LogoutListener;
import app.ui.adapter.LinkedPersonsAdapter;
import om.gov.moh.tarassudapplication.R;

public class VerifiedCasesDialog extends DialogFragment {

    private static final String ARG_PARAM = "ARG_PARAM";
    /**
     * Read from the arguments in onCreate; without arguments it stays null, and onCreateView then
     * throws NullPointerException at cases.size().
     */
    public ArrayList<AppConfigResponse.AppConfig.CaseRecord> cases;
    public Button logoutButton;
    public Context context;
    public FragmentNavigator host;
    public RecyclerView casesList;
    public LogoutListener action;

    public VerifiedCasesDialog() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the resize is
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart after super, so the dialog window exists and is stretched to fill
            // the screen both ways.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        host = (FragmentNavigator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast requires an ArrayList under ARG_PARAM; any other type throws
            // ClassCastException.
            cases = (ArrayList<AppConfigResponse.AppConfig.CaseRecord>) getArguments().getSerializable(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verified_cases_dialog, container, false);
        casesList = view.findViewById(R.id.rvAllCases);
        logoutButton = view.findViewById(R.id.btn_logout);
        ArrayList<AppConfigResponse.AppConfig.CaseRecord> newCases = new ArrayList<>();
        for (int i = 0; i < cases.size(); i++) {
            // E.g. statuses "n" and "N" are kept while "y" is dropped; a null status throws
            // NullPointerException.
            if (cases.get(i).getVerificationStatus().equalsIgnoreCase("n")) {
                newCases.add(cases.get(i));
            }
        }
        LinkedPersonsAdapter adapter = new LinkedPersonsAdapter(newCases, context, host, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        casesList.setLayoutManager(layoutManager);
        casesList.setItemAnimator(new DefaultItemAnimator());
        casesList.setAdapter(adapter);

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The action field is never assigned in this class, so logout depends on
                // something setting it beforehand.
                action.onAction();
            }
        });
        return view;
    }
}

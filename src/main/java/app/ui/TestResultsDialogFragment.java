/*
 * Shows one case record passed in through the arguments. The screen holds a QR code built from the
 * record's case ID and status, a list of lab results, the case ID, and a status text, color and
 * icon chosen from the status description. Tapping the QR image opens a larger card with the
 * stored profile photo, identity details and the same QR code. That card's save button hands the
 * card view to SaveImageClickListener. The logout button forwards to the action listener, and the
 * context captured in onAttach serves all resources, preferences and dialogs.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.covid.model.AppConfigResponse;
import app.ui.adapter.LabResultAdapter;
import app.listener.FragmentNavigator;
import app.listener.LogoutListener;
import om.gov.moh.tarassudapplication.R;
import qr.QrCodeBuilder;
import util.ImageLoader;

public class TestResultsDialogFragment extends DialogFragment {

    /**
     * Argument key under which onCreate reads the serialized case record.
     */
    private static final String ARG_PARAM = "ARG_PARAM";

    /**
     * Called by the logout button, which invokes it without a null check, so it must be set before
     * the button is pressed.
     */
    public LogoutListener action;

    /**
     * Set in onCreate from the arguments. onCreateView dereferences it, so the fragment must be
     * created with a record under ARG_PARAM.
     */
    public AppConfigResponse.AppConfig.CaseRecord caseRecord;
    public RecyclerView resultsList;
    public Button logoutButton;
    public TextView statusDescriptionText;
    public TextView statusDetailsText;
    public TextView caseIdText;
    public ImageView statusImage;
    public ImageView qrButton;
    /**
     * Captured in onAttach; onCreateView and generateQrBitmap read resources and preferences
     * through it.
     */
    public Context context;

    public TestResultsDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Widens the dialog window to the screen width once the dialog exists; the height
            // follows the content.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );
        this.context = context;
        // The host is expected to implement FragmentNavigator.
        FragmentNavigator navigator = (FragmentNavigator) context;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle arguments = getArguments();
        if( arguments != null )
        {
            // getSerializable returns null if nothing is stored under ARG_PARAM.
            caseRecord = (AppConfigResponse.AppConfig.CaseRecord) arguments.getSerializable( ARG_PARAM );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_test_results_dialog, container, false);
        resultsList = view.findViewById(R.id.rvTestResults);
        logoutButton = view.findViewById(R.id.btn_logout);
        qrButton = view.findViewById(R.id.qr_btn);
        statusDescriptionText = view.findViewById(R.id.tv_status_desc);
        statusDetailsText = view.findViewById(R.id.tv_status_details);
        statusImage = view.findViewById(R.id.img_status);

        caseIdText = view.findViewById(R.id.tv_caseID);

        // The QR payload is "#", the case ID, "-" and the status description. For example, case
        // 123 with CONFIRMED gives "#123-CONFIRMED", and a null ID uses "0000" instead.
        String data;
        if( caseRecord.getCaseId()!=null) {
            data = "#" + caseRecord.getCaseId() + "-" + caseRecord.getStatusDesc();
        }
        else {
            data = "#" + "0000" + "-" + caseRecord.getStatusDesc();
        }

        // The same payload is encoded again for the enlarged QR in the popup below.
        qrButton.setImageBitmap( generateQrBitmap( data ) );
        qrButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh popup on every tap, so nothing from an earlier tap is reused.
                AlertDialog.Builder alertDialogBuilder  = new AlertDialog.Builder(context);
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                final View alertView  = layoutInflater.from(context).inflate( R.layout.qr_imageview_layout,null,false);
                ImageView imgProfile = alertView.findViewById(R.id.imgProfile);
                CardView cardView = alertView.findViewById(R.id.cardView);

                Bitmap bitmap = null;
                RequestManager profilePhotoLoader = Glide.with(
                        context
                );

                // Profile photos are kept as Base64 strings in the "api_photos" preferences, keyed
                // by the civil ID in string form.
                SharedPreferences photoPrefs = context.getSharedPreferences("api_photos", Context.MODE_PRIVATE);

                String profilePhotoSrc = photoPrefs.getString( String.valueOf(TestResultsDialogFragment.this.caseRecord.getCivilId()), null );
                if (profilePhotoSrc != null && !TextUtils.isEmpty(profilePhotoSrc))
                {
                    byte[] photoBytes = Base64.decode(profilePhotoSrc, Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes do not form an image.
                    bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                }
                else
                {
                    // With no stored photo, the avatar drawable is shown.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar);
                }

                profilePhotoLoader.load(bitmap).into(imgProfile);

                TextView tvCaseId = alertView.findViewById(R.id.tv_cadeId);
                tvCaseId.setText(context.getResources().getString(R.string.case_id)+" "+caseRecord.getCaseId());
                TextView tvCivilId = alertView.findViewById(R.id.tv_civilId);

                // A record without a civil ID shows its passport number under the passport label
                // instead.
                if (caseRecord.getCivilId()!=null){
                    tvCivilId.setText(context.getResources().getString(R.string.civil_id)+": "
                            +caseRecord.getCivilId());
                }
                else {
                    tvCivilId.setText(context.getResources().getString(R.string.passport_no)+": "
                            +caseRecord.getPassportNo());
                }

                TextView tvName = alertView.findViewById(R.id.tv_name);
                // Name parts are joined with single spaces, and a null part appears as the text
                // "null".
                tvName.setText(caseRecord.getFirstName()+" "+caseRecord.getSecondName()
                        +" "+caseRecord.getTribe());
                ImageView qrImage = alertView.findViewById(R.id.img_qrImage);
                qrImage.setImageBitmap( generateQrBitmap( data ) );
                alertDialogBuilder.setView(alertView);
                // The save button snapshots the whole popup view, including the enlarged QR and
                // the profile details.
                alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.save),
                        new SaveImageClickListener( TestResultsDialogFragment.this, alertView ));
                alertDialogBuilder.show();
            }
        } );

        // Lab results are handed to LabResultAdapter and shown in a vertical list.
        LabResultAdapter adapter = new LabResultAdapter( caseRecord.getLabResults(), context );
        LinearLayoutManager layoutManager = new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false );
        resultsList.setLayoutManager( layoutManager );
        resultsList.setItemAnimator( new DefaultItemAnimator() );
        resultsList.setAdapter( adapter );

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onAction();
            }
        });


        // The case ID is concatenated directly, so a null ID shows as "null" here, unlike the
        // "0000" used in the QR payload.
        caseIdText.setText(context.getResources().getString(R.string.case_id)
                +" "+caseRecord.getCaseId());

        SharedPreferences authPrefs = context.getSharedPreferences("api_auth_token",
                Context.MODE_PRIVATE);
        String username = authPrefs.getString("username", "");




        // The status block is skipped when there is no status description, which also keeps the
        // string switch below from receiving null.
        if( caseRecord != null && caseRecord.getStatusDesc() != null )
        {


            SharedPreferences preferences = context.
                    getSharedPreferences( "language_prefs", Context.MODE_PRIVATE );
            // The chosen language defaults to the device's language when none has been stored.
            String storedLang = preferences.
                    getString( "LANGUAGE_SELECTED", Locale.getDefault().getLanguage() );


            // Only "en" selects the English description and subtitle; any other stored language
            // uses the Nls fields.
            if (storedLang.equals("en")){
                statusDescriptionText.setText(caseRecord.getStatusDesc());
                statusDetailsText.setText(caseRecord.getSubTitle());
            }
            else {
                statusDescriptionText.setText(caseRecord.getStatusDescNls());
                statusDetailsText.setText(caseRecord.getSubTitleNls());
            }


            String statusDesc = caseRecord.getStatusDesc();
            // Maps the status text to a number for the second switch. An unlisted status leaves -1
            // and reaches the default branch, so "PENDING" would show the unregistered icon.
            int colorId = -1;

            // Matching is case-sensitive, so "confirmed" in lower case falls to the default
            // branch.
            switch( statusDesc )
            {
                case "CONFIRMED":
                    colorId = 7;
                    break;
                case "SUSPECTED":
                    colorId = 6;
                    break;
                case "QUARANTINED":
                    colorId = 5;
                    break;
                case "RELEASED":
                    colorId = 4;
                    break;
                case "RECOVERED":
                    colorId=2;
                    break;
                case "DIED":
                    colorId=3;
                    break;
                case "UNINFECTED":
                    colorId=0;
                    break;
                case "REGISTERED":
                    colorId=1;
                    break;

            }
            switch( colorId )
            {
                case 7:
                    // Case is confirmed.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                    ImageLoader.loadDrawable( context, R.drawable.ic_confirmed, statusImage );
                    break;
                case 6:
                    // Case is suspected.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    ImageLoader.loadDrawable( context, R.drawable.ic_suspected, statusImage );
                    break;
                case 5:
                    // Case is quarantined.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                    ImageLoader.loadDrawable( context, R.drawable.ic_quar, statusImage );
                    break;
                case 4:
                    // Case is released.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    ImageLoader.loadDrawable( context, R.drawable.ic_released, statusImage );
                    break;
                case 3:
                    // Case has died.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.black_color));
                    ImageLoader.loadDrawable( context, R.drawable.ic_died, statusImage );
                    break;
                case 2:
                    // Case has recovered.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    // The subtitle is rebuilt as HTML from its current text. When dateReleased is
                    // neither null nor 0, the "on" string follows, then that value read as epoch
                    // milliseconds and formatted as dd-MMM-yyyy in the device locale.
                    statusDetailsText.setText( Html.fromHtml( "<font color=#54B857>" + statusDetailsText.getText().toString()
                            + "</font>" + "<font color=#90FFFFFF>" +( ( caseRecord.getDateReleased()!=null && caseRecord.getDateReleased()!=0) ?
                            " "+context.getResources().getString(R.string.on)+ " " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date(caseRecord.getDateReleased())) : "" ) + "</font>" ) );
                    ImageLoader.loadDrawable( context, R.drawable.ic_recovered, statusImage );
                    break;

                case 1:
                    // Case is registered.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    ImageLoader.loadDrawable( context, R.drawable.ic_registered, statusImage );
                    break;

                case 0:
                    // Case is uninfected.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    ImageLoader.loadDrawable( context, R.drawable.ic_uninfected, statusImage );
                    break;

                default:
                    // Case is unregistered.
                    statusDetailsText.setTextColor(ContextCompat.getColor(context, R.color.green));
                    // Reached for -1, that is, any status the first switch did not list.
                    ImageLoader.loadDrawable( context, R.drawable.ic_unregistered, statusImage );
                    break;
            }
        }


        return view;
    }


    /**
     * Encodes data as a QR bitmap through QrCodeBuilder; it reads the configuration through
     * context, so call it only while attached.
     */
    public Bitmap generateQrBitmap( String data )
    {
        QrCodeBuilder codeBuilder = new QrCodeBuilder( data );

        // Invert colors for Dark Mode support.
        Configuration configuration = context.getResources().getConfiguration();
        // The night bits of uiMode equal UI_MODE_NIGHT_YES only in dark mode, and then the
        // foreground turns white.
        boolean isInDarkMode = ( configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK ) == Configuration.UI_MODE_NIGHT_YES;
        if( isInDarkMode )
        {
            codeBuilder.foregroundColor = Color.WHITE;
        }

        // The background is transparent in both modes, so the QR shows whatever lies behind the
        // view.
        codeBuilder.backgroundColor = Color.TRANSPARENT;

        return codeBuilder.build();
    }
}

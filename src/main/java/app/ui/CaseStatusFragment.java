/*
 * Shows one case record: the person's name, the case ID with the signed-in mobile number,
 * vaccination status, days since vaccination, case status and a photo. The record arrives as a
 * Serializable argument read in onCreate, and onAttach takes the context and navigator;
 * onCreateView builds the view once and returns the same instance on later calls. The photo comes
 * from the "api_photos" preferences keyed by civil ID or, when absent, from a fetch whose reply
 * CasePhotoCallback handles through this fragment's public fields and the static loadPhotoBitmap.
 * Every text picks its language through getSelectedLanguage, where any value other than "en"
 * selects the Arabic fields.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import api.ApiClient;
import api.ApiService;
import app.covid.model.AppConfigResponse;
import app.listener.FragmentNavigator;
import om.gov.moh.tarassudapplication.R;
import util.ImageLoader;

public class CaseStatusFragment extends androidx.fragment.app.Fragment {

    public FragmentNavigator navigator;
    public Context context;

    public TextView nameText, registerIdText, statusDescText, statusDetailsText, vaccineDescText, daysAfterVaccText;
    public ImageView statusImage, userPhoto, vaccineStatusImage;
    public CardView profileCard;

    public AppConfigResponse.AppConfig.CaseRecord caseData;

    public View rootView;

    public ApiService apiService;
    public String authToken;

    public CaseStatusFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The hosting activity must implement FragmentNavigator, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        navigator = (FragmentNavigator) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // caseData stays null when no arguments were given, and onCreateView dereferences it,
            // so the fragment must be created with a CaseRecord under "ARG_PARAM".
            caseData = (AppConfigResponse.AppConfig.CaseRecord) args.getSerializable("ARG_PARAM");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and filled only on the first call; later calls return the same
        // instance, so data changes after creation are not shown.
        if (rootView == null) {
            rootView = inflater.inflate(om.gov.moh.tarassudapplication.R.layout.fragment_case_status, container, false);

            nameText = rootView.findViewById(R.id.tv_tv_personName);
            registerIdText = rootView.findViewById(R.id.tv_registerID);
            statusDescText = rootView.findViewById(R.id.tv_status_desc);
            statusDetailsText = rootView.findViewById(R.id.tv_status_details);
            statusImage = rootView.findViewById(R.id.img_status);
            userPhoto = rootView.findViewById(R.id.iv_userPhoto);
            vaccineDescText = rootView.findViewById(R.id.tv_vacc_desc);
            vaccineStatusImage = rootView.findViewById(R.id.img_vaccine_status);
            profileCard = rootView.findViewById(R.id.cv_userProfile);
            daysAfterVaccText = rootView.findViewById(R.id.tv_days_after_vacc);
            apiService = ApiClient.getInstance().getService();

            String accessToken = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE).getString("access_token", null);
            // The header string is built once here and passed to fetchPhoto below.
            authToken = ApiClient.authHeader(accessToken);

            SharedPreferences authPreferences = context.getSharedPreferences("api_auth_token", Context.MODE_PRIVATE);
            // "username" holds the mobile number, shown in registerIdText and parsed as a Long for
            // the photo request, so it must be numeric when that request is sent; the empty
            // default would make Long.parseLong throw NumberFormatException.
            String mobileNo = authPreferences.getString("username", "");

            Long civilId = caseData.getCivilId();

            SharedPreferences savedAPIPhotos = context.getSharedPreferences("api_photos", Context.MODE_PRIVATE);
            // Only a missing key triggers a network request; a key present with any value is
            // rendered from the cache without fetching again.
            if(!savedAPIPhotos.contains(String.valueOf(civilId))) {

                HashMap<String, Object> jsonParams = new HashMap<>();
                jsonParams.put("mobileNo", Long.parseLong(mobileNo));
                jsonParams.put("civilId", caseData.getCivilId());
                jsonParams.put("caseId", caseData.getCaseId());

                // The callback fills userPhoto later; until then the photo view is left as
                // inflated.
                apiService.fetchPhoto(authToken, jsonParams).enqueue(new CasePhotoCallback(this));

            } else {
                // Decodes the cached Base64 photo, or falls back to the sex-based default when the
                // stored value is empty or "null".
                Bitmap photoToUse = loadPhotoBitmap(context, getStoredPhoto(), caseData.getSex());

                Glide.with(context).load(photoToUse).into(userPhoto);

            }

            /****************** Days after vaccination ********************/

            if(caseData.getDaysAfterVaccination() != null) {

                // The text is made visible only when a day count exists; otherwise the view keeps
                // its layout visibility.
                daysAfterVaccText.setVisibility(View.VISIBLE);

                // The count picks the wording: 0 means today, 1 and 2 use fixed phrases, and 3 to
                // 10 and above 10 differ only in the Arabic noun, so 7 gives "7 days ago" in
                // English. Negative values fall into the last branch.
                if (caseData.getDaysAfterVaccination() == 0)
                    if (getSelectedLanguage().equals("en"))
                        daysAfterVaccText.setText("The vaccination has been taken today.");
                    else daysAfterVaccText.setText("تم أخذ التطعيم اليوم.");
                else if (caseData.getDaysAfterVaccination() == 1) {
                    if (getSelectedLanguage().equals("en"))
                        daysAfterVaccText.setText("One day ago.");
                    else daysAfterVaccText.setText("منذ يوم واحد.");
                } else if (caseData.getDaysAfterVaccination() == 2) {
                    if (getSelectedLanguage().equals("en"))
                        daysAfterVaccText.setText("Two days ago.");
                    else daysAfterVaccText.setText("منذ يومان.");
                } else if (caseData.getDaysAfterVaccination() >= 3 && caseData.getDaysAfterVaccination() <= 10) {
                    if (getSelectedLanguage().equals("en"))
                        daysAfterVaccText.setText(caseData.getDaysAfterVaccination() + " days ago");
                    else
                        daysAfterVaccText.setText("منذ " + caseData.getDaysAfterVaccination() + " أيام");
                } else {
                    if (getSelectedLanguage().equals("en"))
                        daysAfterVaccText.setText(caseData.getDaysAfterVaccination() + " days ago");
                    else
                        daysAfterVaccText.setText("منذ " + caseData.getDaysAfterVaccination() + " يوم");
                }
            }


            /****************** Days after vaccination ********************/

            if (caseData != null) {

                /***********************Name Format**************************/
                if(getSelectedLanguage().equals("en")) {
                    // English names are lowercased and then title-cased, so "AB" becomes "Ab". A
                    // missing second name leaves a double space: first "AB", second absent and
                    // last "CD" give "Ab  Cd".
                    if(caseData.getTitle() != null) {
                        nameText.setText(caseData.getTitle() + " " + toTitleCase(getLocalizedFirstName().toLowerCase() + " " + getLocalizedSecondName().toLowerCase() + " " + getLocalizedLastName().toLowerCase()));
                    } else nameText.setText(toTitleCase(getLocalizedFirstName().toLowerCase() + " " + getLocalizedSecondName().toLowerCase() + " " + getLocalizedLastName().toLowerCase()));
                } else {
                    // Arabic names are used as stored, with no case change.
                    if(caseData.getTitleAr() != null)
                        nameText.setText(caseData.getTitleAr() + " " + getLocalizedFirstName() + " " + getLocalizedSecondName() + " " + getLocalizedLastName());
                    else nameText.setText(getLocalizedFirstName() + " " + getLocalizedSecondName() + " " + getLocalizedLastName());
                }
                /***********************Name Format**************************/

                registerIdText.setText(context.getResources().getString(R.string.caseid) + " " +caseData.getCaseId() +
                        ", " + context.getResources().getString(R.string.mobile_no) + ": " + mobileNo);

                // Matching is a case-insensitive substring test on the English status, which must
                // be non-null; a status that matches neither keeps whatever image the layout set.
                if (caseData.getVaccineStatus().toLowerCase().contains("not vacc")) {
                    vaccineStatusImage.setImageResource(om.gov.moh.tarassudapplication.R.drawable.ic_not);
                } else if (caseData.getVaccineStatus().toLowerCase().contains("exempt")) {
                    vaccineStatusImage.setImageResource(R.drawable.exempt_ic);
                }


                // Color.parseColor throws IllegalArgumentException for strings it cannot read, so
                // getVaccStatusColor must hold a form it accepts, such as "#RRGGBB". The same
                // colour tints the card and the photo background.
                vaccineDescText.setTextColor(Color.parseColor(caseData.getVaccStatusColor()));

                profileCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(caseData.getVaccStatusColor())));
                userPhoto.setBackgroundColor(Color.parseColor(caseData.getVaccStatusColor()));

                vaccineDescText.setText(getSelectedLanguage().equals("en") ? caseData.getVaccineStatus() : caseData.getVaccineStatusNls());

                if (caseData.getStatusDesc() != null) {
                    if(getSelectedLanguage().equals("en")) {
                        statusDescText.setText(caseData.getStatusDesc());
                        statusDetailsText.setText(caseData.getSubTitle());
                    } else {
                        statusDescText.setText(caseData.getStatusDescNls());
                        statusDetailsText.setText(caseData.getSubTitleNls());
                    }

                    // The switch keys on the English status whatever the display language, so the
                    // Arabic texts set above still get colours and icons; unknown values fall to
                    // the default with the unregistered icon.
                    switch (caseData.getStatusDesc()) {
                        case "UNINFECTED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.green));
                            ImageLoader.setDrawable(context, R.drawable.ic_uninfected, statusImage);
                            break;
                        case "RECOVERED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.green));
                            String date = "";
                            // A null or zero release time means no date suffix; otherwise the
                            // epoch milliseconds are formatted as "dd-MMM-yyyy" in the default
                            // locale, after the localized "on" string.
                            if (caseData.getDateReleased() != null && caseData.getDateReleased() != 0) {
                                Date d = new Date(caseData.getDateReleased());
                                DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                date = " " + context.getResources().getString(om.gov.moh.tarassudapplication.R.string.on)
                                        + " " + formatter.format(d);
                            }
                            // This reads the subtitle set a few lines above, so it must stay after
                            // that setText; it recolours the subtitle and appends the date as
                            // separate HTML font spans.
                            statusDetailsText.setText(Html.fromHtml("<font color=#54B857>" + statusDetailsText.getText().toString() + "</font><font color=#90FFFFFF>" + date + "</font>"));
                            ImageLoader.setDrawable(context, R.drawable.ic_recovered, statusImage);
                            break;
                        case "SUSPECTED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                            ImageLoader.setDrawable(context, R.drawable.ic_suspected, statusImage);
                            break;
                        case "CONFIRMED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            ImageLoader.setDrawable(context, R.drawable.ic_confirmed, statusImage);
                            break;
                        case "DIED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.black_color));
                            ImageLoader.setDrawable(context, R.drawable.ic_died, statusImage);
                            break;
                        case "REGISTERED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.green));
                            ImageLoader.setDrawable(context, R.drawable.ic_registered, statusImage);
                            break;
                        case "QUARANTINED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                            ImageLoader.setDrawable(context, R.drawable.ic_quar, statusImage);
                            break;
                        case "RELEASED":
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.green));
                            ImageLoader.setDrawable(context, R.drawable.ic_released, statusImage);
                            break;
                        default:
                            statusDescText.setTextColor(ContextCompat.getColor(context, R.color.green));
                            ImageLoader.setDrawable(context, R.drawable.ic_unregistered, statusImage);
                            break;
                    }
                }

            }
        } else {
            // A reused view still attached to the previous container must be detached first,
            // because a View can have only one parent and adding it again would throw
            // IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Uppercases the first character and each character after a space, keeping all other
     * characters and every space as given: "ab  cd" becomes "Ab  Cd" and "" stays "". Only the
     * space character counts as a separator, so "ab-cd" becomes "Ab-cd".
     */
    public final String toTitleCase(String str) {

        Boolean space = true;
        String titleCase = "";
        for (char c : str.toCharArray()) {
            String s = String.valueOf(c);
            if (s.equals(" ")) {
                space = true;
                titleCase = titleCase + s;
            }
            else if (space) {
                titleCase = new StringBuilder(titleCase).append(s.toUpperCase()).toString();
                space = false;
            } else {
                titleCase = titleCase + s;
            }
        }

        return titleCase;
    }

    /**
     * Returns the stored "LANGUAGE_SELECTED" value, or the device language code when none is
     * stored; preferences are read again on each call, by every name and label lookup.
     */
    public final String getSelectedLanguage() {
        SharedPreferences prefs = context.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
        return prefs.getString("LANGUAGE_SELECTED", Locale.getDefault().getLanguage());
    }

    /******************************** Names format ************************************/

    public final String getLocalizedFirstName() {
        // Missing names and the literal text "null" both become "", so callers can concatenate
        // without printing "null".
        String firstName = getSelectedLanguage().equals("en") ? caseData.getFirstName() : caseData.getFirstNameAr();
        return firstName == null || firstName.equalsIgnoreCase("null") ? "" : firstName;
    }

    public final String getLocalizedSecondName() {
        String secondName = getSelectedLanguage().equals("en") ? caseData.getSecondName() : caseData.getSecondNameAr();
        return secondName == null || secondName.equalsIgnoreCase("null") ? "" : secondName;
    }

    public final String getLocalizedLastName() {
        // In English the last part shown is the tribe; in Arabic it is the sixth Arabic name.
        String lastName = getSelectedLanguage().equals("en") ? caseData.getTribe() : caseData.getSixthNameAr();
        return lastName == null || lastName.equalsIgnoreCase("null") ? "" : lastName;
    }

    /**
     * Returns the cached Base64 photo for this case's civil ID, or null when no entry exists; it
     * needs both context and caseData to be set.
     */
    public final String getStoredPhoto() {
        SharedPreferences sp = context.getSharedPreferences("api_photos", Context.MODE_PRIVATE);
        return sp.getString(String.valueOf(caseData.getCivilId()), null);
    }

    /******************************* Names format ************************************/

    /********************************************* Photo methods *********************************/

    public static Bitmap loadPhotoBitmap(Context context, String photoBase64, String sex) {
        Bitmap photoToUse;
        // Null, empty or "null" photo data selects the bundled default by sex: "f" in any case
        // gives the female image and anything else the male one. sex must be non-null.
        if (photoBase64 == null || TextUtils.isEmpty(photoBase64) || photoBase64.equalsIgnoreCase("null")) {
            if(sex.equalsIgnoreCase("f")) {
                photoToUse = BitmapFactory.decodeResource(context.getResources(), om.gov.moh.tarassudapplication.R.drawable.omani_female);
            } else photoToUse = BitmapFactory.decodeResource(context.getResources(), om.gov.moh.tarassudapplication.R.drawable.omani_male);
        } else {
            // Base64.decode throws IllegalArgumentException on malformed input, and
            // decodeByteArray returns null when the bytes are not a decodable image, so the result
            // can be null.
            byte[] decodedString = Base64.decode(photoBase64, Base64.DEFAULT);
            photoToUse = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }

        return photoToUse;
    }
}

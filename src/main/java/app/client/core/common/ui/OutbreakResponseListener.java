/*
 * Volley success callback for SelfRegisterFragment's master data request. The loading dialog
 * closes first. A reply with a code other than 0, with no result object, or arriving when the
 * fragment is no longer added changes nothing else. Otherwise it resets the fragment's wilayat and
 * health centre lists and keeps the raw arrays for them. It builds the governorate and nationality
 * lists in reply order, with Arabic or English names by the saved language, and sets the spinners.
 * The wilayat and health centre spinners start with only their hint, through the fragment's
 * populate methods.
 */
package app.client.core.common.ui;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import om.gov.moh.tarassudapplication.R;
import om.gov.moh.tarassudapplication.fragments.SelfRegisterFragment;

/**
 * The outbreak master data: fills the nationality, country and governorate spinners, and keeps the
 * wilayats and health centres that the governorate choice filters. Each name list starts with its
 * hint, and each code list with 0, so that a spinner position is the index of its code.
 */
public final class OutbreakResponseListener implements Response.Listener<JSONObject> {
    public final SelfRegisterFragment fragment;

    public OutbreakResponseListener(SelfRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingDialog.dismiss();
        JSONObject result = response.optJSONObject("result");
        // optInt with a default of -1 treats a missing code as a failure, so a reply without a
        // code is ignored.
        if (response.optInt("code", -1) != 0 || result == null || !fragment.isAdded()) {
            return;
        }
        // When the language is Arabic, names come from the Nls keys, for example regNameNls
        // instead of regName.
        boolean arabic = SelfRegisterFragment.getLanguage(fragment).equals("ar");
        fragment.welayatArray = result.optJSONArray("wilayats");
        fragment.healthCenterArray = result.optJSONArray("healthCenters");
        fragment.welayatNames = new ArrayList<>();
        fragment.welayatCodes = new ArrayList<>();
        fragment.healthCenterNames = new ArrayList<>();
        fragment.healthCenterCodes = new ArrayList<>();
        fragment.tempList = new ArrayList<>();

        ArrayList<String> governorateNames = new ArrayList<>();
        fragment.governorateCodes = new ArrayList<>();
        governorateNames.add(fragment.getResources().getString(R.string.governorate));
        fragment.governorateCodes.add(0);
        JSONArray regions = result.optJSONArray("regions");
        // A missing regions array leaves only the hint and code 0, so the spinner shows nothing
        // but its hint.
        for (int i = 0; regions != null && i < regions.length(); i++) {
            JSONObject region = regions.optJSONObject(i);
            governorateNames.add(region.optString(arabic ? "regNameNls" : "regName"));
            fragment.governorateCodes.add(region.optInt("regCode"));
        }

        ArrayList<String> nationalityNames = new ArrayList<>();
        // Country names reuse the nationality names, so position i in either spinner maps to index
        // i of nationalityCodes.
        ArrayList<String> countryNames = new ArrayList<>();
        fragment.nationalityCodes = new ArrayList<>();
        nationalityNames.add(fragment.getResources().getString(R.string.nationality));
        countryNames.add(fragment.getResources().getString(R.string.country_travelling));
        fragment.nationalityCodes.add(0);
        JSONArray nationalities = result.optJSONArray("nationalities");
        for (int i = 0; nationalities != null && i < nationalities.length(); i++) {
            JSONObject nationality = nationalities.optJSONObject(i);
            String name = nationality.optString(arabic ? "natNameNls" : "natName");
            nationalityNames.add(name);
            countryNames.add(name);
            fragment.nationalityCodes.add(nationality.optInt("natCode"));
        }

        int layout = android.R.layout.simple_spinner_dropdown_item;
        fragment.governorateSpinner.setAdapter(new HintSpinnerAdapter(fragment, fragment.context, layout, governorateNames));
        fragment.nationalitySpinner.setAdapter(new HintSpinnerAdapter(fragment, fragment.context, layout, nationalityNames));
        fragment.countrySpinner.setAdapter(new HintSpinnerAdapter(fragment, fragment.context, layout, countryNames));
        ArrayList<String> welayatHint = new ArrayList<>();
        welayatHint.add(fragment.getResources().getString(R.string.welayat));
        // This 0 matches the hint added just above, which keeps positions and code indexes aligned
        // before populateWelayatSpinner runs.
        fragment.welayatCodes.add(0);
        SelfRegisterFragment.populateWelayatSpinner(fragment, welayatHint);
        ArrayList<String> healthCenterHint = new ArrayList<>();
        healthCenterHint.add(fragment.getResources().getString(R.string.nearest_health_care_center));
        fragment.healthCenterCodes.add(0);
        SelfRegisterFragment.populateHealthCenterSpinner(fragment, healthCenterHint);
    }
}

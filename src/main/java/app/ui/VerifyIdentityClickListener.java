/*
 * Handles the verify button on the profile screen in two steps. With no civil ID on the profile,
 * it only shows a message. Otherwise, and only if the passport number is valid, the first press
 * relabels the button, reveals the date fields and their info views, and sets isSubmitting. A
 * later press checks the civil ID text, the birth date and the expiry date in that order, stopping
 * at the first empty one. It then sends updateProfile with the gathered fields and hands the reply
 * to UpdateProfileCallback.
 */
package app.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import om.gov.moh.tarassudapplication.R;

import okhttp3.ResponseBody;
import retrofit2.Call;

public final class VerifyIdentityClickListener implements View.OnClickListener {
    public final UpdateProfileFragment owner;

    public VerifyIdentityClickListener(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The profile's civil ID is what gets sent, so a missing one blocks both steps.
        if (this.owner.profile.getCivilId() == null) {
            Snackbar.make(this.owner.updateButton,
                    this.owner.context.getResources()
                            .getString(R.string.no_civilid_attached)
            , Snackbar.LENGTH_LONG).show();
        } else if (UpdateProfileFragment.validatePassportNo(this.owner)) {
            boolean valid = false;
            // isSubmitting switches the button from reveal mode to send mode; this listener only
            // ever sets it to true.
            if (!this.owner.isSubmitting) {
                this.owner.updateButton
                        .setText(this.owner.context.getResources()
                        .getString(R.string.verify_identity)
                );
                this.owner.dobView.setVisibility(View.VISIBLE);
                this.owner.expiryDateView.setVisibility(View.VISIBLE);
                this.owner.dobInfoView.setVisibility(View.VISIBLE);
                this.owner.expiryInfoView.setVisibility(View.VISIBLE);
                this.owner.isSubmitting = true;
            } else {

                // Both tests match the same empty text; only emptiness is checked here.
                if ((this.owner.civilIdField.getText().toString().isEmpty())
                        || (this.owner.civilIdField.getText().toString().equals(""))) {
                    this.owner.civilIdField.setError(
                            this.owner.context.getResources()
                            .getString(R.string.empty_field)
                    );
                } else {
                    valid = true;
                }

                // Each later check runs only if the previous one passed, so one error marker is
                // set per press.
                boolean isCivilIdValid = valid;
                boolean isDobValid = false;
                if (isCivilIdValid) {
                    // The placeholder text in English or Arabic means no birth date was picked.
                    if ((this.owner.dobView.getText().toString().equals("Select"))
                            || (this.owner.dobView.getText().toString().equals("اختر"))) {
                        this.owner.dobView.setError(
                                this.owner.context.getResources()
                                        .getString(R.string.empty_field)
                        );
                    } else {
                        isDobValid = true;
                    }
                }

                boolean isExpiryValid = false;
                if (isDobValid) {
                    // Same placeholder test for the expiry date.
                    if ((this.owner.expiryDateView.getText().toString().equals("Select"))
                            || (this.owner.expiryDateView.getText().toString().equals("اختر"))) {
                        this.owner.expiryDateView.setError(
                                this.owner.context.getResources()
                                        .getString(R.string.empty_field)
                        );
                    } else {
                        isExpiryValid = true;
                    }
                }
                if (isExpiryValid && UpdateProfileFragment.validatePassportNo(this.owner)) {
                    // The dialog is shown only while attached, but the request below is sent
                    // either way.
                    if ((this.owner.context != null) && (this.owner.isAdded())) {
                        this.owner.loadingDialog
                                .show(this.owner.context);
                    }
                    HashMap<String, Object> requestMap = new HashMap<>();
                    // The civil ID comes from the profile; the text field above was only checked
                    // for being non-empty.
                    requestMap.put("civilId", owner.profile.getCivilId());
                    requestMap.put("dob", owner.dobView.getText().toString());
                    requestMap.put("expiryDate", owner.expiryDateView.getText().toString());
                    // Spinner position 1 maps to "M"; any other position, 0 included, maps to "F".
                    if (owner.genderSpinner.getSelectedItemPosition() == 1) {
                        requestMap.put("gender", "M");
                    } else {
                        requestMap.put("gender", "F");
                    }
                    // Upper-cased before sending, so "ab123" goes out as "AB123".
                    requestMap.put("passportNo", owner.passportNoField
                            .getText().toString().toUpperCase());
                    // The profile's case id is turned into text for the path argument.
                    Call<ResponseBody> updateCall = this.owner.apiService
                            .updateProfile(this.owner.accessToken,
                                    this.owner.profile.getCaseId() + "",
                                    requestMap);
                    updateCall.enqueue(new UpdateProfileCallback(this.owner));
                }
            }
        }
    }
}

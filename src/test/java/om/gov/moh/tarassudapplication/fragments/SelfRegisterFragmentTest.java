/*
 * Drives the self-registration form. open waits until master data has set governorateCodes. One
 * test presses save again and again to show that each press reports only the first failing field.
 * The other fills every field, grants the fine-location permission and mocks a fused location,
 * then saves. It reads the stored case back from the server's state under the signed-in number.
 */
package om.gov.moh.tarassudapplication.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.GregorianCalendar;

import om.gov.moh.tarassudapplication.MainActivity;
import om.gov.moh.tarassudapplication.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class SelfRegisterFragmentTest {
    private MainActivity activity;
    private SelfRegisterFragment form;

    /** The form for mobile, once the master data has filled its spinners. */
    private void open(String mobile) {
        activity = App.open(mobile);
        SelfRegisterFragment fragment = new SelfRegisterFragment();
        fragment.setArguments(new Bundle());
        form = App.host(activity, fragment);
        // A non-null governorateCodes serves as the sign that the spinners have been filled.
        App.waitFor(() -> form.governorateCodes != null);
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Advancing the main looper by 100 ms lets the selection callback run; later spinners
        // depend on it, since the welayat spinner has 3 entries only after governorate 1 is
        // chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a date view and picks that day (month from 0) in its picker; gives local midnight of it. */
    private static long pick(android.view.View dateView, int year, int month, int day) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // GregorianCalendar uses the default time zone and 0-based months, so (2020, 2, 14) is
        // local midnight on 14 March 2020; the saved dates must equal these values.
        return new GregorianCalendar(year, month, day).getTimeInMillis();
    }

    @Test
    public void checksTheFieldsInOrder() {
        open("95550012");
        // The mobile field starts prefilled with the signed-in number.
        assertEquals("95550012", form.mobileNoField.getText().toString());
        assertEquals(4, form.nationalitySpinner.getAdapter().getCount());

        activity.findViewById(R.id.btn_save).performClick();
        // An empty civil id stops validation at that field with an inline error.
        assertEquals(activity.getString(R.string.empty_field), form.civilIdField.getError().toString());

        form.civilIdField.setText("87654321");
        activity.findViewById(R.id.btn_save).performClick();
        // Nationality is reported by a toast rather than by a field error.
        assertEquals(activity.getString(R.string.nationality_empty_msg), ShadowToast.getTextOfLatestToast());

        form.nationalitySpinner.setSelection(1);
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.empty_field), form.firstNameField.getError().toString());
    }

    @Test
    public void savesTheFormAtTheLastLocation() {
        open("95550013");
        form.civilIdField.setText("87654321");
        choose(form.nationalitySpinner, 1);
        form.firstNameField.setText("Nasser");
        choose(form.genderSpinner, 1);
        choose(form.governorateSpinner, 1);
        assertEquals(3, form.welayatSpinner.getAdapter().getCount());
        choose(form.welayatSpinner, 2);
        choose(form.healthCenterSpinner, 1);
        // The typed number contains a space, yet the case is read below under 95550013, the number
        // the token was issued for.
        form.mobileNoField.setText("9555 0013");
        form.symptomsCheckBox.setChecked(true);
        long onset = pick(form.onsetDateView, 2020, 2, 14);
        form.coughCheckBox.setChecked(true);
        form.travelHistoryCheckBox.setChecked(true);
        choose(form.countrySpinner, 2);
        long back = pick(form.dateOfReturnView, 2020, 2, 10);
        form.othersCheckBox.setChecked(true);
        form.sickCountField.setText("3");
        form.attendedCheckBox.setChecked(true);
        long attended = pick(activity.findViewById(R.id.tv_attendedDate), 2020, 2, 8);
        form.rentalField.setText("Souq");
        // The permission and the mock location must both be set before save, since the saved case
        // carries caseLongitude 58.4.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("test");
        here.setLatitude(23.6);
        here.setLongitude(58.4);
        LocationServices.getFusedLocationProviderClient(activity).setMockLocation(here);

        activity.findViewById(R.id.btn_save).performClick();
        // The server answers on its own threads, so the test waits for the toast instead of
        // asserting at once.
        App.waitFor(() -> "Registration saved".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject saved = App.SERVER.state.cases.get("95550013").get(0);
        assertEquals("Nasser", saved.get("firstName").getAsString());
        // Saved values are codes from master data, not spinner positions: welayat position 2 is
        // stored as 4 and health centre position 1 as 12.
        assertEquals(4, saved.get("wilayath").getAsInt());
        assertEquals(12, saved.get("nearestHc").getAsInt());
        assertEquals(58.4, saved.get("caseLongitude").getAsDouble(), 0);
        assertEquals(onset, saved.get("onsetDate").getAsLong());
        assertEquals(true, saved.get("cough").getAsBoolean());
        // Unchecked symptoms are stored as false, not left out.
        assertEquals(false, saved.get("fever").getAsBoolean());
        // Country position 2 is stored as code 356.
        assertEquals(356, saved.get("countryTravelling").getAsInt());
        assertEquals(back, saved.get("dateOfReturn").getAsLong());
        assertEquals(3, saved.get("noOfPeopleSick").getAsInt());
        assertEquals(attended, saved.get("attendedDate").getAsLong());
        assertEquals("Souq", saved.get("rental").getAsString());
    }
}

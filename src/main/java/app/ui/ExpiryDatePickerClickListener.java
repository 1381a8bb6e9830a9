/*
 * Shows a date picker that starts on today and rejects earlier days, then writes the chosen day
 * into the update-profile fragment's expiry date field as "yyyy-MM-dd" text.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ExpiryDatePickerClickListener implements View.OnClickListener {

    public final UpdateProfileFragment fragment;

    public ExpiryDatePickerClickListener(UpdateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        Calendar selectedDate = Calendar.getInstance();
        Calendar calendarCurrent = Calendar.getInstance();

        // DatePicker months are zero-based like Calendar's, so set() needs no adjustment and month
        // index 2 prints as "03". Locale.ENGLISH keeps Western digits whatever the device
        // language.
        DatePickerDialog.OnDateSetListener dateSetListener = (view1, year, monthOfYear, dayOfMonth) -> {
            selectedDate.set(year, monthOfYear, dayOfMonth);
            Date date = selectedDate.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String outputDateStr = dateFormat.format(date);


            fragment.expiryDateView.setText(outputDateStr);
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.context, dateSetListener, calendarCurrent.get(Calendar.YEAR),
                calendarCurrent.get(Calendar.MONTH), calendarCurrent.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // A minimum just below the current time excludes past days while keeping today selectable.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}

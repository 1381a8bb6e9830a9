/*
 * Opens a date picker for the profile screen's birth-date field. It starts on today, allows no
 * later date, and writes the chosen day back as yyyy-MM-dd text.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerClickListener implements View.OnClickListener {
    public final UpdateProfileFragment owner;

    public DatePickerClickListener(UpdateProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Calendar calander = Calendar.getInstance();
        // MONTH is zero-based, as the picker expects, and the picker
        // opens on today.
        int year = calander.get(Calendar.YEAR);
        int month = calander.get(Calendar.MONTH);
        int dayOfMonth = calander.get(Calendar.DAY_OF_MONTH);

        Calendar myCalender = Calendar.getInstance();

        // The English locale keeps the digits Western, and the pattern zero-pads month and day
        // whatever the device language.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this.owner.context,
                (datepicker, year1, month1, day) -> {
                    // The picker reports a zero-based month, the same as Calendar, so it is stored
                    // unchanged.
                    myCalender.set(year1, month1, day);

                    String dateSelectedStr = simpleDateFormat.format(myCalender.getTime());
                    this.owner.dobView.setText(dateSelectedStr);

        }, year, month, dayOfMonth);
        // Days after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}

/*
 * Opens a date picker preset to today that blocks earlier days, and writes the chosen date into
 * the fragment's expiryView as yyyy-MM-dd.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MinDatePickerClickListener
		implements View.OnClickListener
{
	public final LinkCaseFragment fragment;


	public MinDatePickerClickListener( LinkCaseFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( View v )
	{
		Calendar newCalendar = Calendar.getInstance();
		Calendar newDate = Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.context, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				// Only the year, month and day are set; the time of day left over from getInstance
				// does not appear in the yyyy-MM-dd output.
				newDate.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				String formatted = formatter.format(newDate.getTime());
				fragment.expiryView.setText(formatted);
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		// The minimum is one second before now, so the current day stays selectable while any past
		// day is not.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

}

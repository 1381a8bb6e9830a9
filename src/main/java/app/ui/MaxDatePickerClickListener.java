/*
 * Opens a date picker preset to today and capped at the current time, then writes the picked date
 * into the fragment's dobView as yyyy-MM-dd.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MaxDatePickerClickListener
		implements View.OnClickListener
{
	public final LinkCaseFragment fragment;


	public MaxDatePickerClickListener( LinkCaseFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick( View v )
	{
		Calendar newCalendar = Calendar.getInstance();
		Calendar newDate = Calendar.getInstance();

		// Locale.ENGLISH keeps the digits and the format fixed, whatever the device language.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based like Calendar's months, so month 0 formats as "01".
				newDate.set(year, monthOfYear, dayOfMonth);
				String formatted = formatter.format(newDate.getTime());
				fragment.dobView.setText(formatted);
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		// Days after today are disabled.
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		datePickerDialog.show();
	}

}

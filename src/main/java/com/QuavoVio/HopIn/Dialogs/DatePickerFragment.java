package com.QuavoVio.HopIn.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * The host activity must implement DatePickerDialog.OnDateSetListener, or the cast throws.
 */
public final class DatePickerFragment extends DialogFragment 
{
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// Auxiliary calendar to set the initial date
		Calendar c = Calendar.getInstance();
		
		// Remove 18 years
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 18);
		
		// Use the date 18 years ago as the default and latest date in the picker
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, the same convention DatePickerDialog expects.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it 
		DatePickerDialog datePicker = new DatePickerDialog(getActivity(), 
				   		                   			       (DatePickerDialog.OnDateSetListener)getActivity(), 
				   		                   			       year, month, day);

		// getDatePicker and setMaxDate need Honeycomb. Older devices get no upper limit.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)	
			datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
		return datePicker;
	}
}

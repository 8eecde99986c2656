package com.QuavoVio.HopIn.Planned;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Picks the date of a planned route: today by default, and no day before today. The host activity
 * must implement DatePickerDialog.OnDateSetListener; the tag tells it which date was picked.
 */
public class DatePickerFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar today = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				(DatePickerDialog.OnDateSetListener) getActivity(),
				today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// A second of slack, so today itself stays selectable.
		dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
		return dialog;
	}
}

package com.QuavoVio.HopIn.Planned;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

/**
 * Picks a departure time, 08:00 by default. The host activity must implement
 * TimePickerDialog.OnTimeSetListener; the tag tells it which time was picked.
 */
public class EarlyTimePickerFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(),
				8, 0, DateFormat.is24HourFormat(getActivity()));
	}
}

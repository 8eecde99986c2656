package com.QuavoVio.HopIn.Dialogs;

import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.R;

public final class YearPickerDialog extends NumberPickerDialog
{
	/**
	 * For current year Y, the range is Y to Y+20 (21 choices), starting at Y.
	 */
	public static DialogFragment newInstance()
	{
		int currentYear = DateUtils.getCurrentYear();
		return newInstance(SRApplication.appContext.getString(R.string.common_year), 
							currentYear, currentYear + 20, currentYear);
	}

	
	/**
	 * initialYear should lie between the current year and 20 years ahead.
	 */
	public static DialogFragment newInstance(int initialYear)
	{
		int currentYear = DateUtils.getCurrentYear();
		return newInstance(SRApplication.appContext.getString(R.string.common_year), 
							currentYear, currentYear + 20, initialYear);
	}
}

/*
 * Number picker preset for months, showing raw values 1 to 12 under the localized month title.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.support.v4.app.DialogFragment;

import com.QuavoVio.HopIn.Base.SRApplication;
import com.QuavoVio.HopIn.Globals.DateUtils;
import com.QuavoVio.HopIn.R;

public final class MonthPickerDialog extends NumberPickerDialog
{
	public static DialogFragment newInstance()
	{
		// Opens on 1; the other overload opens on currentMonth, which belongs in 1 to 12.
		return newInstance(SRApplication.appContext.getString(R.string.common_month), 
						   1, 12, 1);
	}

	
	public static DialogFragment newInstance(int currentMonth)
	{
		int currentYear = DateUtils.getCurrentYear();
		return newInstance(SRApplication.appContext.getString(R.string.common_month), 
							1, 12, currentMonth);
	}
}

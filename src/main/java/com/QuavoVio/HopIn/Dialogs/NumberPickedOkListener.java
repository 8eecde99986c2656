/*
 * On OK, stores the picked number in the NumberPickerDialog and passes it to the result listener.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.content.DialogInterface;

final class NumberPickedOkListener implements android.content.DialogInterface.OnClickListener
{
	private NumberPickerDialog dialog;
	
	NumberPickedOkListener(NumberPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        this.dialog.value = this.dialog.getPickedValue();
        // onDetach clears listener, so a detached dialog reports nothing.
        if(this.dialog.listener != null)
        	this.dialog.listener.onDialogResult(this.dialog.value, this.dialog);
	}
}

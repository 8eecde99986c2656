/*
 * Reports the chosen DialogItem to the host activity when OK is pressed in a SingleChoiceDialog.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.app.Activity;
import android.content.DialogInterface;

final class ChoiceOkListener implements DialogInterface.OnClickListener
{
	private SingleChoiceDialog dialog;
	
	ChoiceOkListener(SingleChoiceDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
	    Activity activity = this.dialog.getActivity();
	    // Does nothing if the activity lacks DialogItemSelectedListener or no valid row was
	    // picked; selectedIndex starts at -1.
	    if (activity instanceof DialogItemSelectedListener &&
	    	this.dialog.selectedIndex >= 0 && 
	        this.dialog.selectedIndex < this.dialog.items.size()) 
		{
			DialogItem item = this.dialog.items.get(this.dialog.selectedIndex);
	        ((DialogItemSelectedListener)activity).onDialogItemSelected(item);
	    }
	}
}

/*
 * Records the index of each tapped row in the SingleChoiceDialog's selectedIndex. Nothing is
 * reported until ChoiceOkListener handles the OK button.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener
{
	private SingleChoiceDialog dialog;
	
	ChoiceClickListener(SingleChoiceDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		this.dialog.selectedIndex = which;
	}
}

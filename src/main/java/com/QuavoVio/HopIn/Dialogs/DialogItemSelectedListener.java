/*
 * Implemented by an activity to receive the item chosen in a SingleChoiceDialog.
 */
package com.QuavoVio.HopIn.Dialogs;

public interface DialogItemSelectedListener 
{
	public void onDialogItemSelected(DialogItem item);
}

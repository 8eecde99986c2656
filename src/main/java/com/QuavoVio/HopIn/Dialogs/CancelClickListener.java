/*
 * Ignores the click, so the button only closes the dialog, as AlertDialog buttons do by default.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
	}
}

/*
 * On OK, starts a new DeletePhotoTask for the activity hosting a DeletePhotoDialog.
 */
package com.QuavoVio.HopIn.Dialogs;

import android.content.DialogInterface;

import com.QuavoVio.HopIn.Photos.DeletePhotoTask;
import com.QuavoVio.HopIn.Photos.UserPhotoViewer;

final class DeletePhotoOkClickListener implements DialogInterface.OnClickListener
{
	private DeletePhotoDialog dialog;
	
	DeletePhotoOkClickListener(DeletePhotoDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		// The host must be a UserPhotoViewer, otherwise this cast throws ClassCastException.
		UserPhotoViewer activity = (UserPhotoViewer)this.dialog.getActivity(); 
        DeletePhotoTask deleteTask = new DeletePhotoTask(activity);	
		deleteTask.execute((Void)null);
	}
}

/*
 * Opens a confirmation dialog for deleting the photo shown in the viewer when its delete control
 * is tapped.
 */
package com.QuavoVio.HopIn.Photos;

import android.view.View;

import com.QuavoVio.HopIn.Dialogs.DeletePhotoDialog;
import com.QuavoVio.HopIn.R;

final class DeletePhotoClickListener
implements View.OnClickListener
{
	private UserPhotoViewer viewer;

	DeletePhotoClickListener(UserPhotoViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View view)
	{
		// Showing a dialog fragment throws IllegalStateException once the activity has saved its
		// state, so the catch drops the dialog in that case instead of crashing.
		try
		{
			DeletePhotoDialog alert = (DeletePhotoDialog) DeletePhotoDialog.newInstance(this.viewer.getString(R.string.photo_delete_confirmation));
			alert.show(this.viewer.getSupportFragmentManager(), null);
		}
		catch (IllegalStateException ise)
		{
		}
	}
}

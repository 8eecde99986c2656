package com.QuavoVio.HopIn.Photos;

import android.view.View;

final class SetVehiclePhotoClickListener
implements View.OnClickListener
{
	private UserPhotoViewer viewer;

	SetVehiclePhotoClickListener(UserPhotoViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View view)
	{
		// The index from viewPager.b() picks from the shared UserPhotos.photos list, so the pager
		// and the list must stay in step.
		int position = this.viewer.viewPager.getCurrentItem();
		PhotoDetails details = UserPhotos.photos.get(position);
		details.setAsVehiclePhoto(this.viewer, null, false);
	}
}

/*
 * Picker that shows a vehicle caption on the overlay and sets a tapped photo as vehicle photo with
 * exitAfterSet true. Long presses are consumed without doing anything.
 */
package com.QuavoVio.HopIn.Photos;

import android.view.View;
import android.widget.AdapterView;

import com.QuavoVio.HopIn.R;

public class UserPhotosPickerVehicle extends UserPhotosPicker {
	@Override
	protected final void initViews() {
		super.initViews();
		overlayText.setText(R.string.photo_set_vehicle_picker);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectPhoto(position);
		selectedPhoto.setAsVehiclePhoto(this, photoAdapter,true);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}

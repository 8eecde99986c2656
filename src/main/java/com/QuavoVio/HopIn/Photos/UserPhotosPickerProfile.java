/*
 * Picker whose tap sets the tapped photo as profile photo with exitAfterSet true, and whose long
 * press is consumed without doing anything.
 */
package com.QuavoVio.HopIn.Photos;

import android.view.View;
import android.widget.AdapterView;

public class UserPhotosPickerProfile extends UserPhotosPicker {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectPhoto(position);
		selectedPhoto.setAsProfilePhoto(this, photoAdapter, true);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}

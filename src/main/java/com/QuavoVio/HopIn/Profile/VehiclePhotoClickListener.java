/*
 * Opens the vehicle photo picker when the photo button is tapped. The picker is started from the
 * fragment with request code 2, so EditVehicleFragment.onActivityResult receives the result and
 * refreshes the photo.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Photos.UserPhotosPickerVehicle;

final class VehiclePhotoClickListener implements View.OnClickListener
{
    private EditVehicleFragment fragment;

    VehiclePhotoClickListener(EditVehicleFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(final View view)
    {
        Intent intent = new Intent(fragment.profileActivity, UserPhotosPickerVehicle.class);
        fragment.startActivityForResult(intent, 2);
    }
}

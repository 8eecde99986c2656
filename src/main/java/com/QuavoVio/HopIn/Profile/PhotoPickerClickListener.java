/*
 * Opens the UserPhotosPickerProfile activity from the edit profile fragment with request code 1.
 * EditProfileFragment.onActivityResult checks for that code before reloading the photo.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Photos.UserPhotosPickerProfile;

final class PhotoPickerClickListener implements View.OnClickListener {
    private EditProfileFragment fragment;
    PhotoPickerClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent =
                new Intent(fragment.activity,
                        UserPhotosPickerProfile.class);

        fragment.startActivityForResult(intent, 1);
    }
}

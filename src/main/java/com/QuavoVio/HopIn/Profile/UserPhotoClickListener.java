package com.QuavoVio.HopIn.Profile;

import android.view.View;

/**
 * A tap on the owner's own photo opens the profile editor.
 */
final class UserPhotoClickListener implements View.OnClickListener {
    private SRUserProfile profile;

    UserPhotoClickListener(SRUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        SRUserProfile.openProfileEditor(profile);
    }
}

package com.QuavoVio.HopIn.Profile;

import android.view.View;

final class SeeAllPhotosClickListener
  implements View.OnClickListener
{
  private SRUserProfile profile;

  SeeAllPhotosClickListener(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onClick(View view) {
    // Opens the shown user's photos.
    SRUserProfile.openUserPhotos(this.profile);
  }
}

package com.QuavoVio.HopIn.Profile;

import android.view.View;

final class ProfileRefreshClickListener
  implements View.OnClickListener
{
  private SRUserProfile profile;

  ProfileRefreshClickListener(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onClick(View view) {
    // Delegates to the screen's own refresh logic.
    SRUserProfile.openUserPhotos(this.profile);
  }
}

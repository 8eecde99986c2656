/*
 * Opens the SRFriendsPending screen when the bound view is clicked, launched from the
 * SRUserProfile activity with no extras.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.Intent;
import android.view.View;

import com.QuavoVio.HopIn.Friends.SRFriendsPending;

final class PendingFriendsClickListener
  implements View.OnClickListener
{
  private SRUserProfile profile;

  PendingFriendsClickListener(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.profile, SRFriendsPending.class);
    this.profile.startActivity(intent);
  }
}

/*
 * Reacts to friend-action broadcasts for the user shown in SRUserProfile. When the broadcast
 * targets this user and carries a non-zero normalized action, it updates the friend request button
 * and reloads the profile.
 */
package com.QuavoVio.HopIn.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class FriendActionReceiver extends BroadcastReceiver
{
  private SRUserProfile profile;

  FriendActionReceiver(SRUserProfile profile)
  {
    this.profile = profile;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // A missing "MyProfile" extra reads as -1, so it matches only a profile whose user id is -1.
    if (this.profile.profileData.getUserId() == intent.getIntExtra("MyProfile", -1)) {
      int action = FriendStatusButton.normalizeAction(intent.getIntExtra("FriendAction", -1));

      if (action != 0) {
        this.profile.friendActionsHelper.updateFriendStatus(this.profile.friendRequestButton, FriendStatusButton.statusFromAction(action));

        UserProfileLoader.create(this.profile, this.profile.profileOwner);
      }
    }
  }
}

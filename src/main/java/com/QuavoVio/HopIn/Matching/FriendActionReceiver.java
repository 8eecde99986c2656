/*
 * Receives friend-action broadcasts and updates the completed-route screen's friend request button
 * when a broadcast concerns the matched user.
 */
package com.QuavoVio.HopIn.Matching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class FriendActionReceiver extends BroadcastReceiver {
  private SRMatchedRouteCompleted completed;

  FriendActionReceiver(SRMatchedRouteCompleted completed) {
    this.completed = completed;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Both extras default to -1. Only a matching user id is handled, and a normalized action of 0
    // is ignored.
    if (completed.matchedUser.getUserId() == intent.getIntExtra("MyProfile", -1)) {
      int action = FriendStatusButton.normalizeAction(intent.getIntExtra("FriendAction", -1));

      if (action != 0) {
        completed.friendActions.updateFriendStatus(completed.friendRequestButton,
            FriendStatusButton.statusFromAction(action));
      }
    }
  }
}

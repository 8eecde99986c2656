/*
 * Forwards a click to the completed screen's friend actions. The clicked view must be a
 * FriendStatusButton, since it is cast without a check.
 */
package com.QuavoVio.HopIn.Matching;

import android.view.View;

import com.QuavoVio.HopIn.Globals.KeyboardHidingClickListener;
import com.QuavoVio.HopIn.Views.FriendStatusButton;

final class FriendStatusClickListener extends KeyboardHidingClickListener {
  private SRMatchedRouteCompleted completed;

  FriendStatusClickListener(SRMatchedRouteCompleted completed) {
    this.completed = completed;
  }

  @Override
  public final void onViewClick(View v) {
    completed.friendActions.onFriendButtonClick((FriendStatusButton) v);
  }
}

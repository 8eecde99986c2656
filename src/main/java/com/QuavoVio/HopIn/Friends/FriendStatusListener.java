/*
 * Callback contract for code that must react to a new FriendStatus.
 */
package com.QuavoVio.HopIn.Friends;

import com.QuavoVio.HopIn.Views.FriendStatus;

public interface FriendStatusListener {
    public void onStatusChanged(FriendStatus status);
}

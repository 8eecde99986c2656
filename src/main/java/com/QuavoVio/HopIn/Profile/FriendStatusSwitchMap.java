/*
 * Builds a table indexed by FriendStatus ordinal once, when the class loads: Friend maps to 1,
 * NotFriend to 2, and any other constant stays 0.
 */
package com.QuavoVio.HopIn.Profile;

import com.QuavoVio.HopIn.Views.FriendStatus;

// Ordinal lookup used by switch statements over FriendStatus
final class FriendStatusSwitchMap
{
  static final int[] $SwitchMap$com$QuavoVio$HopIn$Views$FriendStatus;

  static
  {
    $SwitchMap$com$QuavoVio$HopIn$Views$FriendStatus = new int[FriendStatus.values().length];
    // Each entry has its own try, so a constant absent at run time skips only its slot.
    try {
      $SwitchMap$com$QuavoVio$HopIn$Views$FriendStatus[FriendStatus.Friend.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try {
      $SwitchMap$com$QuavoVio$HopIn$Views$FriendStatus[FriendStatus.NotFriend.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}

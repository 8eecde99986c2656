/*
 * Integer invite states returned by InviteFriendStatusButton.inviteStatusFromString; the class
 * cannot be instantiated.
 */
package com.QuavoVio.HopIn.Views;

public final class InviteStatus {
  public static final int REQUEST_SENT = 1;
  public static final int NOT_FRIEND = 2;
  private InviteStatus() {}
}

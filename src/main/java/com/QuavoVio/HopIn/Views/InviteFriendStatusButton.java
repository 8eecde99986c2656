/*
 * Parses an invite status string into an InviteStatus int. "request_sent" gives REQUEST_SENT, and
 * the empty string gives NOT_FRIEND. Null and unknown text also give NOT_FRIEND and are logged and
 * reported through GlobalFunctions. The constructor passes a null context to ProgressButton.
 */
package com.QuavoVio.HopIn.Views;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

public final class InviteFriendStatusButton extends ProgressButton {
  private static final String tagSR = "SR InviteFriendStatusButton";

  protected InviteFriendStatusButton() {
    super(null);
  }

  public static int inviteStatusFromString(String inviteStatus) {
    int status = InviteStatus.NOT_FRIEND;
    
    if (inviteStatus == null) {
      GlobalFunctions.logAndReport(tagSR, "InviteStatus error: inviteStatus is null");
    } else if (inviteStatus.equals("request_sent")) {
      status = InviteStatus.REQUEST_SENT;
    } else if (inviteStatus.equals("")) {
      status = InviteStatus.NOT_FRIEND;
    } else {
      GlobalFunctions.logAndReport(tagSR, "GetFriendStatus error. Status: " + inviteStatus + " does not exist");
    }

    return status;
  }
}

/*
 * Shows the label for a friendship state and reports which FriendAction a press on it should
 * trigger. Static converters link state strings, action strings, notification action positions,
 * FriendAction constants and FriendStatus. applyStatus sets the label and stores the state, and
 * getActionCode reads that stored state. Null or unknown inputs are logged and reported through
 * GlobalFunctions and fall back to a default instead of throwing.
 */
package com.QuavoVio.HopIn.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;

public class FriendStatusButton extends ProgressButton {

  private static final String tagSR = "SR FriendStatusButton";

  private FriendStatus status = FriendStatus.NotFriend;
  /**
   * setStatus reuses whichever label length the last applyStatus call chose; the flag is false
   * until then.
   */
  private boolean shortLabel = false;

  public FriendStatusButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  public FriendStatusButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FriendStatusButton(Context context) {
    super(context);
  }
  
  /**
   * Reverses statusFromString: NotFriend becomes the empty string, so an empty string round-trips
   * back to NotFriend.
   */
  public static String statusToString(FriendStatus friendStatus) {
    String statusString = "";
    switch(friendStatus) {
    case Friend:
      statusString = "friend";
      break;
    case RequestSent:
      statusString = "request_sent";
      break;
    case RequestReceived:
      statusString = "request_received";
      break;
    case Ignored:
      statusString = "ignored";
      break;
    case NotFriend:
      statusString = "";
      break;
    default:
      GlobalFunctions.logAndReport(tagSR, "GetFriendStatusString error. Status: " + friendStatus.toString() + " does not exist");
    }

    return statusString;
  }

  /**
   * Null and unknown strings are logged and return NotFriend, the same result as the empty string.
   */
  public static FriendStatus statusFromString(String friendStatus) {
    FriendStatus status = FriendStatus.NotFriend;
    if (friendStatus == null) {
      GlobalFunctions.logAndReport(tagSR, "GetFriendStatus error: friendStatus is null");
    } else if (friendStatus.equals("friend")) {
      status = FriendStatus.Friend;
    } else if (friendStatus.equals("request_sent")) {
      status = FriendStatus.RequestSent;
    } else if (friendStatus.equals("request_received")) {
      status = FriendStatus.RequestReceived;
    } else if (friendStatus.equals("ignored")) {
      status = FriendStatus.Ignored;
    } else if (friendStatus.equals("")) {
      status = FriendStatus.NotFriend;
    } else {
      GlobalFunctions.logAndReport(tagSR, "GetFriendStatus error. Status: " + friendStatus + " does not exist");
    }

    return status;
  }

  // Returns the zero-based position of the action in the FriendAction order
  public static int actionFromString(String friendAction) {
    // Results are positions for normalizeAction, not FriendAction constants. For example, "accept"
    // gives 3, which normalizeAction turns into FriendAction.ACCEPT. Null or unknown strings give
    // -1, which normalizeAction logs again and turns into 0.
    int action = -1;
    if (friendAction == null) {
      GlobalFunctions.logAndReport(tagSR, "GetFriendAction error: friendAction is null");
    } else if (friendAction.equals("request")) {
      action = 0;
    } else if (friendAction.equals("accept")) {
      action = 3;
    } else if (friendAction.equals("cancelRequest")) {
      action = 1;
    } else if (friendAction.equals("unfriend")) {
      action = 6;
    } else {
      GlobalFunctions.logAndReport(tagSR, "GetFriendAction error: friendAction " +
          friendAction + " is not a valid string for friendAction");
    }
    
    return action;
  }
  
  // Maps a zero-based notification action position to its FriendAction value
  public static int normalizeAction(int friendNotificationAction) {
    int action = FriendAction.REQUEST;
    if (friendNotificationAction == 0) {
      action = FriendAction.REQUEST;
    } else if (friendNotificationAction == 1) {
      action = FriendAction.CANCEL_REQUEST;
    } else if (friendNotificationAction == 2) {
      action = FriendAction.RESPOND;
    } else if (friendNotificationAction == 3) {
      action = FriendAction.ACCEPT;
    } else if (friendNotificationAction == 4) {
      action = FriendAction.IGNORE;
    } else if (friendNotificationAction == 5) {
      action = FriendAction.CANCEL_IGNORE;
    } else if (friendNotificationAction == 6) {
      action = FriendAction.UNFRIEND;
    } else {
      // Positions 0 to 6 follow the order REQUEST, CANCEL_REQUEST, RESPOND, ACCEPT, IGNORE,
      // CANCEL_IGNORE, UNFRIEND. Anything outside that range, such as -1 from actionFromString,
      // lands here.
      GlobalFunctions.logAndReport(tagSR, "GetFriendAction error: friendNotificationAction " +
          friendNotificationAction + " is not a valid int for friendNotificationAction");
      // This is the literal 0, not a named FriendAction constant.
      action = 0;
    }
    
    return action;
  }
  
  /**
   * Maps an action to the state it leaves behind. REQUEST gives RequestReceived, IGNORE and
   * CANCEL_IGNORE give RequestSent, ACCEPT gives Friend, and CANCEL_REQUEST and UNFRIEND give
   * NotFriend. RESPOND has no branch, and any value that matches none of the checks returns null,
   * so callers must handle null.
   */
  public static FriendStatus statusFromAction(int friendAction) {
    FriendStatus status = null;
    if (friendAction == FriendAction.REQUEST) {
      status = FriendStatus.RequestReceived;
    } else if (friendAction == FriendAction.CANCEL_REQUEST) {
      status = FriendStatus.NotFriend;
    } else if (friendAction == FriendAction.ACCEPT) {
      status = FriendStatus.Friend;
    } else if (friendAction == FriendAction.IGNORE) {
      status = FriendStatus.RequestSent;
    } else if (friendAction == FriendAction.CANCEL_IGNORE) {
      status = FriendStatus.RequestSent;
    } else if (friendAction == FriendAction.UNFRIEND) {
      status = FriendStatus.NotFriend;
    }

    return status;
  }
  
  /**
   * Example: position 0 normalizes to FriendAction.REQUEST and yields RequestReceived, while
   * position 3 yields Friend.
   */
  public static FriendStatus statusFromNotification(int friendNotificationAction) {
    int normalizedAction = normalizeAction(friendNotificationAction);
    return statusFromAction(normalizedAction);
  }

  public final void setStatus(FriendStatus friendStatus) {
    applyStatus(friendStatus, shortLabel);
  }
  
  /**
   * The flag is stored before the label is picked, so later setStatus calls keep the same label
   * length.
   */
  public final void applyStatus(FriendStatus friendStatus, boolean isShortLabel) {
    shortLabel = isShortLabel;
    if (shortLabel) {
      switch(friendStatus) {
      case Friend:
        this.setText(R.string.friend_unfriend_short);
        break;
      case RequestSent:
        this.setText(R.string.friend_cancel_request_label_short);
        break;
      case RequestReceived:
        this.setText(R.string.friend_respond_label_short);
        break;
      case Ignored:
        this.setText(R.string.friend_cancel_ignore_label_short);
        break;
      case NotFriend:
        this.setText(R.string.friend_request_label_short);
        break;
      default:
        GlobalFunctions.logAndReport(tagSR, "friendStatus " + friendStatus + " does not exist");
      }
    } else {
      switch(friendStatus) {
      case Friend:
        this.setText(R.string.friend_unfriend);
        break;
      case RequestSent:
        this.setText(R.string.friend_cancel_request_label);
        break;
      case RequestReceived:
        this.setText(R.string.friend_respond_label);
        break;
      case Ignored:
        this.setText(R.string.friend_cancel_ignore_label);
        break;
      case NotFriend:
        this.setText(R.string.friend_request_label);
        break;
      default:
        GlobalFunctions.logAndReport(tagSR, "friendStatus " + friendStatus + " does not exist");
      }
    }

    // The state is stored after the label is set, so getActionCode matches what the button shows.
    status = friendStatus;
  }

  /**
   * Each state pairs with the action its label offers: Friend with UNFRIEND, RequestSent with
   * CANCEL_REQUEST, RequestReceived with RESPOND, Ignored with CANCEL_IGNORE and NotFriend with
   * REQUEST. Before any status is set, the field is NotFriend, so REQUEST is returned.
   */
  public final int getActionCode() {
    int actionCode = 0;

    switch(status) {
    case Friend:
      actionCode = FriendAction.UNFRIEND;
      break;
    case RequestSent:
      actionCode = FriendAction.CANCEL_REQUEST;
      break;
    case RequestReceived:
      actionCode = FriendAction.RESPOND;
      break;
    case Ignored:
      actionCode = FriendAction.CANCEL_IGNORE;
      break;
    case NotFriend:
      actionCode = FriendAction.REQUEST;
      break;
    default:
      GlobalFunctions.logAndReport(tagSR, "matchStatus " + status + " does not exist");
    }

    return actionCode;
  }
}

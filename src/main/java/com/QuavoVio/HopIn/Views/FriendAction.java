package com.QuavoVio.HopIn.Views;

/**
 * Plain int codes of the friend actions, in the order of the zero-based positions that
 * FriendStatusButton.normalizeAction maps (REQUEST is position 0). 0 means no action.
 */
public final class FriendAction {
  public static final int REQUEST = 1;
  public static final int CANCEL_REQUEST = 2;
  public static final int RESPOND = 3;
  public static final int ACCEPT = 4;
  public static final int IGNORE = 5;
  public static final int CANCEL_IGNORE = 6;
  public static final int UNFRIEND = 7;
  /**
   * A friend request taken back: the name friend notifications use for CANCEL_REQUEST.
   */
  public static final int CANCEL = CANCEL_REQUEST;
  private FriendAction() {}
}

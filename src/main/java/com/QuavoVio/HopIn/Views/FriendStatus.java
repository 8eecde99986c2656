/*
 * The five friendship states that FriendStatusButton converts and labels.
 */
package com.QuavoVio.HopIn.Views;

public enum FriendStatus {
  Friend,
  RequestSent,
  RequestReceived,
  Ignored,
  NotFriend
}

package com.QuavoVio.HopIn.Views;

/**
 * What a match button or a match task does: the first four follow the button's status, Accept and
 * Deny answer a received request.
 */
public enum MatchAction {
  Request,
  CancelRequest,
  Respond,
  CancelMatch,
  Accept,
  Deny
}

package com.QuavoVio.HopIn.Views;

/**
 * The match action of each button status (MATCHED to IDLE) and of each match task (ACCEPT to
 * CANCEL_MATCH).
 */
public final class MatchViewDefaults {
  public static final MatchAction MATCHED = MatchAction.CancelMatch;
  public static final MatchAction REQUEST_SENT = MatchAction.CancelRequest;
  public static final MatchAction REQUEST_RECEIVED = MatchAction.Respond;
  public static final MatchAction IDLE = MatchAction.Request;

  public static final MatchAction ACCEPT = MatchAction.Accept;
  public static final MatchAction DENY = MatchAction.Deny;
  public static final MatchAction SEND_REQUEST = MatchAction.Request;
  public static final MatchAction CANCEL_REQUEST = MatchAction.CancelRequest;
  public static final MatchAction CANCEL_MATCH = MatchAction.CancelMatch;
  private MatchViewDefaults() {}
}

/*
 * Match states that MatchStatusButton converts to strings and button labels.
 */
package com.QuavoVio.HopIn.Views;

public enum MatchStatus {
  Matched,
  RequestSent,
  RequestReceived,
  Idle,
  Finished,
  Canceled
}

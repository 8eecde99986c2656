package com.QuavoVio.HopIn.MatchState;

// Current route state
public enum RouteStatus {
  /**
   * These are set by MatchState.parseResponse. Match implies that a route is also present.
   */
  Route,    // we have a route
  Match,    // we have a (at least one) matched user(s)
  NoRoute   // no active route
}

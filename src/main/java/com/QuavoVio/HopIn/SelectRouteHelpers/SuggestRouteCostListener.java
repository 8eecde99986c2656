package com.QuavoVio.HopIn.SelectRouteHelpers;

/** Interface to implement for asynchronously receiving the suggested cost for the current route. */
public interface SuggestRouteCostListener {
  /**
   * Called only on success with the parsed cost, never on failure.
   */
  public void onSuggestedCostReceived(RouteCostHelper cost);
}

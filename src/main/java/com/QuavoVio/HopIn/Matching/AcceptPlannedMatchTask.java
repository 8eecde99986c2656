/*
 * Accepts a match request on a planned route. It reuses AcceptMatchTask and only swaps the server
 * call for the planned one, which takes the user's own match id and the request's match id.
 */
package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.exceptions.CodedException;

/**
 * Accepts a request on a planned route: AcceptMatchTask on the planned endpoint.
 */
public final class AcceptPlannedMatchTask extends AcceptMatchTask {
  private MatchActionsHelper helper;

  public AcceptPlannedMatchTask(MatchActionsHelper helper) {
    super(helper);
    this.helper = helper;
  }

  @Override
  protected Boolean acceptRequest() {
    try {
      this.response = helper.matchData.acceptPlannedMatch(helper.userDetails.getMatchId(), helper.matchId);
    } catch (CodedException e) {
      // A CodedException is kept for the parent task to report, and response stays null, so the
      // task returns false.
      this.error = e;
    }
    return this.response != null;
  }
}

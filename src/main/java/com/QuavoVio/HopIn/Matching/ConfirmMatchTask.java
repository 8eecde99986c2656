package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.exceptions.CodedException;

/**
 * Sends a request to a user suggested for a planned route: SendRequestTask on the planned
 * endpoint.
 */
public final class ConfirmMatchTask extends SendRequestTask {
  private MatchActionsHelper helper;

  public ConfirmMatchTask(MatchActionsHelper helper) {
    super(helper);
    this.helper = helper;
  }

  @Override
  protected Boolean sendRequest() {
    try {
      this.response = helper.matchData.requestPlannedMatch(helper.userDetails.getMatchId(), helper.matchId);
    } catch (CodedException e) {
      this.error = e;
    }
    return this.response != null;
  }
}

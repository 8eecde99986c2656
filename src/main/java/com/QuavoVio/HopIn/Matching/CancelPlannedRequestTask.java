package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.exceptions.CodedException;

/**
 * Cancels a sent request on a planned route: CancelRequestTask on the planned endpoint.
 */
public final class CancelPlannedRequestTask extends CancelRequestTask {
  private MatchActionsHelper helper;

  public CancelPlannedRequestTask(MatchActionsHelper helper) {
    super(helper);
    this.helper = helper;
  }

  @Override
  protected Boolean cancelRequest() {
    try {
      this.response = helper.matchData.cancelPlannedMatchRequest(helper.userDetails.getMatchId());
    } catch (CodedException e) {
      this.error = e;
    }
    return this.response != null;
  }
}

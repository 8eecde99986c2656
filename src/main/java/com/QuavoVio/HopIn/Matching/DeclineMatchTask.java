package com.QuavoVio.HopIn.Matching;

import com.QuavoVio.HopIn.exceptions.CodedException;

/**
 * Denies a request on a planned route: DenyMatchTask on the planned endpoint.
 */
public final class DeclineMatchTask extends DenyMatchTask {
  private MatchActionsHelper helper;

  public DeclineMatchTask(MatchActionsHelper helper) {
    super(helper);
    this.helper = helper;
  }

  @Override
  protected Boolean denyRequest() {
    try {
      this.response = helper.matchData.denyPlannedMatch(helper.userDetails.getMatchId());
    } catch (CodedException e) {
      this.error = e;
    }
    return this.response != null;
  }
}

package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchViewDefaults;
import com.QuavoVio.HopIn.exceptions.CodedException;

import org.json.JSONObject;

/**
 * Cancels a booked match of a planned route, after the user confirmed it. The button shows
 * progress while the task runs; the outcome goes to the helper.
 */
public final class SendMatchTask extends AsyncTask<Object, Object, Boolean> {
  private CodedException error;
  private JSONObject response;
  private MatchActionsHelper helper;

  public SendMatchTask(MatchActionsHelper helper) {
    this.helper = helper;
  }

  @Override
  protected void onPreExecute() {
    if (helper.statusButton != null)
      helper.statusButton.setProgress(1);
  }

  @Override
  protected Boolean doInBackground(Object... params) {
    try {
      response = helper.matchData.cancelPlannedMatch(helper.userDetails.getMatchId());
    } catch (CodedException e) {
      error = e;
    }
    return response != null;
  }

  @Override
  protected void onPostExecute(Boolean success) {
    if (helper.statusButton != null)
      helper.statusButton.setProgress(0);

    if (success)
      helper.applyServerResponse(response, MatchViewDefaults.CANCEL_MATCH);
    else
      helper.handleResult(error, R.string.match_cancel_match_send_failed, MatchViewDefaults.CANCEL_MATCH);
  }
}

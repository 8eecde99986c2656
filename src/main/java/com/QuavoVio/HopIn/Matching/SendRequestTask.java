/*
 * Sends a match request on a worker thread and reports the outcome through the shared
 * MatchActionsHelper. onPreExecute sets the status button's progress to 1, and sendRequest runs in
 * the background. onPostExecute resets progress to 0, then passes the response or error to the
 * helper, tagged with SEND_REQUEST.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Views.MatchAction;
import com.QuavoVio.HopIn.Views.MatchViewDefaults;
import com.QuavoVio.HopIn.exceptions.CodedException;

import org.json.JSONObject;

/**
 * Asynchronous task used to send a request.
 */
public class SendRequestTask extends AsyncTask<Object, Object, Object> {
  protected CodedException error;
  protected JSONObject response;
  private MatchActionsHelper helper;
  private MatchAction actionCode;

  public SendRequestTask(MatchActionsHelper helper) {
    super();
    this.helper = helper;
    this.actionCode = MatchViewDefaults.SEND_REQUEST;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return sendRequest();
  }

  @Override
  protected void onPostExecute(Object loadResult) {
    Boolean success = (Boolean) loadResult;

    if (null != helper.statusButton) {
      helper.statusButton.setProgress(0);
    }

    if (success) {
      helper.applyServerResponse(this.response, this.actionCode);
    } else {
      helper.handleResult(this.error, R.string.match_req_send_failed, this.actionCode);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    if (null != helper.statusButton) {
      helper.statusButton.setProgress(1);
    }
  }

  protected Boolean sendRequest() {
    Boolean success;

    try {
      // Sends both the own match id from userDetails and the helper's matchId. A CodedException is
      // stored in error instead of propagating, and a non-null response counts as success.
      this.response = helper.matchData.requestMatch(helper.userDetails.getMatchId(), helper.matchId);
      success = (this.response != null);
    } catch (CodedException e) {
      this.error = e;
      success = false;
    }

    return success;
  }
}

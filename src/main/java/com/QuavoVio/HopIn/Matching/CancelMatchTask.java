/*
 * Cancels the current match on a worker thread. On success, onPostExecute calls finishAsCanceled
 * on the SRMatchInProgress screen; otherwise it shows a toast and calls onActionFailed. The toast
 * text starts as a generic failure naming the matched user and is replaced only when the server
 * reports no route.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;

public final class CancelMatchTask extends AsyncTask<Object, Object, Object> {
  private SRMatchInProgress progress;
  private FragmentActivity activity;
  private String errorMessage;

  public CancelMatchTask(SRMatchInProgress progress) {
    this.progress = progress;
    activity = progress;

    errorMessage = String.format(activity.getString(R.string.match_cancel_match_send_failed),
        progress.matchedUser.getDisplayName());
  }

  @Override
  protected final Boolean doInBackground(Object[] params) {
    return sendMatchCancel();
  }

  @Override
  protected final void onPostExecute(Object boardingResult) {
    if ((boolean) boardingResult) {
      progress.finishAsCanceled();
    } else {
      Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
      progress.onActionFailed();
    }
  }

  private Boolean sendMatchCancel() {
    Boolean success;
    try {
      // Any non-null result from cancelMatch counts as success; its content is not read.
      success = (progress.matchApi.cancelMatch(progress.matchedUser.getMatchId()) != null);
    } catch (MatchNoRouteException e1) {
      errorMessage = String.format(activity.getString(R.string.match_no_route),
              progress.matchedUser.getDisplayName());
      success = false;
    }

    return success;
  }
}

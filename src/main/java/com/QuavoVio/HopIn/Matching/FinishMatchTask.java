/*
 * Finishes the current match on a worker thread. On success, onPostExecute closes the
 * SRMatchInProgress activity; otherwise it shows any pending message as a toast and calls
 * onActionFailed. The message starts as a generic failure naming the matched user and may be
 * swapped for a no-route text or cleared.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.DuplicateRequestException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;

public final class FinishMatchTask extends AsyncTask<Object, Object, Object> {
  private SRMatchInProgress progress;

  private FragmentActivity activity;

  private String errorMessage;

  public FinishMatchTask(SRMatchInProgress progress) {
    this.progress = progress;
    activity = progress;

    errorMessage = String.format(activity.getString(R.string.match_finish_match_send_failed),
        progress.matchedUser.getDisplayName());
  }

  @Override
  protected final Boolean doInBackground(Object[] params) {
    return sendMatchFinish();
  }

  @Override
  protected final void onPostExecute(Object finishMatchResult) {
    if ((boolean) finishMatchResult) {
      progress.finish();
    } else {
      if (GlobalFunctions.isNotEmptyString(errorMessage)) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
      }

      progress.onActionFailed();
    }
  }

  private Boolean sendMatchFinish() {
    try {
      // The API's boolean is returned directly. Either caught exception falls through to return
      // false, with the message its handler set.
      return progress.matchApi.finishMatch(progress.matchedUser.getMatchId());
    } catch (MatchNoRouteException e1) {
      errorMessage = String.format(activity.getString(R.string.match_no_route),
              progress.matchedUser.getDisplayName());
    } catch (DuplicateRequestException e2) {
      // No message for a duplicate request
      errorMessage = null;
    }

    return false;
  }
}

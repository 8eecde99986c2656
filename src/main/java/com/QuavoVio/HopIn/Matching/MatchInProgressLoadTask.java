/*
 * Loads the current match for the SRMatchInProgress screen on a worker thread and writes the
 * result into that screen's fields. loadMatchDetails sets matchedUser on success and matchStatus
 * on failure. On success, onPostExecute refreshes the match status and location. On failure it
 * acts on Finished, Canceled or any other status, and does nothing when the status is null.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchInProgressLoadTask extends AsyncTask<Object, Object, Object> {
  private SRMatchInProgress progress;

  public MatchInProgressLoadTask(SRMatchInProgress progress) {
    this.progress = progress;
  }

  @Override
  protected final Boolean doInBackground(Object[] params) {
    return loadMatchDetails();
  }

  @Override
  protected final void onPostExecute(Object loadResult) {
    if ((boolean) loadResult) {
      progress.updateMatchStatus(progress.matchedUser.isBoarded(), false);
      progress.mapController.updateMatchedUserLocation(progress.matchedUser.getCurrentLocation());
    } else if (null != progress.matchStatus) {
      switch (progress.matchStatus) {
        case Finished:
          progress.onMatchFinished();
          break;
        case Canceled:
          progress.finishAsCanceled();
          break;
        default:
          progress.showMatchError();
          break;
      }
    }
  }

  /**
   * Load all the match details.
   * @return True if match details were loaded, false otherwise
   */
  private Boolean loadMatchDetails() {
    // A cached match skips the network and always counts as success.
    if (progress.useCachedMatch) {
      progress.loadCachedMatch();
      return true;
    }

    JSONObject matchDetails = null;

    // Up to three attempts are made; the first non-null result wins.
    for (int i = 0; i < 3; i++) {
      matchDetails = progress.matchApi.getMatch();
      if (matchDetails != null) {
        break;
      }
    }

    if (null == matchDetails) {
      progress.matchStatus = null;
      return false;
    }

    try {
      if (progress.matchState.loadMatches(matchDetails)) {
        progress.matchedUser = progress.matchState.getMatchedUser();
        return (progress.matchedUser != null);
      } else {
        if (progress.matchedUser != null) {
          // When no match loads but a matched user is already known, the server is asked for the
          // status of both routes. onPostExecute can then tell a finished or canceled match from
          // an error.
          progress.matchStatus = progress.matchApi.getMatchStatus(progress.matchState.getRoute().getRouteId(),
              progress.matchedUser.getRoute().getRouteId());
        } else {
          progress.matchState.clear();
          progress.matchStatus = null;
        }

        return false;
      }
    } catch (JSONException e) {
      // A JSON error is reported and leaves matchStatus unchanged.
      GlobalFunctions.reportException(e);
    }

    return false;
  }
}

/*
 * Sends the pickup call for the current match on a worker thread, trying up to three times, and
 * updates the SRMatchInProgress screen with the result. The constructor prepares a generic failure
 * message built from the matched user's display name. sendBoarding may replace that message with a
 * more specific one or clear it to null. On failure, onPostExecute shows a toast only while a
 * message remains, then calls onActionFailed.
 */
package com.QuavoVio.HopIn.Matching;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.MatchAlreadyBoardedException;
import com.QuavoVio.HopIn.exceptions.api.DuplicateRequestException;
import com.QuavoVio.HopIn.exceptions.api.MatchBoardNoMatchException;
import com.QuavoVio.HopIn.exceptions.api.MatchBoardNotPassengerException;
import com.QuavoVio.HopIn.exceptions.api.MatchNoRouteException;

public final class BoardingTask extends AsyncTask<Object, Object, Object> {
  private SRMatchInProgress progress;
  private FragmentActivity activity;
  private String errorMessage;

  public BoardingTask(SRMatchInProgress progress) {
    this.progress = progress;
    activity = progress;

    errorMessage = String.format(activity.getString(R.string.match_boarding_send_failed),
        progress.matchedUser.getDisplayName());
  }

  @Override
  protected final Boolean doInBackground(Object[] params) {
    return sendBoarding();
  }

  @Override
  protected final void onPostExecute(Object boardingResult) {
    if ((boolean) boardingResult) {
      progress.updateMatchStatus(true, true);
    } else {
      if (GlobalFunctions.isNotEmptyString(errorMessage)) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
      }

      progress.onActionFailed();
    }
  }

  private Boolean sendBoarding() {
    // At most three attempts are made. A false return or a MatchBoardNotPassengerException moves
    // on to the next attempt, while every other caught exception ends the loop at once. If all
    // three attempts fail, the constructor's generic message is still set.
    for (int i = 0; i < 3; i++) {
      try {
        if (progress.matchApi.pickupMatch(progress.matchedUser.getMatchId())) {
          return true;
        }
      } catch (MatchAlreadyBoardedException | DuplicateRequestException e3) {
        // No message when already boarded or the request is a duplicate
        errorMessage = null;
        return false;
      } catch (MatchNoRouteException e1) {
        errorMessage = String.format(activity.getString(R.string.match_no_route),
                progress.matchedUser.getDisplayName());
        return false;
      } catch (MatchBoardNoMatchException e2) {
        // The exception's own message is used as the format string and filled with the matched
        // user's display name.
        errorMessage = String.format(e2.getMessage(), progress.matchedUser.getDisplayName());
        return false;
      } catch (MatchBoardNotPassengerException ignored) {
        // Retry
      }
    }

    return false;
  }
}

/*
 * Asks the server in the background for a suggested cost of the helper's route and match, then
 * hands the parsed RouteCostHelper to the host activity as a SuggestRouteCostListener. The
 * helper's showProgress flag governs the loading dialog.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.net.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

/** Asynchronous task that recalculates cost asking server for a new suggested cost. */
public final class SuggestedCostTask extends AsyncTask {

  /**
   * Written in doInBackground and read in onPostExecute; null means the request gave no result.
   */
  private JSONObject costJson;
  private RouteHelper helper;

  public SuggestedCostTask(RouteHelper helper) {
    super();
    this.helper = helper;
    try {
      // Throws ClassCastException at construction if the activity does not implement
      // SuggestRouteCostListener.
      this.helper.costListener = (SuggestRouteCostListener) helper.activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(helper.activity.toString()
          + " must implement SuggestRouteCostListener");
    }
  }

  @Override
  protected final Object doInBackground(Object[] noparam) {
    costJson = (new ServerApi(helper.activity)).getSuggestedCost(helper.userRoute.getSummary(),
        helper.matchState);
    return costJson != null;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (helper.showProgress) {
      helper.progressHelper.show();
    }
  }

  @Override
  protected final void onPostExecute(Object success) {
    Boolean res = (Boolean) success;
    if (helper.showProgress) {
      helper.progressHelper.dismiss();
    }

    if (res) {
      try {
        // If the JSON cannot be parsed into a RouteCostHelper, the error is only reported: the
        // listener is not called and no toast appears.
        helper.costListener.onSuggestedCostReceived(new RouteCostHelper(costJson));
      } catch (JSONException e) {
        GlobalFunctions.reportException(e);
      }
    } else {
      Toast.makeText(helper.activity, R.string.suggest_cost_error, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected final void onCancelled() {
    if (helper.showProgress) {
      helper.progressHelper.dismiss();
    }
  }
}

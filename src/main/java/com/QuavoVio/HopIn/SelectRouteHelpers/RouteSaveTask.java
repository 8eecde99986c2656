/*
 * Sends the helper's route summary and match state to the server in the background behind the
 * loading dialog, then tells the route listener whether the route was saved. Subclasses change
 * what is stored by overriding saveRoute.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.exceptions.api.RouteNoCarRegisteredException;
import com.QuavoVio.HopIn.net.ServerApi;

/**
 * Saves a route in server.
 */
public class RouteSaveTask extends AsyncTask {

  private RouteHelper helper;
  /**
   * Protected so subclasses can set it; on failure both showSaveError and the toast show this
   * text.
   */
  protected String errorMessage;

  protected RouteSaveTask(RouteHelper helper) {
    super();
    this.helper = helper;
    this.errorMessage = helper.activity.getString(R.string.route_set_error);
  }

  @Override
  protected Object doInBackground(Object[] noparam) {
    return saveRoute();
  }

  @Override
  protected void onPostExecute(Object success) {
    Boolean res = (Boolean) success;
    helper.progressHelper.dismiss();
    if (res) {
      helper.routeListener.onRouteSaved();
    } else {
      helper.routeListener.showSaveError(errorMessage);
      Toast.makeText(helper.activity, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    helper.progressHelper.show();
  }

  protected Boolean saveRoute() {
    Boolean ret;
    try {
      ret =
          (new ServerApi(helper.activity)).setRoute(helper.userRoute.getSummary(),
              helper.matchState);
    } catch (RouteNoCarRegisteredException e) {
      this.errorMessage = e.getMessage();
      ret = false;
    }
    return ret;
  }
}

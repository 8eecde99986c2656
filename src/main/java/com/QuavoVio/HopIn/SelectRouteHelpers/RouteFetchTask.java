/*
 * Fetches a route between the match's start and end in the background while the loading dialog is
 * up, storing the RouteFetcher in the helper. On success it either reports the route as ready or
 * passes it to the helper's onGoogleRouteRetrieved, which each RouteHelper subclass uses for its
 * next step.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.R;

/** Task that fetches a route. */
public final class RouteFetchTask extends AsyncTask {

  private RouteHelper helper;

  /**
   * Starts as the generic route error text and is replaced by the exception message if fetching
   * fails. Only showRouteError receives it; the toast always shows the generic text.
   */
  private String errorMessage;

  protected RouteFetchTask(RouteHelper helper) {
    super();
    this.helper = helper;
    this.errorMessage = helper.activity.getString(R.string.route_get_error);
  }

  @Override
  protected final Object doInBackground(Object[] paramsdoom) {
    return fetchRoute();
  }

  @Override
  protected final void onPostExecute(Object success) {
    Boolean res = (Boolean) success;
    helper.progressHelper.dismiss();
    if (res) {
      // Results are dropped when the listener is no longer active. A match that already had a
      // route is just reported ready; otherwise the new route goes on to saving or cost lookup.
      if (helper.routeListener.isActive()) {
        if (helper.matchState.hasRoute()) {
          helper.routeListener.onRouteReady();
        } else {
          helper.onGoogleRouteRetrieved();
        }
      }
    } else {
      helper.routeListener.showRouteError(errorMessage);
      Toast.makeText(helper.activity, R.string.route_get_error, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected final void onCancelled() {
    helper.progressHelper.dismiss();
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    helper.progressHelper.show();
  }

  private Boolean fetchRoute() {
    Boolean res = false;
    try {
      helper.userRoute = new RouteFetcher(
          GeoUtils.toDoubleArray(helper.matchState.getRoute().getStart()),
          GeoUtils.toDoubleArray(helper.matchState.getRoute().getEnd()), 0, helper.activity);
      helper.userRoute.requestRoute(null);
      res = true;
    } catch (Exception e) {
      this.errorMessage = e.getMessage();
    }

    return res;
  }
}

/*
 * Builds, off the UI thread, a route between the match's start and end that picks up one
 * passenger, without saving it to the server. The new RouteFetcher replaces the helper's userRoute
 * before any request is made. The outcome goes to the host activity as a WayPointRouteListener,
 * and the helper's showProgress flag decides whether the loading dialog appears.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.QuavoVio.HopIn.Globals.GeoUtils;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.MapRouting.RouteFetcher;
import com.QuavoVio.HopIn.Profile.UserBasicDetails;
import com.QuavoVio.HopIn.R;

/** Asynchronous task that creates the route given a passenger. */
public final class PassengerRouteTask extends AsyncTask {

	private RouteHelper helper;
	private UserBasicDetails passenger;

	public PassengerRouteTask(RouteHelper helper,
			UserBasicDetails passenger) {
		this.helper = helper;
		this.passenger = passenger;
		try {
			// The listener is stored on the shared helper; construction throws ClassCastException
			// if the activity does not implement WayPointRouteListener.
			this.helper.wayPointListener = (WayPointRouteListener) helper.activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(helper.activity.toString()
					+ " must implement CreateWayPointRouteListener");
		}
	}

	@Override
	protected final Object doInBackground(Object[] noparam) {
		return buildRouteWithRetries();
	}

	@Override
	protected final void onPostExecute(Object success) {
		Boolean res = (Boolean) success;
		if (helper.showProgress) {
			helper.progressHelper.dismiss();
		}
		if (res) {
			helper.wayPointListener.onWayPointRouteReady();
		} else {
			Toast.makeText(helper.activity, R.string.route_get_error,
					Toast.LENGTH_LONG).show();
			helper.wayPointListener.onWayPointRouteFailed();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (helper.showProgress) {
			helper.progressHelper.show();
		}
	}

	@Override
	protected final void onCancelled() {
		if (helper.showProgress) {
			helper.progressHelper.dismiss();
		}
	}

	private Boolean buildRouteWithRetries() {
		helper.userRoute = new RouteFetcher(GeoUtils.toDoubleArray(helper.matchState
				.getRoute().getStart()), GeoUtils.toDoubleArray(helper.matchState
				.getRoute().getEnd()), helper.activity.getResources()
				.getColor(R.color.route_way_point_path), helper.activity);
		// Up to three requests are made and each failure is reported. Two failures then a success
		// give true; three failures give false, and userRoute still holds the fetcher built above.
		for (int i = 0; i < 3; i++) {
			try {
				helper.userRoute.requestRoute(passenger);
				return true;
			} catch (Exception e) {
				GlobalFunctions.reportException(e);
			}
		}
		return false;
	}
}

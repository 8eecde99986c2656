package com.QuavoVio.HopIn.SelectRouteHelpers;

import android.support.v4.app.FragmentActivity;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;

/** Route helper that stores the created route as a planned route. */
public final class PlannedRouteHelper extends RouteHelper {

	public PlannedRouteHelper(FragmentActivity activity) {
		super(activity);
	}

	/** Route has been received. Now store in server. */
	@Override
	protected final void onGoogleRouteRetrieved() {
		// With no fetched route, restarts a fetch without recalculation. A null matchState is only
		// reported.
		if (userRoute == null) {
			GlobalFunctions.logAndReport("SR SetPlannedRouteHelper",
					"doOnGoogleRouteRetrieved error: UserRoute is null");
			setRouteForState(matchState, false);
		} else if (matchState == null) {
			GlobalFunctions.logAndReport("SR SetPlannedRouteHelper",
					"doOnGoogleRouteRetrieved error: matchState is null");
		} else {
			// Stores the route as a planned route, not a regular one.
			new PlannedRouteSaveTask(this).execute();
		}
	}
}

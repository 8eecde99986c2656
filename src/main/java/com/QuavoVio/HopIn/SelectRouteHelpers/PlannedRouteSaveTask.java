/*
 * Saves the helper's route on the server as a planned route; the dialog handling and the listener
 * reporting come from RouteSaveTask.
 */
package com.QuavoVio.HopIn.SelectRouteHelpers;

import com.QuavoVio.HopIn.exceptions.api.RouteNoCarRegisteredException;
import com.QuavoVio.HopIn.net.ServerApi;

/**
 * Saves a planned route in server.
 */
public final class PlannedRouteSaveTask extends RouteSaveTask {

	private PlannedRouteHelper planner;

	protected PlannedRouteSaveTask(PlannedRouteHelper planner) {
		super(planner);
		this.planner = planner;
	}

	@Override
	protected final Object doInBackground(Object[] noparam) {
		return saveRoute();
	}

	@Override
	protected final Boolean saveRoute() {
		Boolean ret;
		try {
			ret = (new ServerApi(planner.activity)).setPlannedRoute(
					planner.userRoute.getSummary(), planner.matchState);
		} catch (RouteNoCarRegisteredException e) {
			this.errorMessage = e.getMessage();
			ret = false;
		}
		return ret;
	}
}
